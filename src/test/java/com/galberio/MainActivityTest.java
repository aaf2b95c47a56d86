/*
 * Robolectric tests of MainActivity as the host of the Unity player. They cover the launch window
 * flags, the shortcut broadcast and splash, lifecycle reports with the wake lock, signal reports,
 * shared launch data, input blocking and the AndroidApi queries. Every test starts through
 * Host.launch so the static singletons begin empty. Most tests check the ordered Unity messages
 * that Host.unity collects from the log.
 */
package com.galberio;

import static com.galberio.Host.msg;
import static com.galberio.Host.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.CellSignalStrength;
import android.telephony.SignalStrength;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.base.AndroidApi;
import com.base.SdkLogic;
import com.tools.Tools;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The content view's first child is the UnityPlayer; the player's own first child is the
	 * splash image until hideSplash runs.
	 */
	private static UnityPlayer player(MainActivity activity) {
		return (UnityPlayer) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void launchShowsPlayerAndShortcutAndLogoUntilHideSplash() {
		MainActivity activity = Host.launch(null).get();
		UnityPlayer player = player(activity);
		// Masking with just these two flags lets other window flags vary without failing the test.
		int flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		assertEquals(flags, activity.getWindow().getAttributes().flags & flags);

		// The first broadcast after launch is AddShortCut's install request, so IniAndroidApi has
		// run during launch. Its name comes from app_name, and its launch intent names
		// MainActivity.
		Intent shortcut = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals("P7", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertFalse(shortcut.getBooleanExtra("duplicate", true));
		Intent start = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());

		assertTrue(player.getChildAt(0) instanceof ImageView);
		// hideSplash posts its work, so the looper is drained before the player is checked for
		// having no children.
		activity.hideSplash();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, player.getChildCount());
	}

	@Test
	public void lifecycleTellsUnityAndHoldsWakeLockOnlyWhileResumed() {
		ActivityController<MainActivity> controller = Host.launch(null);
		// After resume the wake lock is held and gameRunning is true; pause releases the lock and
		// clears the flag.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		assertTrue(Tools.gameRunning);
		controller.pause();
		assertFalse(lock.isHeld());
		assertFalse(Tools.gameRunning);
		// Stop sends nothing to Unity; destroy sends onDestroy.
		controller.stop().destroy();
		assertEquals(Arrays.asList(msg("onResume", 0, ""), msg("onPause", 0, ""), msg("onDestroy", 0, "")), unity());
	}

	@Test
	public void signalStrengthReachesUnityOnlyWhileResumed() {
		ActivityController<MainActivity> controller = Host.launch(null);
		// An LTE strength at RSRP -90 gives a level above 0, so the message carries a real level.
		// The second set, made after pause, must not reach Unity.
		SignalStrength strength = SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.<CellSignalStrength>singletonList(
				CellSignalStrengthLteBuilder.newBuilder().setRsrp(-90).build())).build();
		shadowOf(AndroidApi.telephonyManager).setSignalStrength(strength);
		controller.pause();
		shadowOf(AndroidApi.telephonyManager).setSignalStrength(strength);
		assertEquals(Arrays.asList(msg("onResume", 0, ""), msg("SignalStrength", 0, String.valueOf(strength.getLevel())),
				msg("onPause", 0, "")), unity());
		assertTrue(strength.getLevel() > 0);
	}

	@Test
	public void sharedDateUserIsKeptOnlyOverTenCharacters() {
		Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain");
		// dateUser from a text/plain ACTION_SEND intent is kept only when it is longer than ten
		// characters. Eleven characters are kept; exactly ten give "".
		assertEquals("0123456789A", Host.launch(new Intent(share).putExtra("dateUser", "0123456789A")).get().getData_PookLobby());
		assertEquals("", Host.launch(new Intent(share).putExtra("dateUser", "0123456789")).get().getData_PookLobby());
	}

	@Test
	public void disabledInputSwallowsKeysAndTouches() {
		MainActivity activity = Host.launch(null).get();
		final List<MotionEvent> touches = new ArrayList<MotionEvent>();
		player(activity).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return touches.add(event);
			}
		});
		// With bEnableInput false, the back key does not finish the activity and the touch never
		// reaches the player. With true, back finishes it and the touch arrives, so the count
		// becomes 1.
		for (boolean enabled : new boolean[] { false, true }) {
			activity.bEnableInput = enabled;
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
			assertEquals(enabled, activity.isFinishing());
			assertEquals(enabled ? 1 : 0, touches.size());
		}
	}

	@Test
	public void queriesAnswerForTheRunningApp() {
		MainActivity activity = Host.launch(null).get();
		// Default qualifiers are portrait, so the orientation reads "0".
		assertEquals("0", AndroidApi.GetScreenOrientation());
		Host.setNetwork(activity, ConnectivityManager.TYPE_WIFI, "WIFI");
		assertEquals("WIFI", AndroidApi.GetNetStatusName());
		Host.setNetwork(activity, 0, null);
		assertEquals("", AndroidApi.GetNetStatusName());
		assertEquals("1.0", AndroidApi.GetSelfVersion());
		assertEquals("com.pelranor.p7", AndroidApi.GetSelfPackageName());
		SdkLogic.initSdk(activity);
		assertEquals("com.pelranor.p7", SdkLogic.getAppPackageName());
		// Landscape qualifiers plus a relaunch give IniAndroidApi a new activity, whose
		// configuration reads "1".
		RuntimeEnvironment.setQualifiers("+land");
		Host.launch(null);
		assertEquals("1", AndroidApi.GetScreenOrientation());
	}
}
