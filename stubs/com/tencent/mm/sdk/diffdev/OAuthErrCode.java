// Stand-in for the WeChat QR-login SDK's result codes.
package com.tencent.mm.sdk.diffdev;

public enum OAuthErrCode {
	WechatAuth_Err_OK,
	WechatAuth_Err_NormalErr,
	WechatAuth_Err_NetworkErr,
	WechatAuth_Err_Timeout,
	WechatAuth_Err_Cancel
}
