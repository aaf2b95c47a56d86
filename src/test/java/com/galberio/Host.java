package com.galberio;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.base.AndroidApi;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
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

	/** Makes the active network one of the given type, as the device reports it; null for none. */
	public static void setNetwork(Context context, int type, String typeName) {
		NetworkInfo network = null;
		if (typeName != null) {
			network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
			ReflectionHelpers.setField(network, "mTypeName", typeName);
		}
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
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
