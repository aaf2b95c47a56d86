/*
 * Hosts the Unity player as the app's activity and passes Android lifecycle and system events to
 * the game. onCreate registers this instance in the static self field that PhoneUtil uses as its
 * Context, then shows the splash logo over the player until hideSplash removes it. The lifecycle
 * callbacks keep Tools.gameRunning in step with visibility, pair a screen wake lock and a
 * signal-strength listener between onResume and onPause, and report resume, pause and destroy to
 * Unity. Activity results go to the TakePhoto and PhoneUtil handlers, and the dispatch overrides
 * swallow input while bEnableInput is false.
 */
package com.galberio;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.base.AndroidApi;
import com.tools.Tools;
import com.unity3d.player.UnityPlayerActivity;

import java.util.List;

public class MainActivity extends UnityPlayerActivity {

	private static final String TAG = MainActivity.class.getSimpleName()+" ";
	/**
	 * Holds the first created instance; onCreate assigns it only while it is null, so later
	 * instances leave it unchanged.
	 */
	public static Activity self = null;
	PowerManager.WakeLock wakeLock;
	// handler对象
	private static MyHandler myHandler;
	// 自定义Handler类
	class MyHandler extends Handler {
		public MyHandler() {
		}

		public MyHandler(Looper looper) {
			super(looper);
		}

		// 子类必须重写此函数，接收数据
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	}
	 /**
     * can be enabled or disabled through outside
     */
	public boolean bEnableInput = true;
	/**
	 * Request codes passed to startActivityForResult; PhoneUtil.onActivityResult tells its results
	 * apart by CALLPHONE and OPEN_INTERNET.
	 */
	public static final int PHOTOHRAPH 	= 1;// 拍照
	public static final int PHOTOZOOM 	= 2;// 缩放
	public static final int PHOTORESULT = 3;// 结果
	public static final int CALLPHONE 	= 4;//打电话
	public static final int OPEN_INTERNET 	= 5;//打开网络界面
	public static final int PHOTORESULT2 	= 6;// 结果2

	 private String data_PookLobby = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.v("Unity", "MainActivity准备启动自己的Activity,调用onCreate()");
		// super.onCreate must run first because it creates mUnityPlayer, which the splash call at
		// the end of this method attaches its view to.
		super.onCreate(savedInstanceState);
		Log.v("Unity", "父类UnityPlayerActivity调用onCreate()完成");
		Window wd = getWindow();
		wd.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		wd.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		/* Fullscreen */ 
		wd.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// self is set before PhoneUtil and AndroidApi are initialised because PhoneUtil methods
		// read MainActivity.self; creating the PhoneUtil singleton also makes PhoneUtil.self
		// non-null, so onActivityResult can forward results to it.
		if ( self == null )
			self = this;
		PhoneUtil.getInstance();
		AndroidApi.IniAndroidApi(this, this.getClass()); 
		AndroidApi.AddShortCut();
		// The handler is static and created only on the first onCreate, on the main thread's
		// looper; it posts one message with what 0, so a recreated activity posts none.
		if ( myHandler == null ) {
			myHandler = new MyHandler();
			Message msg = new Message();
			msg.what = 0;
			myHandler.sendMessage(msg);
		}

