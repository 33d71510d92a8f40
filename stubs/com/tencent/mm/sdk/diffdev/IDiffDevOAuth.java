// Stand-in for the WeChat QR-login SDK's session.
package com.tencent.mm.sdk.diffdev;

public interface IDiffDevOAuth {
	boolean auth(String appId, String scope, String nonceStr, String timeStamp, String signature, OAuthListener listener);

	boolean stopAuth();

	void removeAllListeners();

	void detach();
}
