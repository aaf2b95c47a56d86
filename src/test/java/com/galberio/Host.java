package com.galberio;

import android.content.Intent;

import com.base.AndroidApi;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Starts MainActivity as a new process would, and reads what Unity received. */
public class Host {
	/** The app's process-wide singletons start empty, as in a new process. */
	public static ActivityController<MainActivity> launch(Intent intent) {
		MainActivity.self = null;
		ReflectionHelpers.setStaticField(UnitySplashSDK.class, "mInstance", null);
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	/** Every UnitySendMessage, as "gameObject.method(message)", in order. */
	public static List<String> unity() {
		List<String> received = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			if (item.type == android.util.Log.INFO)
				received.add(item.msg);
		}
		return received;
	}

	/** What Unity receives for AndroidApi.SendUnityMsg(msgType, result, data). */
	public static String msg(String msgType, int result, String data) {
		return AndroidApi.UnityObjName + "." + AndroidApi.UnityMethodName + "({\"msgType\":\"" + msgType
				+ "\",\"result\":" + result + ",\"data\":\"" + data + "\"})";
	}
}
