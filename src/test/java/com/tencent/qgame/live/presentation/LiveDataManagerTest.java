/*
 * Tests LiveDataManager, a shared singleton, against one LocalWnsServer kept for the whole class.
 * A live session goes through apply, start, renew and end. Login binds the user id, and the
 * config, share and danmaku requests fill their fields. Model config falls back to saved
 * preferences when the server is down, and reports reach the CGI report endpoint. setUp
 * reinitializes the SDK, sets the account and clears the live info and model config. tearDown
 * clears the wns.server property that serverDown sets.
 */
package com.tencent.qgame.live.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tencent.qgame.live.LiveSdkManager;
import com.tencent.qgame.live.data.model.ModelConfig;
import com.tencent.qgame.live.util.LiveLog;
import com.tencent.qgame.live.wns.LiveAppData;
import com.tencent.qgame.livesdk.ipc.BridgeManager;
import com.tencent.wns.client.inte.WnsClientFactory;
import com.tencent.wns.server.LocalWnsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LiveDataManagerTest {
	/**
	 * Kept across tests. Its reports list collects what the report test sends.
	 */
	private static LocalWnsServer cgi;
	private final LiveDataManager data = LiveDataManager.getInstance();
	/**
	 * Callbacks append here. A copy-on-write list lets until() read the size while appends happen.
	 */
	private final List<String> results = new CopyOnWriteArrayList<String>();

	@Before
	public void setUp() throws Exception {
		if (cgi == null) {
			// the CGI address is a setting for a run, read when the constants load
			cgi = LocalWnsServer.start(0);
			System.setProperty("qgame.cgi_url", cgi.getUrl() + "/cgi");
		}
		Application app = RuntimeEnvironment.getApplication();
		LiveSdkManager.getInstance().setWnsCmd("1000", 1);
		LiveSdkManager.getInstance().initLiveSDK(1000, app, LiveAppData.getInstance(), true);
		LiveAppData.getInstance().setAccount("OPEN1", "AT1", 1);
		// The singleton keeps its fields between tests, so clearing them lets until() wait for
		// fresh values.
		data.modelConfig = null;
		data.mCurrentLiveInfo = null;
	}

	@After
	public void tearDown() {
		System.clearProperty("wns.server");
	}

	private static void until(BooleanSupplier done) throws InterruptedException {
		// Polls up to 300 times at 10 ms, about 3 s, idling the main looper so delivered answers
		// run. It returns quietly on timeout and leaves the next assert to fail.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void serverDown() {
		// Port 1 on localhost is closed, so requests over the WNS path fail and fallback paths are
		// exercised.
		System.setProperty("wns.server", "http://127.0.0.1:1");
	}

	@Test
	public void liveSessionApplyStartRenewEnd() throws Exception {
		data.applyLive("周末直播", "来玩", "game1", 7200);
		until(() -> data.mCurrentLiveInfo != null);
		String pid = data.mCurrentLiveInfo.pid;
		assertTrue(pid.startsWith("pid"));
		assertTrue(data.mCurrentLiveInfo.pushUrl.startsWith("rtmp://127.0.0.1/"));
		// modelConfig was cleared in setUp, so the apply answer is what set it, here with frame
		// rate 15.
		assertEquals(15, data.modelConfig.liveFrameRate);

		data.startLive(pid, data.mCurrentLiveInfo.sid, data.mCurrentLiveInfo.pushUrl, data.mCurrentLiveInfo.playUrl, "周末直播", "来玩",
				"game1", 0, 1200, 720, 1280, "", 0, (code, msg) -> results.add("start " + code), 0L);
		until(() -> results.size() == 1);
		assertEquals("周末直播", data.liveStartRspInfo.shareTitle);
		assertTrue(data.liveStartRspInfo.targetUrl.endsWith("/live/" + pid));

		data.renewLive(pid, 600);
		until(() -> data.liveRenewRspInfo != null);
		assertEquals(600, data.liveRenewRspInfo.duration);

		data.endLive(pid, (code, msg) -> results.add("end " + code));
		until(() -> results.size() == 2);
		// A second end of the same pid yields 300404, and an end with the server down yields
		// 300000, as the final list expects.
		data.endLive(pid, (code, msg) -> results.add("end again " + code));
		until(() -> results.size() == 3);
		serverDown();
		data.endLive(pid, (code, msg) -> results.add("end offline " + code));
		until(() -> results.size() == 4);
		assertEquals(Arrays.asList("start 0", "end 0", "end again 300404", "end offline 300000"), results);
	}

	@Test
	public void loginAndConfigsArriveAndPrefsAnswerWhenTheServerFails() throws Exception {
		data.loginAuth("OPEN1");
		until(() -> data.mUserProfile != null);
		assertTrue(data.mUserProfile.uid > 0);
		assertEquals(String.valueOf(data.mUserProfile.uid), WnsClientFactory.getThirdPartyWnsService().getBoundUid());

		data.getUserConfig("game22");
		until(() -> data.userConfigRspInfo != null);
		// The user config answer sets the log level to 3.
		assertEquals(3, LiveLog.getLogLevel());
		data.getShareContent("game22");
		until(() -> data.shareContent != null);
		assertEquals("游戏 game22 直播中", data.shareContent.title);
		data.getLatestDanmakus("vid9", 5);
		until(() -> data.videoLatestDanmakus != null);
		assertEquals(3, data.videoLatestDanmakus.danmakus.size());
		assertEquals("弹幕5@vid9", data.videoLatestDanmakus.danmakus.get(0).msg);
		// Asked from index 5, the answer holds 3 danmakus starting at 5, and the next index is 8,
		// which is 5 plus 3.
		assertEquals(8, data.videoLatestDanmakus.nextIndex);

		data.getModelConfig("game22");
		until(() -> data.modelConfig != null);
		ModelConfig fromServer = data.modelConfig;
		data.modelConfig = null;
		data.userConfig = null;
		serverDown();
		data.getModelConfig("game22");
		// A condition that never holds waits the full 3 s, so the failed request finishes before
		// the preferences are read.
		until(() -> false);
		ModelConfig fromPrefs = data.getModelConfigInfo("game22", RuntimeEnvironment.getApplication());
		assertFalse(fromPrefs.isDefaultValue);
		assertEquals(fromServer.soundSampleRate, fromPrefs.soundSampleRate);
		assertEquals(fromServer.codeRate, fromPrefs.codeRate);
		data.modelConfig = null;
		// A game with nothing saved gets the default values.
		assertTrue(data.getModelConfigInfo("game-unsaved", RuntimeEnvironment.getApplication()).isDefaultValue);
		assertNotNull(data.getUserConfigInfo("game22"));
	}

	@Test
	public void reportFallsBackToTheCgiReport() throws Exception {
		BridgeManager.getInstance().init(RuntimeEnvironment.getApplication(), "game1", "1000", 1920, 1080, 1, 44100, 1, false);
		serverDown();
		data.report(new ArrayList<String>(Arrays.asList("uin=1", "event=live")));
		// Two report entries are expected, one per string, recorded by the CGI server in order.
		until(() -> cgi.reports.size() == 2);
		assertEquals(Arrays.asList("uin=1", "event=live"), cgi.reports);
	}
}
