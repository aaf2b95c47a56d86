/*
 * Robolectric tests of the in-game web page dialog that AndroidApi.ShowWebViewDlg opens. They
 * cover full-screen and sized layouts, the ways a page closes, and the page-script bridge with its
 * HTML fetch. Pages appear asynchronously, so open polls the main looper until a new dialog
 * replaces the latest one. Results are read from the dialog's views, its WebView shadow, and the
 * Unity messages Host.unity collects.
 */
package com.base;

import static com.galberio.Host.msg;
import static com.galberio.Host.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.JsResult;
import android.widget.TextView;

import com.galberio.Host;
import com.galberio.MainActivity;
import com.pelranor.p7.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class WebViewDlgTest {
	/**
	 * The WebView shadow only records the URL it is asked to load, so nothing has to answer on
	 * this port.
	 */
	private static final String URL = "http://127.0.0.1:1/page.html";
	private MainActivity activity;

	@Before
	public void launch() {
		activity = Host.launch(null).get();
	}

	/** Opens a page as the game does and waits for WebViewDlgMsg's message to show it. */
	private static MyWebView open(String title, String landscape, String width, String height) throws InterruptedException {
		// The loop runs up to 300 rounds of a 10 ms sleep plus a looper drain. If no new dialog
		// appears, the cast gets the old dialog or fails.
		Dialog before = ShadowDialog.getLatestDialog();
		AndroidApi.ShowWebViewDlg(title, URL, landscape, width, height);
		for (int i = 0; i < 300 && ShadowDialog.getLatestDialog() == before; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return (MyWebView) ShadowDialog.getLatestDialog();
	}

	private static ShadowWebView web(MyWebView page) {
		// The page's WebView is the SafeWebView with id webView; its shadow records loads,
		// interfaces and clients.
		return shadowOf((SafeWebView) page.findViewById(R.id.webView));
	}

	/**
	 * A down and an up at (1,1) on btnForward, then a looper drain so that any close posted to the
	 * main thread runs.
	 */
	private static void tapClose(MyWebView page) {
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			page.findViewById(R.id.btnForward).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void fullScreenPageOpensWhetherOrNotTheOrientationAlreadyMatches() throws Exception {
		// For a title "a|b" the dialog shows only the part before the bar; the part after it is
		// what Unity receives on close in the other tests.
		for (String landscape : new String[] { "0", "1" }) {
			MyWebView page = open("帮助|help", landscape, "0", "0");
			assertTrue(page.isShowing());
			assertEquals(URL, web(page).getLastLoadedUrl());
			assertEquals("帮助", ((TextView) page.findViewById(R.id.title)).getText().toString());
		}
	}

	@Test
	public void sizedPageOpensAtItsSizeOnTheGrid() throws Exception {
		// As before any page was made in this process: only MyWebView's constructor sets its activity.
		ReflectionHelpers.setStaticField(MyWebView.class, "mainActivity", null);
		// Sizes are scaled from a 640 by 960 grid to the screen and truncated to int. Width 320
		// becomes half of widthPixels, and height 480 becomes half of heightPixels.
		MyWebView page = open("公告", "0", "320", "480");
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		assertEquals((int) (320 / 640f * dm.widthPixels), page.getWindow().getAttributes().width);
		assertEquals((int) (480 / 960f * dm.heightPixels), page.getWindow().getAttributes().height);
		assertEquals(URL, web(page).getLastLoadedUrl());
		// Sized pages float; the full-screen page opened after dismiss does not.
		assertTrue(page.getWindow().isFloating());
		page.dismiss();
		assertFalse(open("帮助|help", "0", "0", "0").getWindow().isFloating());
	}

	@Test
	public void closeButtonBackKeyAndStartFunctionEachTellUnityOnce() throws Exception {
		MyWebView page = open("商城|shop", "0", "0", "0");
		// Tapping close twice must still send just one CloseWebView.
		tapClose(page);
		tapClose(page);
		assertFalse(page.isShowing());

		page = open("活动|event", "0", "0", "0");
		web(page).setCanGoBack(true);
		// With history, the back key goes back inside the page and does not close it. Without
		// history, the first back closes the page and the second adds no message.
		page.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals(1, web(page).getGoBackInvocations());
		web(page).setCanGoBack(false);
		page.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		page.onKeyDown(KeyEvent.KEYCODE_BACK, null);

		page = open("排行|rank", "0", "0", "0");
		// Two startFunction calls also yield a single CloseWebView.
		page.startFunction();
		page.startFunction();
		shadowOf(Looper.getMainLooper()).idle();

		// On the ask page, tapping close loads another page instead of closing, and sends no
		// CloseWebView.
		page = open("在线提问|ask", "0", "0", "0");
		tapClose(page);
		assertTrue(page.isShowing());
		assertTrue(web(page).getLastLoadedUrl().startsWith("http://chat56.live800.com/"));
		assertEquals(Arrays.asList(msg("onResume", 0, ""), msg("CloseWebView", 0, "shop"), msg("CloseWebView", 0, "event"),
				msg("CloseWebView", 0, "rank")), unity());
	}

	@Test
	public void pageScriptBridge() throws Exception {
		MyWebView page = open("充值|pay", "0", "0", "0");
		// The page object itself is registered as the script interface under
		// MyWebView.JavascriptInterface.
		assertSame(page, web(page).getJavascriptInterface(MyWebView.JavascriptInterface));
		// Unity gets WebViewCallback with data "score=5|pay": the payload, a bar, then the title's
		// part after its bar.
		page.CallbackByJS("score=5", "false");
		// ChangeTitle is called from another thread, as a script call would be. The title changes
		// only after the looper drains, so the change is posted to the main thread.
		FutureTask<Void> bridge = new FutureTask<Void>(() -> page.ChangeTitle("新标题"), null);
		new Thread(bridge).start();
		bridge.get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("新标题", ((TextView) page.findViewById(R.id.title)).getText().toString());
		// A download hands the URL to an outside viewer with ACTION_VIEW.
		web(page).getDownloadListener().onDownloadStart("http://127.0.0.1:1/game.apk", "", "", "", 0);
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
		// A script alert shows as an AlertDialog carrying the message text. The JsResult's
		// receiver does nothing.
		web(page).getWebChromeClient().onJsAlert(null, URL, "提示内容", new JsResult(done -> {}));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("提示内容", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(Arrays.asList(msg("onResume", 0, ""), msg("WebViewCallback", 0, "score=5|pay")), unity());

		// A local server on a free port serves a fixed page. getHtmlSource must return the body
		// with its line break removed, and getTitle must extract the title text. The same server
		// reached through the name localhost, and a file URL, both give "".
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = "<html><head>\n<title>P7 页面</title></head><body>hi</body></html>".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			String html = page.getHtmlSource("http://127.0.0.1:" + server.getAddress().getPort() + "/");
			assertEquals("<html><head><title>P7 页面</title></head><body>hi</body></html>", html);
			assertEquals("P7 页面", page.getTitle(html));
			assertEquals("", page.getHtmlSource("http://localhost:" + server.getAddress().getPort() + "/"));
		} finally {
			server.stop(0);
		}
		assertEquals("", page.getHtmlSource("file:///etc/hostname"));

		// A fresh SafeWebView keeps an interface only under the name wst; a second name is not
		// registered.
		SafeWebView view = new SafeWebView(activity);
		view.addJavascriptInterface(page, "wst");
		view.addJavascriptInterface(page, "other");
		assertSame(page, shadowOf(view).getJavascriptInterface("wst"));
		assertNull(shadowOf(view).getJavascriptInterface("other"));
	}
}
