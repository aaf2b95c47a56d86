/*
 * Connects the app to the WeChat SDK for login and payment, to the Alipay SDK for payment and to
 * the GDT tracker for ad events. Each outcome goes out through AndroidApi.SendUnityMsg with a
 * per-channel message type, a result of 0 for success or 1 for failure, and a text. initSdk must
 * run first, because every other method reads the shared static api or myActivity. WeChat answers
 * arrive later in WXEntryActivity, which calls back into resultCallBack_wxPay or
 * resultCallBack_wxLogin. Alipay runs on a worker thread and passes its result map to mHandler for
 * conversion.
 */
package com.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.alipay.util.AuthResult;
import com.alipay.util.PayResult;
import com.qq.e.track.GDTTracker;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONObject;

public class SdkLogic {
	private static final String TAG = SdkLogic.class.getSimpleName() + " ";

	// *********************************************************************************************************************************************************
	// 微信
	private static IWXAPI api;
	/**
	 * WXEntryActivity registers its own IWXAPI under this same id, so both sides talk to the same
	 * WeChat app.
	 */
	public static final String APP_ID = "YOUR_WX_APP_ID"; // 微信提供的appid

	/**
	 * Stores the activity even when it is null, but creates api only for a non-null activity, so
	 * later WeChat calls need a non-null activity here.
	 */
	public static void initSdk(Activity activity) {
		Log.d(TAG, "initWXSdk() activity=" + activity);

		myActivity = activity;
		if (activity != null) {
			api = WXAPIFactory.createWXAPI(activity, APP_ID);
			api.registerApp(APP_ID);
		}
	}

	/** 微信登录 */
	public static void wxSdkLogin() {
		// This method only sends the request. WXEntryActivity.onResp later reports the outcome,
		// with the auth code as data on success.
		Log.d(TAG, "wxSdkLogin()");
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "p7_login";
		api.sendReq(req);
	}

	// 通知C#平台登录情况
	public static void resultCallBack_wxLogin(int result, String data) {
		// When result is 0, data is the WeChat auth code. Otherwise it is an error text, possibly
		// empty.
		AndroidApi.SendUnityMsg(Constant_Sdk.UnityMsgType_wxLoginResult, result, data);
	}

	/*
	 * { "appid":"YOUR_WX_APP_ID",
	 * "partnerid":"1900000109",
	 * "prepayid":"WX1217752501201407033233368018",
	 * "package":"Sign=WXPay",
	 * "noncestr":"5K8264ILTKCH16CQ2502SI8ZNMTM67VS",
	 * "timestamp":"1403334319",
	 * "sign":"7FFECB600D7157C5AA49810D2D8F28BC2811827B" }
	 */
	/** 微信支付 */
	public static void wxSdkPay(String orderInfo) {
		Log.d(TAG, "wxSdkPay() orderInfo=" + orderInfo);
		try {
			// getString throws if any of the seven keys is missing. The catch below reports that
			// order as failed.
			JSONObject jsonObj = new JSONObject(orderInfo);
			String appid = jsonObj.getString("appid");
			String partnerid = jsonObj.getString("partnerid");
			String prepayid = jsonObj.getString("prepayid");
			String packageValue = jsonObj.getString("package");
			String noncestr = jsonObj.getString("noncestr");
			String timestamp = jsonObj.getString("timestamp");
			String sign = jsonObj.getString("sign");
			// This query-style string is built only for the debug log below. The request carries
			// each field separately.
			String sign_Src = "appid=" + appid + "&partnerid=" + partnerid + "&prepayid=" + prepayid + "&package="
					+ packageValue + "&noncestr=" + noncestr + "&timestamp=" + timestamp + "&sign=" + sign;
			Log.d(TAG, "wxSdkPay() sign_Src=" + sign_Src);

			PayReq req = new PayReq();
			req.appId = appid;
			req.partnerId = partnerid;
			req.prepayId = prepayid;
			req.nonceStr = noncestr;
			req.timeStamp = timestamp;
			req.packageValue = packageValue;
			req.sign = sign;

			// If initSdk never got an activity, api is null here. The resulting exception is
			// caught below, and the order is reported as failed.
			SdkLogic.api.sendReq(req);

		} catch (Exception e) {
			e.printStackTrace();
			// An order that could not be parsed or sent is reported the same way as a WeChat
			// failure: result 1 with empty data.
			resultCallBack_wxPay(1, "");
		}
	}

