/*
 * Placeholder for the APK patch library's native part, libApkPatchTools: PhoneUtil.patchApk loads
 * it with System.loadLibrary. The patching itself is done in com.android.apkpatch.ApkPatch.
 */
int ApkPatchTools_placeholder(void)
{
	return 0;
}
