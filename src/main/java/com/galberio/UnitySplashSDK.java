/*
 * Shows a full-screen "logo" drawable over the Unity player at startup and removes it on request.
 * getInstance lazily creates one shared instance. onCreate stores the player and shows the image;
 * onHideSplash removes it on the UI thread and clears bgView, so a later onShowSplash can add it
 * again.
 */
package com.galberio;

import android.content.res.Resources;
import android.util.Log;
import android.widget.ImageView;

import com.unity3d.player.UnityPlayer;

public class UnitySplashSDK {
	private static UnitySplashSDK mInstance;
	
	public static UnitySplashSDK getInstance() {
		if (mInstance == null) {
			synchronized (UnitySplashSDK.class) {
				if (mInstance == null) {
					mInstance = new UnitySplashSDK();
				}
			}
		}

		return mInstance;
	}

	private ImageView bgView = null;
	private UnityPlayer mUnityPlayer = null;
	
	public void onCreate(UnityPlayer unityPlayer) {
		mUnityPlayer = unityPlayer;
		onShowSplash();
	}

	public void onShowSplash() {

		if (bgView == null) {
			try {
				// getIdentifier returns 0 when no drawable named logo exists, and then no view is
				// added; the bgView null check keeps a second call from adding another view.
				int splash_bg = UnityPlayer.currentActivity.getResources().getIdentifier("logo", "drawable", UnityPlayer.currentActivity.getPackageName());
				Log.v("Unity", "UnitySplashSDK获得splash_bg=" + splash_bg);
				if (splash_bg != 0) {
					bgView = new ImageView(UnityPlayer.currentActivity);
					bgView.setBackgroundResource(splash_bg);
					bgView.setScaleType(ImageView.ScaleType.CENTER);
					Resources r = UnityPlayer.currentActivity.getResources();
					mUnityPlayer.addView(bgView, r.getDisplayMetrics().widthPixels, r.getDisplayMetrics().heightPixels);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void onHideSplash() {
		try {
			if (bgView != null) {
				UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
					public void run() {
						Log.v("Unity", "UnitySplashSDK隐藏自定义logo");
						mUnityPlayer.removeView(bgView);
						bgView = null;
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