		UnitySplashSDK.getInstance().onCreate(mUnityPlayer);
	}
	//隐藏自定制logo
	public void  hideSplash(){
		UnitySplashSDK.getInstance().onHideSplash();
	}
	@Override
	public void onResume() {
		Log.v("Unity", "启动时调用onResume()");
		super.onResume();
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		// A fresh lock is made on each resume and released in onPause; ON_AFTER_RELEASE lets the
		// screen stay lit briefly after the release.
		this.wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK|PowerManager.ON_AFTER_RELEASE, TAG);
		this.wakeLock.acquire();
		Tools.gameRunning = true;
		processExtraData();
		AndroidApi.SendUnityMsg("onResume", 0, "");
		if ( AndroidApi.telephonyManager != null ) {
			AndroidApi.telephonyManager.listen(AndroidApi.myPhoneStateListener,PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		}
	}
	@Override
	public void onNewIntent(Intent intent) {
		Log.d(TAG,"onNewIntent()");
		super.onNewIntent(intent);
		// Replaces the stored intent so the processExtraData call in the following onResume reads
		// the new data instead of the launch intent.
		setIntent(intent);
	}

	/**
	 * Kills every listed process whose name differs from this app's process name; a null list from
	 * getRunningAppProcesses gives no iterations.
	 */
	public static void killOtherAll(Context context) {

		ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager
				.getRunningAppProcesses();

		String nowPackageName = context.getApplicationInfo().processName;

		for (int i = 0; appProcessInfos != null && i < appProcessInfos.size(); i++) {
			ActivityManager.RunningAppProcessInfo appProcessInfo = appProcessInfos.get(i);
			String processName = appProcessInfo.processName;
			if (!processName.equals(nowPackageName))
				activityManager.killBackgroundProcesses(processName);
		}
	}

	@SuppressWarnings("deprecation")
	private boolean appIsRunning(){
		ActivityManager activityManager= (ActivityManager)MainActivity.this.getApplicationContext().getSystemService(MainActivity.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> appProcessList=activityManager.getRunningTasks(100);
		boolean isrunning=false;
		String myPkgName = "";
		Log.v("Unity", "------------------------");
		for (ActivityManager.RunningTaskInfo info : appProcessList) {
			 Log.v("Unity", "运行中的包"
					+info.topActivity.getPackageName()+",info.baseActivity.getPackageName()="+info.baseActivity.getPackageName());
			if (info.topActivity.getPackageName().equals(myPkgName)|| info.baseActivity.getPackageName().equals(myPkgName)) {
				
				isrunning=true;
				break;
			}
		}
		return isrunning;
	}
	@Override
	public void onPause() {
		Log.d(TAG,"onPause()");
		super.onPause();
		if (this.wakeLock != null)
			this.wakeLock.release();
		// gameRunning is cleared in onPause, onStop and onDestroy and set in onStart, onRestart
		// and onResume, so it follows whether the activity is visible and in front.
		Tools.gameRunning = false;		
		AndroidApi.SendUnityMsg("onPause", 0, "");
		if ( AndroidApi.telephonyManager != null ) {
			AndroidApi.telephonyManager.listen(AndroidApi.myPhoneStateListener,PhoneStateListener.LISTEN_NONE);
		}
	}
	@Override
	public void onRestart() {
		Log.d(TAG,"onRestart()");
		Tools.gameRunning = true;
		super.onRestart();
	}
	@Override
	public void onStart() {
		Log.d(TAG,"onStart()");
		Tools.gameRunning = true;
		super.onStart();
	}
	@Override
	public void onStop() {
		Log.d(TAG,"onStop()");
		Tools.gameRunning = false;
		super.onStop();
	}
	@Override
	public void onDestroy() {
		Log.d(TAG,"onDestroy()");
		AndroidApi.SendUnityMsg("onDestroy", 0, "");
		Tools.gameRunning = false;
		super.onDestroy();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each result is offered to both handlers when they exist, and each handler checks
		// requestCode itself; the base class is called afterwards.
		if ( TakePhoto.self != null )
			TakePhoto.self.onActivityResult(requestCode, resultCode, data);
		if ( PhoneUtil.self != null )
			PhoneUtil.self.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	private void processExtraData() {
		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();

		// Only ACTION_SEND with MIME type text/plain is handled; other intents, including a normal
		// launch, leave data_PookLobby unchanged.
		if (Intent.ACTION_SEND.equals(action) && type != null) {
			if ("text/plain".equals(type)) {
				handleSendText(intent); // Handle text being sent
					
			}
		}
	}

	private int handleSendText(Intent intent) {
		String strData = intent.getStringExtra("dateUser");
		// An 11-character dateUser is stored and returns 1; a 10-character or missing extra
		// returns 0 and keeps the previous value, which getData_PookLobby then returns.
		if (strData != null && strData.length() > 10) {
			data_PookLobby = strData;
			Log.d(TAG,"data_PookLobby="+data_PookLobby);
			return 1;
		}
		return 0;
	}

	public String getData_PookLobby() {
		return data_PookLobby;
	}

	@Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While bEnableInput is false the event is reported as consumed, so it never reaches the
        // Unity player; the dispatch overrides below follow the same rule for their event types.
        if (bEnableInput) {
            return super.dispatchKeyEvent(event);
        } else {
            return true;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (bEnableInput) {
            return super.dispatchTouchEvent(event);
        } else {
            return true;
        }
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        if (bEnableInput) {
            return super.dispatchGenericMotionEvent(event);
        } else {
            return true;
        }
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        if (bEnableInput) {
            return super.dispatchKeyShortcutEvent(event);
        } else {
            return true;
        }
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        if (bEnableInput) {
            return super.dispatchPopulateAccessibilityEvent(event);
        } else {
            return true;
        }
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        if (bEnableInput) {
            return super.dispatchTrackballEvent(event);
        } else {
            return true;
        }
    }

}
