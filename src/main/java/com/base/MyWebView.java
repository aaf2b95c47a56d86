/*
 * Shows a web page in a dialog with a title bar and a close button, scaling both from fixed design
 * sizes to the real screen. The caller first stores the URL, title and rotation or size in static
 * fields through one of the InitInfo overloads. The constructor reads the window style that
 * overload chose, and onCreate then builds the layout and the UI-thread handler, sets up the web
 * clients and loads the URL. The close button, the back key and page script can each post message
 * 165 with the web view type to AndroidApi's handler, and bQuitReqIsSend lets only the first of
 * them through. Page script reaches the dialog through the 'wst' bridge, which can forward data,
 * change the title, or read pages from the same host.
 */
package com.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tools.GetResId;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("JavascriptInterface") 
public class MyWebView extends Dialog{
	public static final String JavascriptInterface ="wst";
	private static final String TAG= MyWebView.class.getSimpleName()+" ";
	/**
	 * The value '1' selects the rotated layout in onCreate. Like the other static fields below, it
	 * is set by InitInfo and read when the next dialog is created.
	 */
	protected static String strNeedRotate ="";
	protected static String strTitle ="";
	protected static String strUrl ="";
	/**
	 * Requested dialog size in a 640x960 design frame. When both are above zero, onCreate takes
	 * the centered, sized layout.
	 */
	protected static int needWidth = 0;
	protected static int needHeight = 0;
	/**
	 * Text after '|' in the title given to the first InitInfo, sent as the payload of messages 165
	 * and 178.
	 */
	private static String strWebViewType ="";
	private Button btnForward;
	private SafeWebView webView;
	public ProgressBar proBar =null;
	/**
	 * Set by each constructor, so the last dialog created wins. It supplies the screen metrics,
	 * the handler's looper, the alert context and the download intents.
	 */
	private static Activity mainActivity = null;
	/**
	 * Set when message 165 goes out, so the button, the back key and bridge calls close at most
	 * once per dialog.
	 */
	private boolean bQuitReqIsSend = false;
	public boolean bPageIsLoaded = false;
	private int iDisWidth = 0,iDisHeight = 0;
	private int iBtnWidth = 0,iBtnHeight = 0,iBtnX = 0,iBtnY = 0;
	/**
	 * Close-button size and offset and the title-bar height, in design units that onCreate scales.
	 * The sized layout overwrites them.
	 */
	private int iBtnIniWidth = 76,iBtnIniHeight = 40,iBtnIniGapX = 11,iBtnIniGapY=10,
			iIniTop = 75,iFrameHeight = 960;
	private float fFontSize = 50.0f;
	/**
	 * Read by the constructor's super call, so the InitInfo overload called before construction
	 * decides between full screen and the 'dialog' style.
	 */
	static private int iWndStyle = android.R.style.Theme_NoTitleBar_Fullscreen;
	public Handler handlerMsg = null;
	
