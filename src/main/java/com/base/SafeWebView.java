/*
 * A WebView that registers a JavaScript interface only under the name
 * MyWebView.JavascriptInterface. It also supplies the script that MyWebView injects on page and
 * resource events, which defines a fallback object under that name when the page has none.
 */
package com.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class SafeWebView extends WebView {

	 
	public SafeWebView(Context context) {
		this(context, null);
	}

	
	public SafeWebView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.webTextViewStyle);
	}

	 
	public SafeWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressLint("JavascriptInterface") 
	@SuppressWarnings("deprecation") 
	@Override 
	public void addJavascriptInterface(Object object, String name) {
		// Any other name is dropped without notice.
		if(name.equals(MyWebView.JavascriptInterface)){
		  super.addJavascriptInterface(object, name); 
		}
	}
	/**
	 * Every %1$s takes the bridge name. The object's method sends prompt('MyApp:' plus JSON of the
	 * object, the name with '_' appended and both arguments), which reaches MyWebView's
	 * onJsPrompt.
	 */
	private static String JSProtectStr="javascript:(function JsAddJavascriptInterface_(){"
			+"if(typeof(window.%1$s) != 'undefined'){"
			+"\tconsole.log('window.%1$s is exist!!');"
			+"}else{"
			+"\twindow.%1$s={"
			+"\t\t%1$s:function(arg0,arg1){"
			+"\t\t\treturn prompt('MyApp:'+JSON.stringify({obj:'%1$s',func:'%1$s_',args:[arg0,arg1]}));"
			+"\t\t},"
			+"\t};"
			+"}"
			+"})()";
	public static void addWebViewJSProtect(WebView webView){
		String jsStr=String.format(JSProtectStr, MyWebView.JavascriptInterface);
		  webView.loadUrl(jsStr);
	}
}
