/*
 * Collects device, network and memory details for the Unity game and runs a few system actions on
 * its behalf. It is a lazily created singleton that uses MainActivity.self as its Context and
 * activity, so it can be used only after MainActivity.onCreate has run. CallPhone and openNet
 * start activities under MainActivity's request codes. Their results come back through
 * MainActivity.onActivityResult to this class's onActivityResult, which reports them to Unity via
 * AndroidApi.SendUnityMsg. patchApk builds an apk from the installed one plus a patch file, then
 * notifies a named Unity object directly.
 */
package com.galberio;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;

import com.android.apkpatch.ApkPatch;
import com.base.AndroidApi;
import com.tools.Tools;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;
import org.json.JSONArray;

public class PhoneUtil {
	static PhoneUtil self = null;
	static String TAG = "PhoneUtil ";
	/**
	 * Not synchronized; MainActivity.onCreate calls it first, which sets the self field that
	 * MainActivity.onActivityResult checks.
	 */
	public static PhoneUtil getInstance() {
		if ( self == null )
			self = new PhoneUtil();
		return self;
	}
	public  String getMac() {
		return getMacAddress(MainActivity.self);
	}
	/**
	 * Builds a JSON array with fixed positions: manufacturer, model, SDK level string, release,
	 * "widthxheight", operator name, network type code, 1 for WIFI else 0, IMEI, MAC, free MiB,
	 * total MiB, the number 4 and the app version. Null or empty strings are stored as "" so later
	 * entries keep their index.
	 */
	public String getUserOtherInfo() {
		JSONArray jsonArr = new JSONArray();
		jsonArr.put(android.os.Build.MANUFACTURER);
		jsonArr.put(android.os.Build.MODEL);
		jsonArr.put(android.os.Build.VERSION.SDK);
		jsonArr.put(android.os.Build.VERSION.RELEASE);
		Display display = MainActivity.self.getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		jsonArr.put(width+"x"+height);
		String tmpStr = getNetworkOperatorName(MainActivity.self);
		if ( !Tools.strIsNullOrEmpty(tmpStr) ) {
			jsonArr.put(tmpStr);
		}else {
			jsonArr.put("");
		}
		jsonArr.put(getNetworkType(MainActivity.self));
		if ( AndroidApi.GetNetStatusName().equals("WIFI") ) {
			jsonArr.put(1);
		}else {
			jsonArr.put(0);
		}
		tmpStr = getIMEI(MainActivity.self);
		if ( !Tools.strIsNullOrEmpty(tmpStr) ) {
			jsonArr.put(tmpStr);
		}else {
			jsonArr.put("");
		}
		tmpStr = getMacAddress(MainActivity.self);
		if ( !Tools.strIsNullOrEmpty(tmpStr) ) {
			jsonArr.put(tmpStr);
		}else {
			jsonArr.put("");
		}
		// Shifting right by 20 turns bytes into MiB, e.g. 3221225472 >> 20 = 3072; total memory is
		// 0 if /proc/meminfo could not be read.
		int freeMem = (int) (getSystemFreeMemory(MainActivity.self)>>20);
		int totalMem = (int) (getSystemTotalMemory()>>20);
		jsonArr.put(freeMem);
		jsonArr.put(totalMem);
		jsonArr.put(4);
		jsonArr.put(AndroidApi.GetSelfVersion());
		return jsonArr.toString();
	}
	public void CallPhone(String phoneNum){
		try {
			// ACTION_CALL dials directly; any exception, such as a missing call permission, is
			// only logged, and a started call reports back under CALLPHONE.
			Uri uri = Uri.parse("tel:" + phoneNum);
			Intent intent = new Intent(Intent.ACTION_CALL, uri);
			MainActivity.self.startActivityForResult(intent, MainActivity.CALLPHONE);

		} catch (Exception ex) {
			Log.d(TAG,"CallPhone() ex="+ex.toString());
		}
	}
	public void patchApk(String newApkPath,String patchPath,String gameObjectName,String method){
		 // Runs synchronously on the caller's thread with the installed apk as the base. Once
		 // getNewApk returns, the Unity method receives the literal "success"; exceptions
		 // propagate to the caller.
		 System.loadLibrary("ApkPatchTools");
		 String oldApkPath = MainActivity.self.getApplicationInfo().publicSourceDir;
		 Log.v("Unity", "准备通过补丁生成最新的apk,oldApkPath="+oldApkPath+",patchPath="+patchPath+",newApkPath="+newApkPath+",gameObjectName="+gameObjectName+",method="+method);
		 ApkPatch	apkPatch = new ApkPatch();
		 apkPatch.getNewApk(oldApkPath, newApkPath, patchPath);
		 Log.v("Unity", "补丁生成完成，准备通知Unity");
		 UnityPlayer.UnitySendMessage(gameObjectName, method, "success");
	} 
	public void openNet(){
		try {
			// GINGERBREAD_MR1 is API 10, so newer systems open the main settings screen and older
			// ones the wireless settings.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
				MainActivity.self.startActivityForResult(new Intent(android.provider.Settings.ACTION_SETTINGS),MainActivity.OPEN_INTERNET);
			} else {
				MainActivity.self.startActivityForResult(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS),MainActivity.OPEN_INTERNET);
			}
		} catch (Exception ex) {
			Log.d(TAG,"openNet() ex="+ex.toString());
		}
	}
	public void onActivityResult (int requestCode, int resultCode, Intent data){
		if ( requestCode == MainActivity.CALLPHONE ) {
			AndroidApi.SendUnityMsg("CallPhone", 0, "");
		}else if ( requestCode == MainActivity.OPEN_INTERNET ) {
			// The result code is sent as text, e.g. RESULT_CANCELED becomes "0"; request codes
			// other than these two are ignored.
			AndroidApi.SendUnityMsg("OpenNetSet", 0, String.valueOf(resultCode));
		}
	}

	private static String getNetworkOperatorName(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getNetworkOperatorName();  
	}
	private static int getNetworkType(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getNetworkType();
	}
	private static String getIMEI(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
	private static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); 
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}
	//局域网ip
	public String  getLocalHostIp(){ 
		String ipaddress = ""; 
		try { 
			Enumeration<NetworkInterface> en = NetworkInterface .getNetworkInterfaces();
			// 遍历所用的网络接口
			while (en.hasMoreElements()) { 
				NetworkInterface nif = en.nextElement();
				// 得到每一个网络接口绑定的所有ip 
				Enumeration<InetAddress> inet = nif.getInetAddresses(); 
				// 遍历每一个接口绑定的所有ip
				while (inet.hasMoreElements()) { 
					InetAddress ip = inet.nextElement(); 
					if (!ip.isLoopbackAddress() && InetAddressUtils.isIPv4Address( ip.getHostAddress())) { 
						ipaddress = ip.getHostAddress(); 
						return ipaddress; 
					} 
				} 
			} 
		} catch (SocketException e) { 
			e.printStackTrace(); 
		} 
		
		return ipaddress;
	}

	private static long getSystemFreeMemory(Context context) {
		ActivityManager am = (ActivityManager)context.getSystemService(Context. ACTIVITY_SERVICE) ;
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		return mi.availMem;
	}
	public int getFreeMemory() {
		ActivityManager am = (ActivityManager)MainActivity.self.getSystemService(MainActivity.ACTIVITY_SERVICE) ;
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		return (int) (mi.availMem>>20);
	}
	private static long initial_memory = 0;
	private static long getSystemTotalMemory() {
		// The first successful read is cached in initial_memory; a failed read leaves it 0, so the
		// next call reads the file again.
		if ( initial_memory != 0 ) {
			return initial_memory;
		}
		long total = 0;
		try {
			// /proc/meminfo读出的内核信息进行解释
			String path = "/proc/meminfo";
			FileReader localFileReader = new FileReader(path);
			BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
			String content = localBufferedReader.readLine();
			localBufferedReader.close();

			// The first line looks like "MemTotal: 3891236 kB". Splitting on whitespace puts the
			// kB count at index 1, and 3891236 × 1024 = 3984625664 bytes.
			total = Long.valueOf(content.split("\\s+")[1]);
			total *= 1024;
			initial_memory = total;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return total;
	}
	public int getTotalMemory() {
		return (int)(getSystemTotalMemory()>>20);
	}
	public void clearProcess() {
	    String selfPkgName = MainActivity.self.getPackageName();    
	    ActivityManager activityManager = (ActivityManager)MainActivity.self.getSystemService(Context.ACTIVITY_SERVICE);   
	    List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();   
	    ActivityManager.RunningAppProcessInfo processInfo = null;   
	    for(int i=0;i<list.size();i++){    
	        processInfo = list.get(i);    
	        // A uid above 9999 limits this to application processes, since app uids start at
	        // 10000; the process named after this package is spared.
	        if( processInfo.uid > 9999 && !processInfo.processName.equals(selfPkgName)){    
	            activityManager.killBackgroundProcesses(processInfo.processName);    
	        }   
	    } 
	}
	public String GetApkPackagePath() {
		return MainActivity.self.getApplicationContext().getPackageResourcePath();
	}
	public boolean CheckPackageInstalled(String pkgName) {
		 PackageManager pm = MainActivity.self.getApplicationContext().getPackageManager();  
	    
	     List<PackageInfo> pinfo = pm.getInstalledPackages(0);  
	     if ( pinfo != null ) {
	    	 // Linear exact-name scan over all installed packages; a null list or no match gives
	    	 // false.
	    	 for ( int i = 0; i < pinfo.size(); ++i ) {
	    		 String pn = pinfo.get(i).packageName;  
	    		 if ( pn.equals(pkgName) )
	    			 return true;
	    	 }
	     }
	     return false;

	}
	
}