	// 通知C#平台支付情况
	public static void resultCallBack_wxPay(int result, String data) {
		AndroidApi.SendUnityMsg(Constant_Sdk.UnityMsgType_wxPayResult, result, data);
	}

	// *********************************************************************************************************************************************************
	// 支付宝
	private static final int SDK_PAY_FLAG = 1;

	private static final int SDK_AUTH_FLAG = 2;
	
	/**
	 * Set by initSdk. PayTask and every tracker and package-name call read it.
	 */
	private static Activity myActivity;

	/**
	 * The no-argument Handler binds to the Looper of the thread that first loads SdkLogic, so
	 * handleMessage runs there rather than on the pay thread.
	 */
	@SuppressLint("HandlerLeak")
	private static Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// msg.obj is the map that alipayV2's thread got from payV2.
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息

				// Status maps to callbacks as follows: "9000" gives (0, ""), "6001" gives (1,
				// "用户取消"), and any other status gives (1, "").
				String resultStatus = payResult.getResultStatus();
				Log.d(TAG, "支付宝支付结果 resultStatus=" + resultStatus);
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000") )
				{
					// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
					resultCallBack_alipay(0, "");
				} 
				else 
				{
					// 该笔订单真实的支付结果，需要依赖服务端的异步通知。
					
					if (TextUtils.equals(resultStatus, "6001"))
					{
						resultCallBack_alipay(1, "用户取消");
					}
					else
					{
						resultCallBack_alipay(1, "");
					}
				}
				break;
			}
			case SDK_AUTH_FLAG: {
				AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
				String resultStatus = authResult.getResultStatus();
				// 判断resultStatus 为“9000”且result_code
				// 为“200”则代表授权成功
				if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
					// 授权成功
				} else {
					// 其他状态值则为授权失败
				}
				break;
			}
			default:
				break;
			}
		};
	};
	/**
	 * 调用支付宝支付
	 */
	public static void alipayV2(final String orderInfo) {
		Log.d(TAG, "alipayV2() orderInfo=" + orderInfo);
		// payV2 blocks until the Alipay flow returns, so it runs on a new thread. Its result goes
		// back through mHandler as an SDK_PAY_FLAG message.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(myActivity);

				Map<String, String> result = alipay.payV2(orderInfo, true);
				Log.i("msp", result.toString());

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();

	}

	// 通知C#平台支付情况
	public static void resultCallBack_alipay(int result, String data) {
		// Called from mHandler with 0 only for status "9000".
		AndroidApi.SendUnityMsg(Constant_Sdk.UnityMsgType_alipayResult, result, data);
	}
	
	 
	// 按渠道初始化腾讯社交广告上报
	
	public static void InitLog(String str)
	{
		// Only "UNIONANDROID" selects that channel. Every other string, for example "IOS",
		// initializes with "ANDROID".
		Log.d("Unity", "腾讯社交广告插件初始化渠道为"+str);
		
		if (str.equals("UNIONANDROID"))
		{
			GDTTracker.init(myActivity.getApplicationContext(), "UNIONANDROID");
		}
		else if(str.equals("ANDROID"))
		{
			GDTTracker.init(myActivity.getApplicationContext(), "ANDROID");
		}
		else 
		{
			GDTTracker.init(myActivity.getApplicationContext(), "ANDROID");
		}
	}
	
	
	// 广告上报事件
	public static void LogEvent(String eventStr)
	{
		// A null or empty event is only logged, and nothing is sent to the tracker.
		if(eventStr==null||eventStr.equals(""))
		{
			Log.d("Unity", "SdkLogic 腾讯社交广告转化事件上报参数conversionType为空");
			return;
		}
		Log.d("Unity", "SdkLogic 腾讯社交广告上报事件:"+eventStr);
		// "ACTIVATE" is sent through activateApp with the Application. Any other string is logged
		// as a named event with the application context.
		if(eventStr.equals("ACTIVATE"))
		{
			GDTTracker.activateApp(myActivity.getApplication());
		}
		else
		{
			GDTTracker.logEvent(myActivity.getApplicationContext(), eventStr);
			
		}
	}
	
	public static String getAppPackageName()
	{
	   // Reads the package name from the activity stored by initSdk.
	   String str=	myActivity.getPackageName();
	   Log.d("Unity", "SdkLogic 获得当前包名:"+str);
		return str;
	}
}
