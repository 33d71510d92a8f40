// Stand-in for the Sonic page-acceleration SDK's session: plain, it has no cached page to serve,
// so the web view always loads the URL itself.
package com.tencent.sonic.sdk;

public class SonicSession {
	private final String url;

	public SonicSession(String url) {
		this.url = url;
	}

	public boolean isMatchCurrentUrl(String currentUrl) {
		return url != null && url.equals(currentUrl);
	}

	public boolean onClientReady() {
		return false;
	}

	public boolean onWebReady(String callbackId, Object diffDataCallback) {
		return false;
	}
}
