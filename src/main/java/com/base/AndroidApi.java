/*
 * Bridges Android and the Unity player. IniAndroidApi stores the activity and the launch class in
 * static fields and builds a signal-strength listener and a main-looper Handler. The other static
 * methods read those fields, so any of them called before IniAndroidApi dereferences a null
 * activity. Every report to the game goes through SendUnityMsg, which packs msgType, result and
 * data into one JSON string for the OnAndroidMsg method of the AndroidApi game object. The handler
 * opens a MyWebView from WebViewDlgMsg's static fields on message 163, and relays a close (165) or
 * a page callback (178) to Unity.
 */
package com.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.pelranor.p7.R;
import com.tools.Tools;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static entry points that the game calls, and the one way back to Unity: SendUnityMsg.
 * IniAndroidApi must run first, from MainActivity.onCreate.
 */
public class AndroidApi {
	/**
	 * Log tag for SendUnityMsg; the trailing space is part of the tag.
	 */
	public static final String TAG = "AndroidApi ";
	// Every message to Unity goes to this game object's method.
	public static final String UnityObjName = "AndroidApi";
	public static final String UnityMethodName = "OnAndroidMsg";

	/**
	 * Set only by IniAndroidApi; the shortcut, web page and query methods all dereference it.
	 */
	static Activity mainActivity = null;
	/**
	 * The activity class that the shortcut's launch intent starts; AddShortCut needs it set.
	 */
	private static Class<?> mainClass = null;
	/**
	 * Message 163 overwrites it with each new page. Message 165 dismisses and clears whatever it
	 * holds, so a repeated 165 still reaches Unity but touches no dialog.
	 */
	private static MyWebView myWebView = null;
	public static TelephonyManager telephonyManager = null;
	/**
	 * This class builds the listener but never registers it, so signal reports flow only while
	 * some caller keeps it listening.
	 */
	public static PhoneStateListener myPhoneStateListener = null;
	/**
	 * Bound to the main looper, so handleMessage runs on the UI thread whichever thread posts, as
	 * Android views require.
	 */
	public static Handler handlerMsg = null;

	public static void IniAndroidApi(Activity activity, Class<?> cls) {
		mainActivity = activity;
		mainClass = cls;
		telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		myPhoneStateListener = new PhoneStateListener() {
			@Override
			public void onSignalStrengthsChanged(SignalStrength signalStrength) {
				super.onSignalStrengthsChanged(signalStrength);
				// getLevel is the platform's 0 to 4 bar level; it goes to Unity as decimal text in
				// data, with result 0.
				SendUnityMsg("SignalStrength", 0, String.valueOf(signalStrength.getLevel()));
			}
		};
		handlerMsg = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 163:	// 打开网页
					// A page gets an explicit size only when both sizes are positive. For example,
					// width "320" with height "0" falls back to the full-screen form, which takes
					// the landscape flag instead.
					int width = parseSize(WebViewDlgMsg.m_strWidth);
					int height = parseSize(WebViewDlgMsg.m_strHeight);
					if (width > 0 && height > 0)
						MyWebView.InitInfo(WebViewDlgMsg.m_strUrl, WebViewDlgMsg.m_strTitle, WebViewDlgMsg.m_strWidth, WebViewDlgMsg.m_strHeight);
					else
						MyWebView.InitInfo(WebViewDlgMsg.m_strUrl, WebViewDlgMsg.m_strTitle, WebViewDlgMsg.m_strNeedLandscape);
					myWebView = new MyWebView(mainActivity);
					myWebView.show();
					break;
				case 165:	// 关闭网页
					if (myWebView != null) {
						myWebView.dismiss();
						myWebView = null;
					}
					// msg.obj must be a String or null, otherwise the cast throws. Unity is told
					// even when no page was open.
					SendUnityMsg("CloseWebView", 0, (String) msg.obj);
					break;
				case 178:	// 网页回调
					SendUnityMsg("WebViewCallback", 0, (String) msg.obj);
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * null or "" gives 0. Spaces or non-digits throw NumberFormatException on the main thread. A
	 * negative number passes through and then fails the > 0 test.
	 */
	private static int parseSize(String strSize) {
		return Tools.strIsNullOrEmpty(strSize) ? 0 : Integer.parseInt(strSize);
	}

	/**
	 * MAIN plus LAUNCHER makes the shortcut open the app like its launcher icon. duplicate=false
	 * asks the launcher not to add a second copy.
	 */
	public static void AddShortCut() {
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, mainActivity.getString(R.string.app_name));
		shortcut.putExtra("duplicate", false);
		Intent launch = new Intent(mainActivity, mainClass);
		launch.setAction(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(mainActivity, R.drawable.app_icon));
		mainActivity.sendBroadcast(shortcut);
	}

	/**
	 * Example: ("CloseWebView", 0, "shop") sends
	 * {"msgType":"CloseWebView","result":0,"data":"shop"}, which is what Host.msg rebuilds. A null
	 * data drops the data key. A JSONException is only printed, and whatever was put still goes
	 * out.
	 */
	public static void SendUnityMsg(String msgType, int result, String data) {
		JSONObject json = new JSONObject();
		try {
			json.put("msgType", msgType);
			json.put("result", result);
			json.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d(TAG, "SendUnityMsg() " + json);
		UnityPlayer.UnitySendMessage(UnityObjName, UnityMethodName, json.toString());
	}

	/**
	 * Returns before the page shows; WebViewDlgTest has to drain the main looper until the dialog
	 * appears.
	 */
	public static void ShowWebViewDlg(String strTitle, String strUrl, String strNeedLandscape, String strWidth, String strHeight) {
		WebViewDlgMsg.ShowWebViewDlg(mainActivity, strTitle, strUrl, strNeedLandscape, strWidth, strHeight);
	}

	/**
	 * Only ORIENTATION_LANDSCAPE gives "1"; portrait and undefined both give "0".
	 */
	public static String GetScreenOrientation() {
		if (mainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			return "1";
		return "0";
	}

	/**
	 * "" when there is no active network; otherwise the platform's type name, such as "WIFI" or
	 * "MOBILE".
	 */
	public static String GetNetStatusName() {
		ConnectivityManager cm = (ConnectivityManager) mainActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null)
			return "";
		return info.getTypeName();
	}

	/**
	 * Gives "" if the package manager cannot find this package.
	 */
	public static String GetSelfVersion() {
		try {
			return mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String GetSelfPackageName() {
		return mainActivity.getPackageName();
	}
}
