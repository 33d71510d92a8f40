// Stand-in for the X5 browser core's CookieSyncManager: sync() flushes the system cookie store.
package com.tencent.smtt.sdk;

import android.content.Context;

public class CookieSyncManager {
	private static CookieSyncManager sInstance;

	public static synchronized CookieSyncManager createInstance(Context context) {
		return getInstance();
	}

	public static synchronized CookieSyncManager getInstance() {
		if (sInstance == null) {
			sInstance = new CookieSyncManager();
		}
		return sInstance;
	}

	public void sync() {
		android.webkit.CookieManager.getInstance().flush();
	}
}