	/**
	 * Example: the title 'Help|3' stores 'Help' and type '3', 'null|3' stores an empty title, and
	 * a title without '|' clears the type. It also resets the size to zero, so onCreate takes the
	 * rotated or the full-screen layout.
	 */
	public static void InitInfo(String strUrl,String strTitle,String strNeedRotate){
		int iIndex = strTitle.indexOf("|");
		if(iIndex !=-1 )		{
			MyWebView.strTitle =strTitle.substring(0, iIndex);
			if(MyWebView.strTitle.equals("null")) MyWebView.strTitle ="";
			strWebViewType = strTitle.substring(iIndex+1);
		}
		else
		{
			MyWebView.strTitle =strTitle;
			strWebViewType ="";
		}
		MyWebView.strUrl =strUrl;
		MyWebView.strNeedRotate =strNeedRotate;
		needWidth = needHeight =0;
		iWndStyle = android.R.style.Theme_NoTitleBar_Fullscreen;
		System.out.println("MyWebView InitInfo:strUrl="+strUrl+",strTitle="+strTitle+",strNeedRotate="+strNeedRotate+",strWebViewType="+strWebViewType);
	}
	/**
	 * Integer.valueOf throws NumberFormatException on non-numeric sizes. The title is not split at
	 * '|', and strWebViewType keeps whatever an earlier call left.
	 */
	public static void InitInfo(String strUrl,String strTitle,String strWidth,String strHeight){
		MyWebView.strUrl =strUrl;
		MyWebView.strTitle =strTitle;
		strNeedRotate ="0";
		needWidth = Integer.valueOf(strWidth);
		needHeight = Integer.valueOf(strHeight);
		iWndStyle =GetResId.getResId_Style(AndroidApi.mainActivity, "dialog");
		System.out.println("MyWebView InitInfo2:strUrl="+strUrl+",strTitle="+strTitle+",strWidth="+needWidth+",StrHeight="+needHeight);
	}
	/**
	 * Call an InitInfo overload before this, because the window style is fixed here.
	 */
	public MyWebView(Context context) {
		super(context,iWndStyle);
		mainActivity =(Activity)context;
	}	
	RelativeLayout layout_parent;
	FrameLayout layout_webview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);	
		 setCancelable(false);
		 
		setContentView(GetResId.getResId_Layout(getContext(),"webview"));
		proBar =  (ProgressBar) findViewById(GetResId.getResId_Id(getContext(),"loadingbar"));
		proBar.setVisibility(View.GONE);
		//得到当前屏幕的宽高
    	DisplayMetrics dm = new DisplayMetrics();
		mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		iDisWidth = dm.widthPixels;
		iDisHeight = dm.heightPixels;
		layout_parent =((RelativeLayout) findViewById(GetResId.getResId_Id(getContext(), "webViewRelativeLayout")));
		//动态计算按钮位置	
		ViewTreeObserver vto = layout_parent.getViewTreeObserver();
		
		//动态设置标题所在条高度，使根据屏幕大小适应
		this.btnForward =(Button)this.findViewById(GetResId.getResId_Id(mainActivity, "btnForward"));
		 btnForward.setBackgroundResource(GetResId.getResId_Drawable(getContext(), "ad_btn_other_0"));  //关闭按钮图片初始化
		 int iTopHeight =0;
		 // Rotated layout: the bar is a ninth of the screen height, and the button scales from a
		 // 44-unit bar. Example, 1080 px high: the bar is 120, fRate is 2.73 and the button is
		 // 207x109 at (30,27).
		 if(strNeedRotate.equalsIgnoreCase("1"))
		 {
			 iTopHeight = dm.heightPixels/9;
			 float fRate = iTopHeight/(float)44;
			 this.iBtnWidth =(int) (this.iBtnIniWidth *fRate);
			 this.iBtnHeight =(int) (this.iBtnIniHeight *fRate);
			 this.iBtnX =(int) (this.iBtnIniGapX *fRate);
			 this.iBtnY =(int) (this.iBtnIniGapY *fRate);
		 }
		 else if(needWidth > 0 && needHeight >0)
		 {
			 // Sized dialog: a 60x60 button near the right edge of a 70-unit bar, all measured in
			 // the 640x960 frame.
			 iIniTop = 70;
			 iBtnIniWidth = 60;            
			 iBtnIniHeight =60;
			 iBtnIniGapX =535;
			 iBtnIniGapY =1;

			    // Example, 1080x1920 with size 600x800: bar 140, window 1012x1600, button 120x120
			    // at (902,2).
			    iTopHeight =(int) (iIniTop/(float)960*dm.heightPixels);
				iDisWidth = (int) (needWidth/(float)640*dm.widthPixels);
				iDisHeight = (int) (needHeight/(float)960*dm.heightPixels);
				
				// Shrinks the window to that size and centers it. The bar and web area below reuse
				// iDisWidth and iDisHeight.
				Window dialogWindow = getWindow();
			    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			    dialogWindow.setGravity(Gravity.CENTER);
				lp.width = iDisWidth;
		        lp.height = iDisHeight;
		        dialogWindow.setAttributes(lp);
			 fFontSize =30.0f;
			 this.iBtnWidth =(int) (iBtnIniWidth/(float)960*dm.heightPixels);
			 this.iBtnHeight =(int) (iBtnIniHeight/(float)960*dm.heightPixels);
			 this.iBtnX =iBtnIniGapX *dm.widthPixels/640;
			 this.iBtnY =iBtnIniGapY *dm.heightPixels/iFrameHeight;
			 btnForward.setBackgroundResource(GetResId.getResId_Drawable(this.getContext(), "close_small_web"));  //关闭按钮图片初始化
		 }
		 else
		 {
			// Full-screen layout: screens taller than 1.65 times their width use an 1136-high
			// frame instead of 960. Example, 1080x1920: the ratio is 1.78, so the bar is 126 and
			// the button is 128x67 at (18,16).
			float fWndRate =(float) dm.heightPixels/dm.widthPixels;
			if(fWndRate>1.65) iFrameHeight = 1136;
			iTopHeight = iIniTop *dm.heightPixels/iFrameHeight;
		 	this.iBtnWidth =this.iBtnIniWidth *dm.widthPixels/640;
		 	this.iBtnHeight =this.iBtnIniHeight *dm.heightPixels/iFrameHeight;
			this.iBtnX =iBtnIniGapX *dm.widthPixels/640;
			this.iBtnY =iBtnIniGapY *dm.heightPixels/iFrameHeight;
		 }
		 // Scales the design font by the frame height, for example 30*1920/960 = 60 in the sized
		 // layout, and is applied as pixels in the layout listener.
		 fFontSize = fFontSize*dm.heightPixels/iFrameHeight;
		 TextView textView =(TextView) findViewById(GetResId.getResId_Id(getContext(), "title"));
		 textView.setText(strTitle);
		 
		 // The web area gets the height left below the title bar.
		 layout_parent.getLayoutParams().height =iTopHeight;
		 layout_parent.getLayoutParams().width =this.iDisWidth;
		 layout_webview =((FrameLayout) findViewById(GetResId.getResId_Id(getContext(), "webViewFrameLayout")));
		 layout_webview.getLayoutParams().height =this.iDisHeight -iTopHeight;
		 layout_webview.getLayoutParams().width =this.iDisWidth;
		                      					 
		 // Button margins, size and font are applied on the first layout pass, after which the
		 // listener removes itself.
		 vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
			@Override
			public void onGlobalLayout() {
				layout_parent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)btnForward.getLayoutParams();
				params.setMargins(iBtnX, iBtnY,0,0);
				params.width =iBtnWidth;
				params.height =iBtnHeight;
				btnForward.setLayoutParams(params);			

				TextView textView =(TextView) findViewById(GetResId.getResId_Id(getContext(), "title"));
				 textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fFontSize);
			}
        });
		 // Runs on the main looper so that the clients can touch views. 1 shows the loading bar, 2
		 // hides it, and 3 shows the text in obj as an alert. Bridge methods that post here depend
		 // on onCreate having created it.
		 handlerMsg = new Handler(mainActivity.getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what ==1){
					proBar.setVisibility(View.VISIBLE);
				}else if(msg.what==2){
					proBar.setVisibility(View.GONE);
				}else if(msg.what==3)
				{
				new AlertDialog.Builder(mainActivity)
		        .setTitle("提示")
		        .setMessage((String)msg.obj)
		        .setPositiveButton("确定", null)
		        .create()
		        .show();
				}
			}
		};
		
		
		webView = (SafeWebView) findViewById(GetResId.getResId_Id(getContext(),"webView"));
	
		webView.requestFocus();
		webView.clearHistory();
		webView.getSettings().setPluginsEnabled(true );
		webView.getSettings().setPluginState( WebSettings.PluginState.ON );
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setJavaScriptEnabled(true);
		// On API 17 and up, only methods marked @JavascriptInterface are reachable from the page,
		// so the dialog is exposed there as 'wst'. Below that it is not exposed, and the built-in
		// searchBoxJavaBridge_ object is removed instead.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			webView.addJavascriptInterface(this, JavascriptInterface);
		} 
		else  
		{
		   //移除系统自带的JS接口
		   webView.removeJavascriptInterface("searchBoxJavaBridge_");
		}
		webView.getSettings().setSavePassword(false);   	        
	    webView.removeJavascriptInterface("accessibility");  
	    webView.removeJavascriptInterface("accessibilityTraversal");  	         		
		webView.getSettings().setAllowFileAccess(true);
					    

			webView.setWebViewClient(new WebViewClient() {
				@Override
				@JavascriptInterface
			   public boolean shouldOverrideUrlLoading(WebView view, String url){
					// Injects the fallback script, then loads every link in this same view.
					// Returning true stops the link from going anywhere else.
					SafeWebView.addWebViewJSProtect(view);
				    view.loadUrl(url);
				    return true;			 
			  }
				@JavascriptInterface
				@Override
				public void onLoadResource(WebView view, String url) {
					SafeWebView.addWebViewJSProtect(view);
					super.onLoadResource(view, url);
				}
				@JavascriptInterface
				@Override
				public void doUpdateVisitedHistory(WebView view, String url,
						boolean isReload) {
					SafeWebView.addWebViewJSProtect(view);
					super.doUpdateVisitedHistory(view, url, isReload);
				}
				@JavascriptInterface
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					SafeWebView.addWebViewJSProtect(view);
					// The close button reads this flag to stop a load that is still running.
					// onPageFinished sets it back and hides the bar.
					bPageIsLoaded = false;
					handlerMsg.sendEmptyMessage(1);
					super.onPageStarted(view, url, favicon);
				}
				@JavascriptInterface
				@Override
				public void onPageFinished(WebView view, String url) {
					SafeWebView.addWebViewJSProtect(view);
					bPageIsLoaded = true;
					handlerMsg.sendEmptyMessage(2);
					// about:blank leaves the view's visibility as it was.
					if(!url.equalsIgnoreCase("about:blank") )
					{
	                 webView.setVisibility(View.VISIBLE);
	             }	
					super.onPageFinished(view, url);
				}
			    @Override   
			    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {   
			    	handler.cancel(); // Android默认的处理方式
			 }  	        

			});
		
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public boolean onJsAlert(WebView view, String url, String message,JsResult result){
			    // Shows the text through the handler and confirms at once, so page script resumes
			    // without waiting for the user.
			    Message msg=new Message();
				msg.what =3;
				msg.obj =message;
				handlerMsg.sendMessage(msg);
				result.confirm();
				return true;
			}
			@Override
			public boolean onJsPrompt(WebView view, String url, String message,
					String defaultValue, JsPromptResult result) {
				// Also shows prompt text, such as the fallback bridge's 'MyApp:' call, then leaves
				// the result to the default handling.
				Message msg=new Message();
				msg.what =3;
				msg.obj =message;
				handlerMsg.sendMessage(msg);
				return super.onJsPrompt(view, url, message, defaultValue, result);
			}
		});
		
		webView.setDownloadListener(new MyWebViewDownLoadListener());
		// Cache and history are cleared again just before the first load, so back navigation stops
		// at this URL.
		webView.clearCache(true);
		webView.clearHistory(); 
		webView.loadUrl(MyWebView.strUrl);  		

		// The value is only printed, and 3 is the default when the setting is absent.
		int result = Settings.System.getInt(mainActivity.getContentResolver(), "sys.settings_system_version", 3);
		System.out.println("api level: "+result);
		
		// Returning false leaves the event to the button's own click handling. Only a release
		// inside the button acts.
		btnForward.setOnTouchListener(new View.OnTouchListener() {
	  		@Override
	  		public boolean onTouch(View v, MotionEvent event) {
		  		if(event.getAction() ==MotionEvent.ACTION_DOWN )
		  		{  			  						   
		  			if(needWidth > 0 && needHeight >0)
		  				btnForward.setBackgroundResource(GetResId.getResId_Drawable(MyWebView.this.getContext(), "close_small_web2"));
		  			else	  		
					btnForward.setBackgroundResource(GetResId.getResId_Drawable(MyWebView.this.getContext(), "ad_btn_other_1"));
		  		}
		  		else  if(event.getAction() ==MotionEvent.ACTION_UP || event.getAction() ==MotionEvent.ACTION_CANCEL || event.getAction() ==MotionEvent.ACTION_OUTSIDE )
		  		{
				    if(event.getAction() ==MotionEvent.ACTION_UP )
		            {  
				    	if(needWidth > 0 && needHeight >0)
			  				btnForward.setBackgroundResource(GetResId.getResId_Drawable(MyWebView.this.getContext(), "close_small_web"));
			  			else		                    		
		                btnForward.setBackgroundResource(GetResId.getResId_Drawable(MyWebView.this.getContext(), "ad_btn_other_0"));
		          		if(!bQuitReqIsSend) 
		        		{
		        			if(!bPageIsLoaded)
		        				webView.stopLoading();   //页面未加载完成时停止加载

			        		// For this title the button does not close: it loads a fixed address
			        		// with the current time in milliseconds appended. Because
			        		// bQuitReqIsSend stays unset, each later press does the same.
			        		if(strTitle.equals("在线提问"))
			        		{
			        						        			
			        			System.out.println("在线提问");
	                        webView.loadUrl("http://chat56.live800.com/live800/ChaterServer?cmd=202&companyID=YOUR_COMPANY_ID&visitorIDInSession=YOUR_COMPANY_IDchater&rpcImageId="+System.currentTimeMillis());
			        		}
			        		else
			        		{		        			
		        			bQuitReqIsSend = true;
		        			
	        		  		Message msg=new Message();
	        		   		msg.what = 165;
	        		   		msg.obj = strWebViewType;
	        		   		AndroidApi.handlerMsg.sendMessage(msg);
			        		}
		        		}						   
		            }		  			
		  		}
	  			
	  			return false;
	  		}		  				  		
		});

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean bRet = false;
		// Back walks the page history first, and only at its start does it send message 165, once.
		// bRet stays false for the back key, and other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {  
	      if (webView.canGoBack()) {  
	         //返回上一页面  
	    	  webView.goBack();  
	      } else {  
			if(!bQuitReqIsSend) 
	  		{
	 			bQuitReqIsSend = true;

	 	  		Message msg=new Message();
	 	   		msg.what =165;
	 	   		msg.obj = strWebViewType;
	 	   		AndroidApi.handlerMsg.sendMessage(msg);
	  		}
	      }  
	    }  
	    else
	    {
	    	bRet = super.onKeyDown(keyCode, event);
	    }
	    
		
         return bRet;  	
	}
	@JavascriptInterface
	public void startFunction() {
		// The page calls this on the bridge's thread; the WebView answers only on its own.
		handlerMsg.post(new Runnable() {
			@Override
			public void run() {
				if(!bQuitReqIsSend) 
				{
					// Closes only when the page has no history to go back to.
					if(webView.canGoBack()==false)
					{
					bQuitReqIsSend = true;

			  		Message msg=new Message();
			   		msg.what =165;
			   		msg.obj =  strWebViewType;
			   		AndroidApi.handlerMsg.sendMessage(msg);
					}
				}
			}
		});
	}
	@JavascriptInterface
	public void CallbackByJS(String strParam,String strIfQuit)
	{
		// An empty strParam sends nothing. Otherwise message 178 carries 'param|type', so 'abc'
		// with type '3' gives 'abc|3'.
		if(strParam.length() >0 )
		{
			Message msg=new Message();
 	   		msg.what =178;
 	   		msg.obj = strParam+"|"+strWebViewType;
 	   		AndroidApi.handlerMsg.sendMessage(msg);			
		}
		// 'true' in any letter case asks for the close.
		if(strIfQuit.equalsIgnoreCase("true") )
		{
			// On the UI thread, as the close button and back key are, so only one of them sends 165.
			handlerMsg.post(new Runnable() {
				@Override
				public void run() {
					if(!bQuitReqIsSend) 
			  		{
			 			bQuitReqIsSend = true;

			 	  		Message msg=new Message();
			 	   		msg.what =165;
			 	   		msg.obj = strWebViewType;
			 	   		AndroidApi.handlerMsg.sendMessage(msg);
			  		}			
				}
			});
		}
		
		
	}

	@JavascriptInterface
	public void CallbackByJSForWXEnjoy(String strTitle,String strContent,String strUrl,String  strShareType)
	{
		if(AndroidApi.GetSelfPackageName().equalsIgnoreCase("com.pelranor.lobby") && !strShareType.equalsIgnoreCase("2") && !strShareType.equalsIgnoreCase("4"))
		{
		}
	}

	@JavascriptInterface
	public String getHtmlSource(String htmlUrl) {   
		StringBuffer sb = new StringBuffer();    
		// Runs on the bridge's thread, not the UI thread. Lines are joined without separators. It
		// returns an empty string for non-http(s) schemes, other hosts, a malformed URL or strUrl,
		// and read errors, but an error midway returns the lines read so far.
		try {
		URL url = new URL(htmlUrl); 
		String protocol = url.getProtocol();
		if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol)) {
			return sb.toString();
		}
		// Only the host of the page that the game opened, as a page's own requests may.
		if (!url.getHost().equalsIgnoreCase(new URL(strUrl).getHost())) {
			return sb.toString();
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(    
		url.openStream(),"UTF-8"));   
		try {
		String temp;    
		while ((temp = in.readLine()) != null) {    
		sb.append(temp);    
		}   
		} finally {
		in.close();    
		}
		} catch (final MalformedURLException me) { 
		System.out.println("你输入的URL格式有问题！请仔细输入");    
		} catch (final IOException e) {    
		e.printStackTrace();    
		}
	return sb.toString();
	}
	@JavascriptInterface
	public String getTitle(String htmlSource){
		List<String> list =new ArrayList<String>();
		String title="";
		// Non-greedy match on lowercase tags only. Every match is joined, so
		// '<title>A</title><title>B</title>' gives 'AB'. Source from getHtmlSource has no line
		// breaks, so a title split over lines still matches.
		Pattern pa = Pattern.compile("<title>.*?</title>");
		    Matcher ma = pa.matcher(htmlSource);
		    while(ma.find())
		    {
		    	list.add(ma.group());
		    }
		    for (int i = 0; i < list.size(); i++) {
		    	title +=list.get(i);
			}
		    
		    
			return outTag(title);
		    
	}
	/**
	 * Removes each '<...>' span, shortest match first, so '<b>x</b>' becomes 'x'.
	 */
	public String outTag(String s) {
	    return s.replaceAll("<.*?>", "");
	  }
	
    @JavascriptInterface
    public void ChangeTitle(final String strNewTitle) 
    {
    	// Views are touched only on the UI thread, and the page calls this on the bridge's.
    	handlerMsg.post(new Runnable() {
    		@Override
    		public void run() {
    			TextView textView =(TextView) findViewById(GetResId.getResId_Id(getContext(), "title"));
    			textView.setText(strNewTitle);
    		}
    	});
    }
    private class MyWebViewDownLoadListener implements DownloadListener {  
        @Override  
        public void onDownloadStart(String url,String userAgent,  
                String contentDisposition,String mimetype,  long contentLength) {   
        	try{
	            // Hands each download to whatever app opens the URL for viewing. Failures, such as
	            // no app matching, are only logged.
	            Uri uri = Uri.parse(url);   
	            Intent intent = new Intent(Intent.ACTION_VIEW,uri);   
	            mainActivity.startActivity(intent);    
        	}catch(Exception ex)
        	{
        		Log.d(TAG,"onDownloadStart() ex="+ex.toString());
        	}
        }  
    } 			
}
