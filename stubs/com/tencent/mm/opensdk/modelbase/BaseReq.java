/* Stand-in for the WeChat OpenSDK (WeChat's sign-in and payment are not here): a request to the WeChat app. */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
	public abstract int getType();
}
