// Stand-in for the X5 browser core's WebView: no X5 core here, so it is a FrameLayout whose child 0
// is a system android.webkit.WebView that does the work. javascript: URLs are evaluated in the page
// so that getUrl() keeps the page URL.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebSettingsExtension;

public class WebView extends FrameLayout {
	private static final String JAVASCRIPT = "javascript:";
	private final SystemWebView mSysWebView;
	private WebViewCallbackClient mCallbackClient;

	public WebView(Context context) {
		this(context, null);
	}

	public WebView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mSysWebView = new SystemWebView(context);
		addView(mSysWebView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void loadUrl(String url) {
		if (url != null && url.startsWith(JAVASCRIPT)) {
			mSysWebView.evaluateJavascript(url.substring(JAVASCRIPT.length()), null);
		} else {
			mSysWebView.loadUrl(url);
		}
	}

	public void loadData(String data, String mimeType, String encoding) {
		mSysWebView.loadData(data, mimeType, encoding);
	}

	public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
		mSysWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
	}

	public String getUrl() {
		return mSysWebView.getUrl();
	}

	public void goBack() {
		mSysWebView.goBack();
	}

	public void goForward() {
		mSysWebView.goForward();
	}

	public boolean canGoBack() {
		return mSysWebView.canGoBack();
	}

	public void stopLoading() {
		mSysWebView.stopLoading();
	}

	public void reload() {
		mSysWebView.reload();
	}

	public void destroy() {
		mSysWebView.destroy();
	}

	public void onPause() {
		mSysWebView.onPause();
	}

	public void onResume() {
		mSysWebView.onResume();
	}

	public void removeJavascriptInterface(String name) {
		mSysWebView.removeJavascriptInterface(name);
	}

	public WebSettings getSettings() {
		return new WebSettings(mSysWebView.getSettings());
	}

	public void setWebViewClient(final WebViewClient client) {
		mSysWebView.setWebViewClient(new android.webkit.WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
				return client.shouldOverrideUrlLoading(WebView.this, url);
			}

			@Override
			public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
				client.onPageStarted(WebView.this, url, favicon);
			}

			@Override
			public void onPageFinished(android.webkit.WebView view, String url) {
				client.onPageFinished(WebView.this, url);
			}

			@Override
			public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
				client.onReceivedError(WebView.this, errorCode, description, failingUrl);
			}
		});
	}

	public void setWebChromeClient(final WebChromeClient client) {
		mSysWebView.setWebChromeClient(new android.webkit.WebChromeClient() {
			@Override
			public void onReceivedTitle(android.webkit.WebView view, String title) {
				client.onReceivedTitle(WebView.this, title);
			}
		});
	}

	public void setWebViewCallbackClient(WebViewCallbackClient client) {
		mCallbackClient = client;
	}

	/** No X5 core: there are no extensions. */
	public IX5WebSettingsExtension getSettingsExtension() {
		// Always null in this stub, unlike the X5 WebView, which gives null only when it runs on
		// the system core and gives the settings extension when the X5 core is loaded.
		return null;
	}

	public Object getWebViewClientExtension() {
		return null;
	}

	/**
	 * Always null here, so a caller that checks this for null to tell the X5 core from the system
	 * core always takes the system-core path; the X5 WebView gives a non-null extension once the
	 * X5 core is loaded.
	 */
	public Object getX5WebViewExtension() {
		return null;
	}

	public void super_computeScroll() {
		mSysWebView.superComputeScroll();
	}

	public boolean super_dispatchTouchEvent(MotionEvent ev) {
		return mSysWebView.superDispatchTouchEvent(ev);
	}

	public boolean super_onInterceptTouchEvent(MotionEvent ev) {
		return mSysWebView.superOnInterceptTouchEvent(ev);
	}

	public boolean super_onTouchEvent(MotionEvent ev) {
		return mSysWebView.superOnTouchEvent(ev);
	}

	public void super_onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		mSysWebView.superOnOverScrolled(scrollX, scrollY, clampedX, clampedY);
	}

	public void super_onScrollChanged(int l, int t, int oldl, int oldt) {
		mSysWebView.superOnScrollChanged(l, t, oldl, oldt);
	}

	public boolean super_overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		return mSysWebView.superOverScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
	}

	/** The inner system view: routes its scroll and touch hooks to the callback client when one is set. */
	private class SystemWebView extends android.webkit.WebView {
		SystemWebView(Context context) {
			super(context);
		}

		@Override
		public void computeScroll() {
			if (mCallbackClient != null) {
				mCallbackClient.computeScroll(this);
			} else {
				super.computeScroll();
			}
		}

		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			return mCallbackClient != null ? mCallbackClient.dispatchTouchEvent(ev, this) : super.dispatchTouchEvent(ev);
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			return mCallbackClient != null ? mCallbackClient.onInterceptTouchEvent(ev, this) : super.onInterceptTouchEvent(ev);
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			return mCallbackClient != null ? mCallbackClient.onTouchEvent(ev, this) : super.onTouchEvent(ev);
		}

		@Override
		protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
			if (mCallbackClient != null) {
				mCallbackClient.onOverScrolled(scrollX, scrollY, clampedX, clampedY, this);
			} else {
				super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
			}
		}

		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			if (mCallbackClient != null) {
				mCallbackClient.onScrollChanged(l, t, oldl, oldt, this);
			} else {
				super.onScrollChanged(l, t, oldl, oldt);
			}
		}

		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
				int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
			return mCallbackClient != null
					? mCallbackClient.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent, this)
					: super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
		}

		void superComputeScroll() {
			super.computeScroll();
		}

		boolean superDispatchTouchEvent(MotionEvent ev) {
			return super.dispatchTouchEvent(ev);
		}

		boolean superOnInterceptTouchEvent(MotionEvent ev) {
			return super.onInterceptTouchEvent(ev);
		}

		boolean superOnTouchEvent(MotionEvent ev) {
			return super.onTouchEvent(ev);
		}

		void superOnOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
			super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		}

		void superOnScrollChanged(int l, int t, int oldl, int oldt) {
			super.onScrollChanged(l, t, oldl, oldt);
		}

		boolean superOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
				int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
			return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
		}
	}
}
