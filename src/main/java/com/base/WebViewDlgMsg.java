/*
 * Opens a web view dialog after matching the screen orientation to the requested one, and keeps
 * the title, URL, landscape flag, size and prior orientation in public static fields. Every call
 * overwrites them. It reads the current orientation from AndroidApi.GetScreenOrientation, where
 * "1" is landscape and "0" is portrait. It then posts message 163 to AndroidApi.handlerMsg, either
 * at once or from a worker thread after re-checking the orientation.
 */
package com.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Message;
import android.util.Log;

class WebViewDlgMsg
{
	public static String m_strTitle;		// 标题
	public static String m_strUrl;			// 网址
	public static String m_strNeedLandscape;
	public static String m_strWidth;
	public static String m_strHeight;
	public static String m_strOldScreen;
	/**
	 * Replaced on every call. Only the orientation requests use it.
	 */
	private static Activity mainActivity = null;
	
	static void ShowWebViewDlg(Activity context,String strTitle, String strUrl, String strNeedLandscape, String strWidth, String strHeight)
	{

		mainActivity = context;
		m_strTitle = strTitle;
		m_strUrl = strUrl;
		m_strNeedLandscape = strNeedLandscape;
		m_strWidth = strWidth;
		m_strHeight = strHeight;
		
		// 获得当前屏幕方向
		m_strOldScreen = AndroidApi.GetScreenOrientation();

		Log.v(AndroidApi.TAG, "ShowWebViewDlg() m_strOldScreen="+  m_strOldScreen+",m_strNeedLandscape="+m_strNeedLandscape);
		
		// Example: if the current orientation is "1" and the flag is "1", the activity is forced
		// to landscape and a thread checks again. If the current orientation is "1" and the flag
		// is "0", there is no match, and 163 is posted at once with no orientation change.
		if( (m_strOldScreen.equalsIgnoreCase( "1") && m_strNeedLandscape.equalsIgnoreCase("1"))
			|| (m_strOldScreen.equalsIgnoreCase( "0") && m_strNeedLandscape.equalsIgnoreCase("0")) )
		{
			// 横屏且m_strNeedLandscape==1，或竖屏且m_strNeedLandscape==0
			if (m_strOldScreen.equalsIgnoreCase("1"))	// 横屏情况
			{
				// 横屏显示
				if (mainActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
				{
					mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}
			else
			{
				// 竖屏显示
				if (mainActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
				{
					mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}
			
			// 检查一次屏幕方向，符合条件时通知打开网页，否则等待500毫秒
			new Thread() {
				@Override
				public void run() 
				{
					Log.v(AndroidApi.TAG, "ShowWebViewDlg run() m_strNeedLandscape="+  m_strNeedLandscape+",AndroidApi.GetScreenOrientation()="+AndroidApi.GetScreenOrientation());
					if( (m_strNeedLandscape.equalsIgnoreCase( "1") && AndroidApi.GetScreenOrientation().equalsIgnoreCase( "1")) 
						||  (m_strNeedLandscape.equalsIgnoreCase( "0") && AndroidApi.GetScreenOrientation().equalsIgnoreCase( "0")) )
					{
						// The orientation matches, so this posts 163 to AndroidApi.handlerMsg, as the outer else branch does.
						Message msg = new Message();  
				         msg.what = 163; 		
				         AndroidApi.handlerMsg.sendMessage(msg);  
					}
					else
					{
				         try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}.start();
		}
		else  
		{ 
			Message msg = new Message();  
	         msg.what = 163; 		
	         AndroidApi.handlerMsg.sendMessage(msg);  
		}
	}
}
