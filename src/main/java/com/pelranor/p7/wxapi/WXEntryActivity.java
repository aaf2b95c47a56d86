/*
 * Receives the WeChat SDK's callbacks. onCreate and onNewIntent pass the launching intent to
 * api.handleIntent, which calls onReq or onResp. onResp turns the error code into a result of 0 or
 * 1 with a text, forwards it through SdkLogic, and then closes the activity.
 */
package com.pelranor.p7.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.base.SdkLogic;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * onResp reports a payment response as wxPayResult and a login one as wxLoginResult, with the
 * login's code on success; other answers, such as a share's, are no login.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private static final String TAG = WXEntryActivity.class.getSimpleName() + " ";

	/**
	 * Per-instance and created in onCreate, which Android runs before onNewIntent can use it.
	 */
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (api == null) {
			api = WXAPIFactory.createWXAPI(this, SdkLogic.APP_ID, true);
			api.registerApp(SdkLogic.APP_ID);
		}

		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that a later getIntent returns this one.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Log.d(TAG, "onReq() req.getType()=" + req.getType());
		switch (req.getType()) {
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "结果 errCode=" + resp.errCode + ",getType()=" + resp.getType() + ",errStr=" + resp.errStr + ",openId=" + resp.openId);

		// ERR_OK gives (0, ""), a user cancel gives (1, "用户取消"), and every other code gives (1,
		// "").
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			resultCallBack(resp, 0, "");
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			resultCallBack(resp, 1, "用户取消");
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			resultCallBack(resp, 1, "");
			break;
		case BaseResp.ErrCode.ERR_UNSUPPORT:
			resultCallBack(resp, 1, "");
			break;
		default:
			resultCallBack(resp, 1, "");
			break;
		}
		// Runs after every response, whatever the result.
		finish();
	}

	/**
	 * Responses that are neither pay nor auth are dropped. On login success the response is cast
	 * to SendAuth.Resp to pass its code as data.
	 */
	private static void resultCallBack(BaseResp resp, int result, String data) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX)
			SdkLogic.resultCallBack_wxPay(result, data);
		else if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH)
			SdkLogic.resultCallBack_wxLogin(result, result == 0 ? ((SendAuth.Resp) resp).code : data);
	}
}
