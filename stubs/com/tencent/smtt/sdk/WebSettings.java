// Stand-in for the X5 browser core's WebSettings: passes on to the system view's settings.
package com.tencent.smtt.sdk;

public class WebSettings {
	private final android.webkit.WebSettings mSettings;

	WebSettings(android.webkit.WebSettings settings) {
		mSettings = settings;
	}

	public void setJavaScriptEnabled(boolean enabled) {
		mSettings.setJavaScriptEnabled(enabled);
	}
}
