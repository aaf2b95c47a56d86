package com.pelranor.p7.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.base.SdkLogic;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * resp.getType() is never checked in onResp. Every response, including payment ones, is reported
 * as wxLoginResult.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private static final String TAG = WXEntryActivity.class.getSimpleName() + " ";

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
		// Keeps getIntent() in sync with the intent being handled.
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

		// Only ERR_OK maps to 0, and only a user cancel carries the text "用户取消".
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			SdkLogic.resultCallBack_wxLogin(0, "");
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			SdkLogic.resultCallBack_wxLogin(1, "用户取消");
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			SdkLogic.resultCallBack_wxLogin(1, "");
			break;
		case BaseResp.ErrCode.ERR_UNSUPPORT:
			SdkLogic.resultCallBack_wxLogin(1, "");
			break;
		default:
			SdkLogic.resultCallBack_wxLogin(1, "");
			break;
		}
		// Closes after one response, because this activity only exists to receive the callback.
		finish();
	}
}
