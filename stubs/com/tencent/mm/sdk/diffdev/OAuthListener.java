// Stand-in for the WeChat QR-login SDK's listener.
package com.tencent.mm.sdk.diffdev;

public interface OAuthListener {
	void onAuthGotQrcode(String qrcodeImgPath, byte[] imgBuf);

	void onQrcodeScanned();

	void onAuthFinish(OAuthErrCode errCode, String authCode);
}
