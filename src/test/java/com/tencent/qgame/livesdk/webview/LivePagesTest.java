package com.tencent.qgame.livesdk.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tencent.component.webview.ui.CustomWebView;
import com.tencent.qgame.livesdk.LiveSdkDataManager;
import com.tencent.qgame.livesdk.bridge.QGameBridge;
import com.tencent.qgame.livesdk.live_media.LiveBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LivePagesTest {
	private ActivityController<Activity> host;
	private QGameBridge bridge;

	@Before
	public void setUp() {
		// LiveBroadcastManager is one process-wide instance, so it is reset to keep the live
		// status checked later from carrying over from an earlier test.
		LiveBroadcastManager.instance().reset();
		host = Robolectric.buildActivity(Activity.class).setup();
		bridge = new QGameBridge(host.get(), "game1", "1000", 1920, 1080, 1);
		// OPEN7 is the open id the room page's AccountManager is expected to report before
		// setLogin replaces it.
		bridge.updateUserAccount(1, "app1", "OPEN7", "TOKEN7");
		bridge.setup(() -> { });
	}

	@After
	public void tearDown() {
		bridge.tearDown();
		host.destroy();
	}

	/**
	 * Polls at most 300 times, 10 ms apart, so about 3 s. A timeout returns silently and the
	 * caller's next assertion reports the failure. Each round idles the main looper so replies
	 * posted there from other threads actually run.
	 */
	private static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * The CustomWebView wraps the platform WebView as its child 0, and only that view's shadow
	 * records loaded URLs and evaluated scripts.
	 */
	private static ShadowWebView inner(CustomWebView web) {
		return shadowOf((android.webkit.WebView) web.getChildAt(0));
	}

	/** The page calls jsbridge://ui/<method> with its JSON argument; returns the script it got back. */
	private static String call(CustomWebView web, String method, String json) throws Exception {
		android.webkit.WebView view = (android.webkit.WebView) web.getChildAt(0);
		// The client must claim the jsbridge URL (return true) so it is handled as a call instead
		// of being loaded as a page.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
				"jsbridge://ui/" + method + "?p=" + URLEncoder.encode(json, "UTF-8") + "#1"));
		shadowOf(Looper.getMainLooper()).idle();
		// This is the last script evaluated on the view, so for a method that posts no reply
		// (showToast, popBack) it is just an older reply.
		return inner(web).getLastEvaluatedJavascript();
	}

	@Test
	public void roomPageOpensFullScreenAndAnswersItsCalls() throws Exception {
		bridge.enterLiveHall(host.get());
		// getNextStartedActivity takes the hall intent off the queue, so the next call sees only
		// the room intent.
		assertEquals(LiveSdkDataManager.getInstance().getLiveHallUrl("game1"),
				shadowOf(host.get()).getNextStartedActivity().getStringExtra("url"));
		bridge.enterLiveRoom(host.get(), "10086", false, 0, 0, 0, 0, false);
		Intent intent = shadowOf(host.get()).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
		String room = LiveSdkDataManager.getInstance().getLiveHoomUrl("game1", "10086", false);
		assertEquals(room, intent.getStringExtra("url"));
		// Building the activity from the captured intent is what makes it load the url extra into
		// its web view.
		ActivityController<BrowserActivity> page = Robolectric.buildActivity(BrowserActivity.class, intent).setup();
		BrowserActivity browser = page.get();
		assertEquals("OPEN7", AccountManager.getInstance().getOpenId());
		CustomWebView web = ((LiveWebViewBuilder) field(browser, "mBuilder")).getWebView();
		assertEquals(room, inner(web).getLastLoadedUrl());

		// The left button's label "关闭" given here is checked after setOnCloseHandler, which must
		// leave it unchanged.
		call(web, "setTitleButtons", "{\"title\":\"直播间\",\"left\":{\"title\":\"关闭\"}}");
		assertEquals("直播间", ((TextView) field(browser, "mTitleView")).getText().toString());
		call(web, "setRightButton", "{\"title\":\"分享\",\"callback\":\"onShare\",\"color\":\"#FF0000\"}");
		TextView right = browser.getRightText();
		assertEquals("分享", right.getText().toString());
		// The text "#FF0000" carries no alpha, yet the text colour is the opaque 0xFFFF0000.
		assertEquals(0xFFFF0000, right.getCurrentTextColor());
		// Clicking the button must evaluate script naming the callback "onShare" given with
		// setRightButton.
		right.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(inner(web).getLastEvaluatedJavascript().contains("onShare"));
		call(web, "setOnCloseHandler", "{\"callback\":\"onClose\"}");
		assertEquals("关闭", ((TextView) field(browser, "mLeftButton")).getText().toString());
		assertTrue(call(web, "setTitleVisible", "{\"visible\":false,\"callback\":\"cb1\"}").contains("cb1"));
		assertEquals(View.GONE, ((View) field(browser, "mTitleBar")).getVisibility());
		call(web, "showToast", "{\"toast\":\"你好\"}");
		assertEquals("你好", ShadowToast.getTextOfLatestToast());
		// Type 0 gives portrait, and the callback is answered at once.
		assertTrue(call(web, "setOrientation", "{\"type\":0,\"callback\":\"cb2\"}").contains("cb2"));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, browser.getRequestedOrientation());
		// No soft keyboard is shown under Robolectric, so the reported height is 0.
		assertTrue(call(web, "getKeyboardHeight", "{\"callback\":\"cb3\"}").contains("\"result\":0"));

		// openLive answers asynchronously, so one looper idle in call() is not enough and until()
		// waits for the cb4 reply.
		call(web, "openLive", "{\"title\":\"页面开播\",\"notify\":\"来\",\"callback\":\"cb4\"}");
		until(() -> inner(web).getLastEvaluatedJavascript().contains("cb4"));
		assertTrue(inner(web).getLastEvaluatedJavascript().contains("\"error\":0"));
		assertTrue(call(web, "getLiveState", "{\"callback\":\"cb5\"}").contains("\"state\":1"));
		call(web, "stopLive", "{\"callback\":\"cb6\"}");
		// stopLive also finishes off the main thread, so the test waits for the broadcast status
		// it leads to.
		until(() -> LiveBroadcastManager.instance().getLiveBroadcastStatus() == 8);

		call(web, "setLogin", "{\"pgg_openid\":\"OPEN9\",\"pgg_access_token\":\"T9\",\"pgg_type\":2,\"callback\":\"cb7\"}");
		assertEquals("OPEN9", AccountManager.getInstance().getOpenId());
		// With no page history, popBack finishes the activity instead of going back.
		call(web, "popBack", "{}");
		assertTrue(browser.isFinishing());
		page.destroy();
		// an opaque white given as text is a colour, not the reset marker -1
		assertEquals(0xFFFFFF, UIApiPlugin.getColorFromJSON(new org.json.JSONObject("{\"c\":\"#FFFFFF\"}"), "c"));
	}

	@Test
	public void inGameOverlayChangesSizeDragsKeepsItsHistoryAndCloses() throws Exception {
		// Every status the bridge reports is recorded in order, for the sequence checks below.
		final java.util.List<Integer> states = new java.util.ArrayList<Integer>();
		bridge.setWebViewStatusChangedListener(states::add);
		bridge.enterLiveRoomInGame(host.get(), "10086", false, 5, 10, 200, 200, true);
		shadowOf(Looper.getMainLooper()).idle();
		BrowserManager manager = BrowserManager.getInstance();
		assertEquals(200, field(manager, "mSmallWindowWidth"));
		// 200 was passed as both width and height, yet the height is 112, so the manager does not
		// keep the height argument as given.
		assertEquals(112, field(manager, "mSmallWindowHeight"));
		View overlay = (View) field(manager, "mContentLayout");
		assertTrue(overlay.getParent() != null);
		CustomWebView web = ((LiveWebViewBuilder) field(manager, "mBuilder")).getWebView();
		String room = LiveSdkDataManager.getInstance().getLiveHoomUrl("game1", "10086", false);
		assertEquals(room, inner(web).getLastLoadedUrl());

		// The small-window change is animated, so the clock is run 2 s ahead to finish it.
		call(web, "showSmallWindow", "{\"callback\":\"s1\"}");
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		// The overlay keeps its full width, 320 px in this test's display, and is scaled down to
		// the 200 px small width: 200 / 320 = 0.625.
		assertEquals(200f / 320, overlay.getScaleX(), 0.01);
		web.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 50, 50, 0));
		// A drag to x = 5000 must be clamped so the window stays on screen.
		web.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, 5000, 50, 0));
		// Scaling is about the centre, so the visible right edge is left + width * (1 + scale) / 2
		// + translationX. With width 320 and scale 0.625, that is left + 260 + translationX, which
		// must equal the 320 px screen edge.
		assertEquals(320, overlay.getLeft() + overlay.getWidth() * (1 + overlay.getScaleX()) / 2 + overlay.getTranslationX(), 0.5);
		call(web, "showFullScreen", "{\"callback\":\"s2\"}");
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertEquals(1f, overlay.getScaleX(), 0.001);
		call(web, "hideLiveHallWindow", "{\"callback\":\"s3\"}");
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		View logo = (View) field(manager, "mLogoView");
		assertEquals(View.VISIBLE, logo.getVisibility());
		logo.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertEquals(View.GONE, logo.getVisibility());
		// Each of the five steps reported one status. Opening, small window, full screen, hiding
		// and the logo click gave 0, 2, 3, 4 and 2.
		assertEquals(java.util.List.of(0, 2, 3, 4, 2), states);

		String next = "http://live.example.com/next?_pggwv=16";
		call(web, "openUrl", "{\"url\":\"" + next + "\"}");
		assertEquals(next, inner(web).getLastLoadedUrl());
		// After openUrl there is history, so popBack returns to the room URL and the overlay stays
		// open.
		call(web, "popBack", "{}");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(room, inner(web).getLastLoadedUrl());
		((android.webkit.WebView) web.getChildAt(0)).loadUrl("about:blank");
		// An account update reloads the room URL, not the page the view currently shows
		// (about:blank here).
		bridge.notifyUserAccountUpdate();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(room, inner(web).getLastLoadedUrl());

		call(web, "hideLiveHallWindow", "{\"callback\":\"s4\"}");
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, logo.getVisibility());
		// Besides a logo click, showFullScreen also brings the page back and hides the logo.
		call(web, "showFullScreen", "{\"callback\":\"s5\"}");
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertEquals(View.GONE, logo.getVisibility());

		bridge.closeLiveRoom();
		shadowOf(Looper.getMainLooper()).idle();
		// Closing detaches the overlay from its window, and the last status reported is 1.
		assertEquals(null, overlay.getParent());
		assertEquals(Integer.valueOf(1), states.get(states.size() - 1));

		// reopened: each page event is handled once
		bridge.enterLiveRoomInGame(host.get(), "10086", false, 5, 10, 200, 200, true);
		shadowOf(Looper.getMainLooper()).idle();
		// The status from reopening is dropped, so only the one showSmallWindow's statuses remain.
		states.clear();
		call(((LiveWebViewBuilder) field(manager, "mBuilder")).getWebView(), "showSmallWindow", "{\"callback\":\"s6\"}");
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		// Exactly one status shows that handlers from the first session did not stay attached and
		// answer twice.
		assertEquals(java.util.List.of(2), states);
		bridge.closeLiveRoom();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Only fields declared on the runtime class itself are found. A renamed field throws
	 * NoSuchFieldException and fails the test.
	 */
	private static Object field(Object owner, String name) throws Exception {
		java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}
}
