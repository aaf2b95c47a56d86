/*
 * Stand-in for the APK patch library: getNewApk writes the old APK plus a bsdiff patch as the new
 * APK, handing the patching on to jbsdiff. Its native part is the placeholder ApkPatchTools.c.
 */
package com.android.apkpatch;

import io.sigpipe.jbsdiff.ui.FileUI;

import java.io.File;

public class ApkPatch {
	public void getNewApk(String oldApkPath, String newApkPath, String patchPath) {
		try {
			FileUI.patch(new File(oldApkPath), new File(newApkPath), new File(patchPath));
		} catch (Exception e) {
			throw new IllegalStateException("patch failed: " + patchPath, e);
		}
	}
}
