/*
 * Exercises QGameBridge running live features in the same process. Each test resets the shared
 * LiveBroadcastManager and LiveDataManager singletons and builds a fresh bridge. It logs in an
 * account, then registers listeners that collect status codes and errors into thread-safe lists.
 * Work such as starting, stopping, sharing and logging in finishes asynchronously, so the tests
 * poll with until, which also idles the main looper. In these tests status 4 follows a start, 8
 * follows a stop and 9 follows a server failure. Setting the wns.server property sends requests to
 * an address where nothing listens, and tearDown clears it.
 */
package com.tencent.qgame.livesdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tencent.qgame.live.presentation.LiveDataManager;
import com.tencent.qgame.livesdk.live_media.LiveBroadcastManager;
import com.tencent.qgame.livesdk.widget.WidgetManager;
import com.tencent.rtmp.FlvTestServer;
import com.tencent.rtmp.TXRtmpApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class QGameBridgeTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Listeners may add from another thread while the test reads, so copy-on-write lists avoid
	 * concurrent modification.
	 */
	private final List<Integer> statuses = new CopyOnWriteArrayList<Integer>();
	private final List<String> errors = new CopyOnWriteArrayList<String>();
	private QGameBridge bridge;

	@Before
	public void setUp() {
		// The singletons outlive a single test; clearing them keeps one test's live state, config
		// or profile from leaking into the next.
		LiveBroadcastManager.instance().reset();
		LiveDataManager.getInstance().modelConfig = null;
		LiveDataManager.getInstance().mUserProfile = null;
		bridge = new QGameBridge(app, "game1", "1000", 1920, 1080, 1);
		bridge.updateUserAccount(1, "app1", "OPEN7", "TOKEN7");
		// setup must return true; its callback records "account" as an error, so any test that
		// expects no errors fails if that callback runs.
		assertTrue(bridge.setup(() -> errors.add("account")));
		bridge.setLiveStatusChangedListener(statuses::add);
		bridge.setErrorCodeListener((code, msg) -> errors.add(code + " " + msg));
	}

	@After
	public void tearDown() {
		bridge.tearDown();
		// Clearing here restores the default server even when a test failed before clearing the
		// property itself.
		System.clearProperty("wns.server");
	}

	/**
	 * Polls up to 300 times at 10 ms, about 3 s, and returns quietly on timeout so the assertion
	 * that follows reports the failure.
	 */
	private static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void startLive() throws InterruptedException {
		assertTrue(bridge.startLiveBroadcast("周末直播", "来玩"));
		until(() -> statuses.contains(4));
		assertEquals(4, bridge.getLiveBroadcastStatus());
	}

	@Test
	public void liveStartsAndStops() throws Exception {
		startLive();
		// A live broadcast is expected to report 20 frames per second.
		assertEquals(20, bridge.getLiveFrameRate());
		assertTrue(bridge.stopLiveBroadcast());
		until(() -> statuses.contains(8));
		// Exactly 4 and then 8 means no other status was reported between start and stop.
		assertEquals(List.of(4, 8), statuses);
		assertEquals(8, bridge.getLiveBroadcastStatus());
		assertTrue(errors.isEmpty());
	}

	@Test
	public void serverErrorEndsWithItsCodeAndResetAllowsARestart() throws Exception {
		// Port 1 on the loopback address has no server, so the bridge's requests fail.
		System.setProperty("wns.server", "http://127.0.0.1:1");
		bridge.startLiveBroadcast("周末直播", "来玩");
		until(() -> statuses.contains(9));
		assertEquals(9, bridge.getLiveBroadcastStatus());
		assertNotEquals(0, bridge.getErrorCode());
		assertTrue(errors.get(0).startsWith(bridge.getErrorCode() + " "));
		// While in status 9, another start is expected to leave the status at 9; only reset makes
		// a start possible again.
		bridge.startLiveBroadcast("周末直播", "来玩");
		assertEquals(9, bridge.getLiveBroadcastStatus());

		System.clearProperty("wns.server");
		// reset must succeed after the property is cleared, so the following start reaches the
		// real server and goes live.
		assertTrue(bridge.reset());
		startLive();
	}

	@Test
	public void shareReachesTheShareListener() throws Exception {
		final List<String> shared = new ArrayList<String>();
		bridge.setShareListener((title, desc, url, image) -> shared.add(title + "|" + url));
		startLive();
		bridge.shareLiveBroadcast();
		String pid = LiveDataManager.getInstance().getCurrentLiveInfo().pid;
		assertEquals(1, shared.size());
		// The title is the broadcast's title, and the URL ends with "/live/" plus the current
		// program id.
		assertTrue(shared.get(0), shared.get(0).startsWith("周末直播|") && shared.get(0).endsWith("/live/" + pid));
	}

	@Test
	public void shareBeforeTheLiveFetchesTheGamesContentAndShares() throws Exception {
		// With no cached share content, the bridge has to fetch the game's content before calling
		// the listener, which is why the test waits.
		LiveDataManager.getInstance().shareContent = null;
		final List<String> shared = new ArrayList<String>();
		bridge.setShareListener((title, desc, url, image) -> shared.add(title + "|" + desc + "|" + url + "|" + image));
		bridge.shareLiveBroadcast();
		until(() -> !shared.isEmpty());
		assertEquals(1, shared.size());
		// The fetched title, description, page URL and image URL are expected to name the game id,
		// here game1.
		assertTrue(shared.get(0), shared.get(0).matches("游戏 game1 直播中\\|快来看看\\|http://.*/share/game1\\|http://.*/share/game1\\.png"));
	}

	@Test
	public void accountUpdateLogsTheUserIn() throws Exception {
		bridge.updateUserAccount(2, "app2", "OPEN8", "TOKEN8");
		bridge.notifyUserAccountUpdate();
		// notifyUserAccountUpdate logs in asynchronously; the profile is set only once the login
		// completes.
		until(() -> LiveDataManager.getInstance().mUserProfile != null);
		assertTrue(LiveDataManager.getInstance().mUserProfile.uid > 0);
	}

	@Test
	public void liveHallNeedsEnoughAvailableMemory() {
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		// 100L << 20 is 100 MiB, which must be too little; 500 MiB below must be enough.
		info.availMem = 100L << 20;
		shadowOf(am).setMemoryInfo(info);
		assertFalse(bridge.isSupportLiveHall());
		info.availMem = 500L << 20;
		shadowOf(am).setMemoryInfo(info);
		assertTrue(bridge.isSupportLiveHall());
	}

	@Test
	public void danmakuReachTheWidgetWhichShowsAndHides() throws Exception {
		final List<String> comments = new CopyOnWriteArrayList<String>();
		bridge.setCommentReceiveListener((nick, content) -> comments.add(content));
		// Enabling danmaku before the start makes the widget exist once the broadcast is live.
		bridge.setDanmakuEnabled(true);
		startLive();
		until(() -> comments.size() >= 3);
		String pid = LiveDataManager.getInstance().getCurrentLiveInfo().pid;
		// Each comment is expected as "弹幕" plus its index, "@" and the program id.
		assertEquals("弹幕0@" + pid, comments.get(0));
		View panel = WidgetManager.getInstance().getWidget().getView();
		assertEquals(pid, WidgetManager.getInstance().getWidget().getProgramId());
		// The widget's first child shows the nickname, ": " and the content.
		assertEquals("观众0: 弹幕0@" + pid, ((TextView) ((android.view.ViewGroup) panel).getChildAt(0)).getText().toString());
		bridge.hideDanmaku();
		assertEquals(View.GONE, panel.getVisibility());
		bridge.showDanmaku();
		assertEquals(View.VISIBLE, panel.getVisibility());
	}

	@Test
	public void videoPlaysThroughTheUnityBridge() throws Exception {
		FlvTestServer server = new FlvTestServer(5);
		try {
			Unity3D unity = new Unity3D(app, "game1", "1000", 1920, 1080, 1);
			// The texture is set before initVideoPlayer, the order the Unity bridge is driven in
			// here.
			unity.setVideoTexture(7, 640, 360);
			unity.initVideoPlayer();
			String url = server.url("/live.flv");
			unity.playVideo(url);
			until(() -> TXRtmpApi.isPlaying(url));
			assertTrue(TXRtmpApi.isPlaying(url));
			unity.updateTexture();
			unity.stopVideo();
			// Stopping is also asynchronous, so isPlaying for the URL is polled until it turns
			// false.
			until(() -> !TXRtmpApi.isPlaying(url));
			assertFalse(TXRtmpApi.isPlaying(url));
			unity.tearDown();
		} finally {
			server.stop();
		}
	}
}
