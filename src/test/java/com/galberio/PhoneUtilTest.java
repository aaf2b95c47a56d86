/*
 * Robolectric tests of PhoneUtil, the device helper reached through getInstance once MainActivity
 * has launched. They cover the 14-slot device info array, call and settings screens reported to
 * Unity, photo results through TakePhoto, binary APK patching, background process cleanup and
 * installed-package checks.
 */
package com.galberio;

import static com.galberio.Host.msg;
import static com.galberio.Host.unity;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;

import io.sigpipe.jbsdiff.Diff;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PhoneUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private MainActivity activity;

	@Before
	public void launch() {
		activity = Host.launch(null).get();
	}

	@Test
	public void userOtherInfoHasFourteenSlotsAndWifiFlagFollowsNetwork() throws Exception {
		// Slot 7 is 1 with a WIFI network and 0 with MOBILE. Here slots 5 and 8 read "", slot 12
		// reads 4 and slot 13 is the app version.
		Host.setNetwork(activity, ConnectivityManager.TYPE_WIFI, "WIFI");
		JSONArray info = new JSONArray(PhoneUtil.getInstance().getUserOtherInfo());
		assertEquals(14, info.length());
		assertEquals(Build.MANUFACTURER, info.get(0));
		assertEquals(Build.MODEL, info.get(1));
		assertEquals("", info.get(5));
		assertEquals(1, info.get(7));
		assertEquals("", info.get(8));
		assertEquals(PhoneUtil.getInstance().getMac(), info.get(9));
		assertEquals(PhoneUtil.getInstance().getTotalMemory(), info.get(11));
		assertTrue(PhoneUtil.getInstance().getTotalMemory() > 0);
		assertEquals(4, info.get(12));
		assertEquals("1.0", info.get(13));
		Host.setNetwork(activity, ConnectivityManager.TYPE_MOBILE, "MOBILE");
		assertEquals(0, new JSONArray(PhoneUtil.getInstance().getUserOtherInfo()).get(7));
	}

	@Test
	public void callAndNetworkSettingsAndPhotoResultsReachUnity() {
		// The call is started for a result; handing back RESULT_OK sends CallPhone with empty
		// data. The canceled settings screen sends OpenNetSet with data "0".
		PhoneUtil.getInstance().CallPhone("10086");
		ShadowActivity.IntentForResult call = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CALL, call.intent.getAction());
		assertEquals("tel:10086", call.intent.getDataString());
		shadowOf(activity).receiveResult(call.intent, Activity.RESULT_OK, null);

		PhoneUtil.getInstance().openNet();
		ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_SETTINGS, settings.intent.getAction());
		shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);

		// Creating a TakePhoto sets TakePhoto.self. PHOTOZOOM canceled sends result 1 with the
		// request code 2 as data, while code 99 is not a photo code and sends nothing.
		new TakePhoto();
		activity.onActivityResult(MainActivity.PHOTOZOOM, Activity.RESULT_CANCELED, null);
		activity.onActivityResult(99, Activity.RESULT_OK, null);
		assertEquals(Arrays.asList(msg("onResume", 0, ""), msg("CallPhone", 0, ""), msg("OpenNetSet", 0, "0"),
				msg("TakePhoto", 1, "2")), unity());
	}

	@Test
	public void patchApkWritesTheNewApkAndTellsUnityAndABrokenPatchTellsNothing() throws Exception {
		File installed = new File(activity.getApplicationInfo().publicSourceDir);
		byte[] oldApk = Files.readAllBytes(installed.toPath());
		// The new APK is the installed one with its first byte flipped and five zero bytes
		// appended. Diff.diff writes a bsdiff patch from old to new, and patchApk must rebuild the
		// new APK byte for byte from the installed one.
		byte[] newApk = Arrays.copyOf(oldApk, oldApk.length + 5);
		newApk[0] ^= 1;
		File patch = tmp.newFile("update.patch");
		try (FileOutputStream out = new FileOutputStream(patch)) {
			Diff.diff(oldApk, newApk, out);
		}
		File made = new File(tmp.getRoot(), "new.apk");
		PhoneUtil.getInstance().patchApk(made.getPath(), patch.getPath(), "Updater", "OnPatched");
		assertArrayEquals(newApk, Files.readAllBytes(made.toPath()));
		// On success Unity gets "success" on the object and method that were named.
		assertTrue(unity().contains("Updater.OnPatched(success)"));

		// Data that is not a patch must throw IllegalStateException and leave Unity without
		// OnBroken.
		Files.write(patch.toPath(), "not a patch".getBytes());
		try {
			PhoneUtil.getInstance().patchApk(made.getPath(), patch.getPath(), "Updater", "OnBroken");
			fail();
		} catch (IllegalStateException expected) {
		}
		assertFalse(unity().contains("Updater.OnBroken(success)"));
	}

	private static ActivityManager.RunningAppProcessInfo process(String name, int uid) {
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
		info.processName = name;
		info.uid = uid;
		return info;
	}

	@Test
	public void processCleanupSparesTheAppsOwnProcess() {
		ShadowActivityManager am = shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE));
		// killBackgroundProcesses keeps only the last name killed: the app's own process comes last.
		am.setProcesses(Arrays.asList(process("com.other.game", 10050), process("system", 1000), process(activity.getPackageName(), 10001)));
		// clearProcess leaves the last kill at com.other.game, so it spares both system and the
		// app. killOtherAll reaches system, so it spares only the app itself.
		PhoneUtil.getInstance().clearProcess();
		assertEquals("com.other.game", am.getBackgroundPackage());
		MainActivity.killOtherAll(activity);
		assertEquals("system", am.getBackgroundPackage());
	}

	@Test
	public void checkPackageInstalled() {
		// A package registered with the shadow package manager is found by name; an unregistered
		// name reports false.
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(activity.getPackageManager()).installPackage(wechat);
		assertTrue(PhoneUtil.getInstance().CheckPackageInstalled("com.tencent.mm"));
		assertFalse(PhoneUtil.getInstance().CheckPackageInstalled("com.missing.app"));
	}
}
