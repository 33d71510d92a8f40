// Stand-in for the X5 browser core's CookieManager: passes on to the system CookieManager.
package com.tencent.smtt.sdk;

public class CookieManager {
	private static CookieManager sInstance;

	public static synchronized CookieManager getInstance() {
		if (sInstance == null) {
			sInstance = new CookieManager();
		}
		return sInstance;
	}

	private android.webkit.CookieManager system() {
		return android.webkit.CookieManager.getInstance();
	}

	public void setAcceptCookie(boolean accept) {
		system().setAcceptCookie(accept);
	}

	public String getCookie(String url) {
		return system().getCookie(url);
	}

	public void setCookie(String url, String value) {
		system().setCookie(url, value);
	}

	@SuppressWarnings("deprecation")
	public void removeAllCookie() {
		system().removeAllCookie();
	}

	@SuppressWarnings("deprecation")
	public void removeSessionCookie() {
		system().removeSessionCookie();
	}
}
