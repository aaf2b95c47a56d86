/*
 * Adds three integer result codes and three message-type strings for login and payment results to
 * the constants inherited from Constant.
 */
package com.base;

import com.galberio.Constant;

public class Constant_Sdk extends Constant{
	public static final  int type_Result_QQNotInstall = 2;
	public static final  int type_Result_WXNotInstall =3;
	public static final  int type_Result_UserCancel =4;
	public static final String UnityMsgType_wxLoginResult = "wxLoginResult";
	public static final String UnityMsgType_wxPayResult = "wxPayResult";
	public static final String UnityMsgType_alipayResult = "alipayResult";
	
}
