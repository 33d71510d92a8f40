// Stand-in for the WeChat app SDK's API object.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean isWXAppInstalled();

	/** Sends a request of the given transaction type to the WeChat app. */
	boolean sendReq(String transaction);
}
