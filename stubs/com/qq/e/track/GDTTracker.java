/*
 * Stand-in for Tencent's ad conversion tracker (the ad service is not here): it logs, under tag
 * "GDTTracker", what it would report.
 */
package com.qq.e.track;

import android.content.Context;
import android.util.Log;

public class GDTTracker {
	private static final String TAG = "GDTTracker";

	public static void init(Context context, String channel) {
		Log.i(TAG, "init channel=" + channel);
	}

	public static void activateApp(Context context) {
		Log.i(TAG, "activateApp");
	}

	public static void logEvent(Context context, String name) {
		Log.i(TAG, "logEvent " + name);
	}
}
