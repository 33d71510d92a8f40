// Stand-in for the X5 browser core's WebChromeClient: the page title callback.
package com.tencent.smtt.sdk;

public class WebChromeClient {
	public void onReceivedTitle(WebView view, String title) {
	}
}
