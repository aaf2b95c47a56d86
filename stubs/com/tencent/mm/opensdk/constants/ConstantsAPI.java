/* Stand-in for the WeChat OpenSDK (WeChat's sign-in and payment are not here): the request types. */
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {
	public static final int COMMAND_SENDAUTH = 1;
	public static final int COMMAND_PAY_BY_WX = 5;
}
