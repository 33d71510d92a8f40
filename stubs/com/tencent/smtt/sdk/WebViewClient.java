// Stand-in for the X5 browser core's WebViewClient: the page callbacks, adapted from the system view's client.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebViewClient {
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}

	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	public void onPageFinished(WebView view, String url) {
	}

	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	}
}
