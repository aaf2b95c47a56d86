/*
 * Robolectric tests of SdkLogic's WeChat, Alipay and ad-reporting paths. They are checked against
 * the exact ordered JSON messages Unity receives, or against the tracker's log lines. Each test
 * starts from a freshly launched MainActivity with initSdk run on it, so every expected Unity list
 * opens with onResume.
 */
package com.base;

import static com.galberio.Host.msg;
import static com.galberio.Host.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.galberio.Host;
import com.galberio.MainActivity;
import com.pelranor.p7.wxapi.WXEntryActivity;
import com.pelranor.p7.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkLogicTest {
	/**
	 * A WeChat pay order holding seven keys. The second test renames sign to signature to check
	 * that an order lacking a key starts no activity and reports result 1.
	 */
	private static final String ORDER = "{\"appid\":\"YOUR_WX_APP_ID\",\"partnerid\":\"1900000109\",\"prepayid\":\"WX1217\","
			+ "\"package\":\"Sign=WXPay\",\"noncestr\":\"5K8264\",\"timestamp\":\"1403334319\",\"sign\":\"7FFECB\"}";
	private MainActivity activity;

	@Before
	public void launch() {
		// Host.launch clears MainActivity.self and the splash singleton first, so each test sees a
		// new process's state.
		activity = Host.launch(null).get();
		SdkLogic.initSdk(activity);
	}

	/** Plays the WeChat app handing its answer to the entry activity that the request named. */
	private Intent deliver(Class<?> entry) {
		// The SDK request starts an activity aimed back at the entry class. Returning that intent
		// lets the test start the entry with it, as if WeChat had replied. With this bare intent,
		// the entries report result 1 and the cancel text, as the first test expects.
		Intent answer = shadowOf(activity).getNextStartedActivity();
		assertEquals(entry.getName(), answer.getComponent().getClassName());
		return answer;
	}

	@Test
	public void weChatLoginAndPayReachUnity() {
		// Login answers arrive at WXEntryActivity and pay answers at WXPayEntryActivity; deliver
		// asserts which one each request names.
		SdkLogic.wxSdkLogin();
		Robolectric.buildActivity(WXEntryActivity.class, deliver(WXEntryActivity.class)).setup();
		SdkLogic.wxSdkPay(ORDER);
		Robolectric.buildActivity(WXPayEntryActivity.class, deliver(WXPayEntryActivity.class)).setup();
		assertEquals(Arrays.asList(msg("onResume", 0, ""), msg("wxLoginResult", 1, "用户取消"), msg("wxPayResult", 1, "用户取消")), unity());
	}

	@Test
	public void weChatConfirmedAnswersAndAnOrderLackingAKey() {
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		SendAuth.Resp login = new SendAuth.Resp();
		login.errCode = BaseResp.ErrCode.ERR_OK;
		login.code = "081AbC";
		entry.onResp(login);
		// An answer of a type that is neither login nor pay adds no Unity message, as the expected
		// list shows.
		BaseResp shared = new BaseResp() {
			@Override
			public int getType() {
				return 2;	// a share's answer
			}
		};
		shared.errCode = BaseResp.ErrCode.ERR_OK;
		entry.onResp(shared);

		entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
		BaseResp paid = new BaseResp() {
			@Override
			public int getType() {
				return ConstantsAPI.COMMAND_PAY_BY_WX;
			}
		};
		paid.errCode = BaseResp.ErrCode.ERR_OK;
		entry.onResp(paid);
		// Without the sign key the pay stops before any activity starts, and Unity gets
		// wxPayResult 1 with empty data.
		SdkLogic.wxSdkPay(ORDER.replace("\"sign\"", "\"signature\""));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(Arrays.asList(msg("onResume", 0, ""), msg("wxLoginResult", 0, "081AbC"), msg("wxPayResult", 0, ""),
				msg("wxPayResult", 1, "")), unity());
	}

	@Test
	public void alipayResultsReachUnity() throws Exception {
		SdkLogic.alipayV2("app_id=2015&biz_content=order");
		// alipayV2 works off the main thread. The loop sleeps and drains the main looper until
		// onResume and one Alipay message have arrived, giving up after 300 rounds of 10 ms.
		for (int i = 0; i < 300 && unity().size() < 2; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// What a confirmed payment, and a failed one, would answer.
		Handler handler = ReflectionHelpers.getStaticField(SdkLogic.class, "mHandler");
		// The private handler is read by its field name. A message with what 1 and a map is how
		// payment results reach it: status 9000 gives result 0, any other status gives 1, and data
		// is empty in both cases.
		handler.obtainMessage(1, Collections.singletonMap("resultStatus", "9000")).sendToTarget();
		handler.obtainMessage(1, Collections.singletonMap("resultStatus", "4000")).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(msg("onResume", 0, ""), msg("alipayResult", 1, "用户取消"), msg("alipayResult", 0, ""),
				msg("alipayResult", 1, "")), unity());
	}

	@Test
	public void adReportingReachesTheTrackerAsSdkLogicSays() {
		// The tracker log shows UNIONANDROID kept as is and QQ sent as ANDROID. ACTIVATE becomes
		// activateApp, other names are logged as logEvent, and an empty name logs nothing.
		SdkLogic.InitLog("UNIONANDROID");
		SdkLogic.InitLog("QQ");
		SdkLogic.LogEvent("ACTIVATE");
		SdkLogic.LogEvent("PURCHASE");
		SdkLogic.LogEvent("");
		List<String> reported = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GDTTracker"))
			reported.add(item.msg);
		assertEquals(Arrays.asList("init channel=UNIONANDROID", "init channel=ANDROID", "activateApp", "logEvent PURCHASE"), reported);
	}
}
