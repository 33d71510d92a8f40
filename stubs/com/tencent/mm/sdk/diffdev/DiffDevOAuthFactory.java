// Stand-in for the WeChat QR-login SDK: the QR service cannot be reached here, so an auth that
// starts answers its listener with a network error.
package com.tencent.mm.sdk.diffdev;

import java.util.ArrayList;
import java.util.List;

public class DiffDevOAuthFactory {
	public static IDiffDevOAuth getDiffDevOAuth() {
		return new IDiffDevOAuth() {
			private final List<OAuthListener> listeners = new ArrayList<OAuthListener>();

			public boolean auth(String appId, String scope, String nonceStr, String timeStamp, String signature, OAuthListener listener) {
				if (appId == null || appId.length() == 0 || signature == null || signature.length() == 0) {
					return false;
				}
				listeners.add(listener);
				for (OAuthListener l : new ArrayList<OAuthListener>(listeners)) {
					l.onAuthFinish(OAuthErrCode.WechatAuth_Err_NetworkErr, null);
				}
				return true;
			}

			public boolean stopAuth() {
				return true;
			}

			public void removeAllListeners() {
				listeners.clear();
			}

			public void detach() {
				listeners.clear();
			}
		};
	}
}
