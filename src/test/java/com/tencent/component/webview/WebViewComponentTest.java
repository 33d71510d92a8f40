/*
 * Tests the web view component end to end under Robolectric. A builder creates a CustomWebView
 * with the common plug-ins plus a recording plug-in. Each test drives the page by calling the
 * inner WebView's client with bridge URLs and reads back the JavaScript the bridge evaluated.
 * Shared state lives in WebViewManager, which holds the author and client, and in the static
 * events list. The tests cover both bridge URL shapes, warnings for malformed arguments, event
 * dispatch limited to the same host, login cookies written before the first load, and relaying of
 * lifecycle and titles.
 */
package com.tencent.component.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.component.webview.build.WebViewBaseBuilder;
import com.tencent.component.webview.build.WebViewPluginClient;
import com.tencent.component.webview.cookie.WebCookie;
import com.tencent.component.webview.interfaces.AuthorInterface;
import com.tencent.component.webview.interfaces.LogInterface;
import com.tencent.component.webview.ui.CustomWebView;
import com.tencent.component.webview.webviewplugin.WebAccelerateHelper;
import com.tencent.component.webview.webviewplugin.WebUiUtils;
import com.tencent.component.webview.webviewplugin.WebViewPlugin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebViewComponentTest {
	/**
	 * Static so the plug-in built by FACTORY can append to it, and synchronized so appends from
	 * any thread keep order. The tests compare its exact contents.
	 */
	static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	/** A host screen with a title bar. */
	public static class TitleHost extends Activity implements WebUiUtils.WebTitleBarInterface {
		/**
		 * The last title the component pushed through setWebTitle. The title test reads it after
		 * the chrome client reports a title.
		 */
		String title;

		public void setWebTitle(String title) {
			this.title = title;
		}

		public void resetTitleBarTextColor() {
		}

		public void setTitleBgColor(int color) {
		}

		public void setTitleBarTextColor(int color) {
		}

		public void setBackgroundColor(int color) {
		}

		public void setLeftButton(String text, View.OnClickListener listener) {
		}

		public void setRightButton(String text, String textColor, String rightIcon, boolean iscache, int w, int h, View.OnClickListener l) {
		}

		public TextView getRightText() {
			return null;
		}

		public ImageView getRightImage() {
			return null;
		}
	}

	/** Records the events and destroys that reach the plug-ins. */
	public static class RecordingPlugin extends WebViewPlugin {
		@Override
		public String getBusinessName() {
			return "recorder";
		}

		@Override
		protected boolean handleEvent(CustomWebView webView, String url, int eventId, Map<String, Object> params) {
			events.add("event " + eventId);
			return false;
		}

		@Override
		protected void onDestroy(CustomWebView webView) {
			events.add("destroy");
		}
	}

	static final WebAccelerateHelper.CommonJsPluginFactory FACTORY = new WebAccelerateHelper.CommonJsPluginFactory() {
		@Override
		public List<WebViewPlugin> getCommonJsPlugin() {
			// The default common plug-ins are kept and the recorder is appended, so bridge calls
			// still reach the real handlers while events are recorded.
			List<WebViewPlugin> plugins = super.getCommonJsPlugin();
			plugins.add(new RecordingPlugin());
			return plugins;
		}
	};

	private TitleHost activity;

	@Before
	public void setUp() {
		// The author reports a logged-in user with uin and skey cookies. The cookie test expects
		// exactly these pairs in the cookie store.
		WebViewManager.getInstance().setAuthor(new AuthorInterface() {
			public boolean isLogin() {
				return true;
			}

			public long getUserId() {
				return 123;
			}

			public int getIsCheckCookie() {
				return 1;
			}

			public int getIsPreGetKey() {
				return 0;
			}

			public ArrayList<WebCookie> getWebCookie(String url) {
				ArrayList<WebCookie> cookies = new ArrayList<WebCookie>();
				cookies.add(new WebCookie("uin", "o123"));
				cookies.add(new WebCookie("skey", "@abc"));
				return cookies;
			}
		});
		// The host activity implements the title bar interface, which is where the title test
		// looks for relayed titles.
		activity = Robolectric.buildActivity(TitleHost.class).setup().get();
		// Cleared after the activity is built, so only events caused by the test body are
		// recorded.
		events.clear();
	}

	private WebViewBaseBuilder open(String url) {
		return WebViewBaseBuilder.createBuilder(activity, null, FACTORY).setUrl(url).build();
	}

	private static ShadowWebView inner(CustomWebView web) {
		// CustomWebView holds the platform WebView as its first child. That child's shadow exposes
		// the last loaded URL and the last evaluated script.
		return shadowOf((android.webkit.WebView) web.getChildAt(0));
	}

	/** The page navigates to a bridge URL; returns whether the bridge consumed it. */
	private static boolean page(CustomWebView web, String url) {
		android.webkit.WebView view = (android.webkit.WebView) web.getChildAt(0);
		// The installed WebViewClient is called directly, as a navigation would call it. The main
		// looper is then idled so posted bridge replies run before the caller checks them.
		boolean consumed = shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
		shadowOf(Looper.getMainLooper()).idle();
		return consumed;
	}

	private static String p(String json) throws Exception {
		// URL-encodes the JSON so it can travel as the p query parameter or as a path segment.
		return URLEncoder.encode(json, "UTF-8");
	}

	@Test
	public void jsBridgeReachesPluginsAndAnswersPage() throws Exception {
		CustomWebView web = open("http://game.example.com/page.html").getWebView();
		// Query form: the arguments are in p and the call sequence follows #. The first identifier
		// is expected to be installed, so cb1 receives true.
		assertTrue(page(web, "jsbridge://app/isAppInstalled?p=" + p("{\"identifier\":\"com.pelranor.lobby\",\"callback\":\"cb1\"}") + "#5"));
		assertTrue(inner(web).getLastEvaluatedJavascript().contains("[\"cb1\", true]"));
		// Path form: the sequence 7 and the encoded arguments are path segments instead of the
		// query and fragment.
		page(web, "jsbridge://app/isAppInstalled/7/" + p("{\"identifier\":\"com.example.none\",\"callback\":\"cb2\"}"));
		assertTrue(inner(web).getLastEvaluatedJavascript().contains("[\"cb2\", false]"));
		page(web, "jsbridge://app/getAppsVerionCodeBatch?p=" + p("{\"identifier\":\"com.pelranor.lobby|com.example.none\",\"callback\":\"cb3\"}") + "#6");
		// The batch form splits identifiers on | and answers one code per identifier in order,
		// here 1 and then 0.
		assertTrue(inner(web).getLastEvaluatedJavascript().contains("[\"cb3\", [1,0]]"));
		page(web, "jsbridge://device/getInfo?p=" + p("{}") + "#9");
		// For an unknown method, the query form answers with sequence 9 as the callback name. The
		// path form answers through JsBridge.callback with r 1.
		assertTrue(inner(web).getLastEvaluatedJavascript().contains("[\"9\", 'no such method']"));
		page(web, "jsbridge://device/getInfo/11/x");
		assertEquals("window.JsBridge&&JsBridge.callback(11,{'r':1,'resultCode':'no such method'})", inner(web).getLastEvaluatedJavascript());
		// Bridge URLs do not navigate, so the page URL stays as loaded. A plain http URL is not
		// consumed.
		assertEquals("http://game.example.com/page.html", web.getUrl());
		assertFalse(page(web, "http://game.example.com/next.html"));
	}

	@Test
	public void suppliedClientLogsMalformedBridgeCallsAndPageWithoutDownloaderCloses() throws Exception {
		final List<String> warnings = new ArrayList<String>();
		// Installs a client that keeps the current author but records warnings. The finally block
		// installs a default client again so later tests are not affected.
		WebViewManager.getInstance().setClient(new WebViewPluginClient(null, WebViewManager.getInstance().getClient().mAuthor, new LogInterface() {
			public void d(String tag, String msg) {
			}

			public void i(String tag, String msg) {
			}

			public void w(String tag, String msg) {
				warnings.add(msg);
			}

			public void e(String tag, String msg) {
			}
		}, null, null, null));
		// With no downloader set, destroying the builder must still mark the view destroyed.
		WebViewManager.getInstance().getClient().mDownload = null;
		try {
			WebViewBaseBuilder builder = open("http://game.example.com/page.html");
			CustomWebView web = builder.getWebView();
			// %zz is not valid percent encoding. The call is still consumed, and each URL shape
			// logs exactly one illegal arg warning.
			assertTrue(page(web, "jsbridge://app/isAppInstalled?p=%zz#5"));
			page(web, "jsbridge://app/isAppInstalled/7/%zz");
			assertEquals(List.of("illegal arg", "illegal arg"), warnings);
			builder.onDestroy();
			assertTrue(web.isDestroyed);
		} finally {
			WebViewManager.getInstance().setClient(new WebViewPluginClient());
		}
	}

	@Test
	public void dispatchEventReachesPagesOnSameHostOnly() throws Exception {
		CustomWebView sender = open("http://game.example.com/a.html").getWebView();
		CustomWebView sameHost = open("http://game.example.com/b.html").getWebView();
		CustomWebView otherHost = open("http://other.example.org/c.html").getWebView();
		// Each page has its own sequence object, so the pages are separate bridge endpoints.
		assertNotSame(sender.getSequence(), sameHost.getSequence());
		page(sender, "jsbridge://event/dispatchEvent?p=" + p("{\"event\":\"hello\",\"data\":{\"x\":1}}") + "#1");
		// The payload carries the sender's URL with escaped slashes. The sender receives its own
		// event too, while the page on the other host receives no script.
		String expected = "native.execEventCallback(\"hello\",{\"x\":1},{\"url\":\"http:\\/\\/game.example.com\\/a.html\"})";
		assertTrue(inner(sameHost).getLastEvaluatedJavascript().contains(expected));
		assertTrue(inner(sender).getLastEvaluatedJavascript().contains(expected));
		assertNull(inner(otherHost).getLastEvaluatedJavascript());
	}

	@Test
	public void loginCookiesWrittenBeforeFirstLoadAndSonicPreload() throws Exception {
		String url = "http://game.example.com/page.html?async_cookie=1";
		CustomWebView web = open(url).getWebView();
		String answer = "";
		// With async_cookie=1 the test asks isAsyncDone up to 50 times, 50 ms apart, until the
		// answer contains true.
		for (int i = 0; i < 50 && !answer.contains("true"); i++) {
			Thread.sleep(50);
			page(web, "jsbridge://Cookie/isAsyncDone?p=" + p("{\"callback\":\"cbc\"}") + "#3");
			answer = inner(web).getLastEvaluatedJavascript();
		}
		assertTrue(answer, answer.contains("[\"cbc\", true]"));
		String cookie = com.tencent.smtt.sdk.CookieManager.getInstance().getCookie(url);
		assertTrue(cookie, cookie.contains("uin=o123") && cookie.contains("skey=@abc"));
		// The page itself was loaded with the full URL, query string included.
		assertEquals(url, inner(web).getLastLoadedUrl());
		assertTrue(page(web, "jsbridge://sonic/preload?p=" + p("{\"url\":\"http://game.example.com/next.html\"}") + "#4"));
		assertTrue(inner(web).getLastEvaluatedJavascript().contains("cbc"));
	}

	@Test
	public void builderBindsEngineAndRelaysLifecycleAndTitles() {
		WebViewBaseBuilder builder = open("http://game.example.com/page.html");
		CustomWebView web = builder.getWebView();
		// The view uses the engine held by WebAccelerateHelper rather than one of its own.
		assertSame(WebAccelerateHelper.getInstance().getEngine(), web.getPluginEngine());
		assertEquals("http://game.example.com/page.html", inner(web).getLastLoadedUrl());
		builder.onResume();
		builder.onPause();
		builder.onDestroy();
		// Resume, pause and destroy reach the plug-ins as events 11, 5 and 6, followed by the
		// onDestroy call, in this order.
		assertEquals(List.of("event 11", "event 5", "event 6", "destroy"), events);
		assertTrue(web.isDestroyed);
		android.webkit.WebView view = (android.webkit.WebView) web.getChildAt(0);
		// The title arrives after destroy and still reaches the host through the chrome client.
		inner(web).getWebChromeClient().onReceivedTitle(view, "活动页");
		assertEquals("活动页", activity.title);
	}
}
