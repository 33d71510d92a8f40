package com.tencent.rtmp.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.tencent.rtmp.FlvTestServer;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXRtmpApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FlvPlayerTest {
	private FlvTestServer server;
	private FlvPlayer player;
	private final List<Integer> events = new CopyOnWriteArrayList<Integer>();

	@Before
	public void setUp() throws Exception {
		server = new FlvTestServer(200);
		player = new FlvPlayer(RuntimeEnvironment.getApplication(), true);
		player.setPlayType(2);
		player.setPlayListener(new ITXLivePlayListener() {
			public void onPlayEvent(int event, Bundle param) {
				events.add(event);
			}

			public void onNetStatus(Bundle status) {
			}
		});
	}

	@After
	public void tearDown() {
		player.stop();
		server.stop();
	}

	/** Waits, letting the (paused) clock run along, so delayed retries on the player thread come due. */
	private static void until(BooleanSupplier done, int seconds) throws InterruptedException {
		for (int i = 0; i < seconds * 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	@Test
	public void vodPauseResumeAsksForTheRestAndEndOfFileFinishesLoading() throws Exception {
		String url = server.url("/vod.flv");
		assertEquals(0, player.start(url));
		until(() -> events.contains(2001), 5);
		assertTrue(player.isPlaying());
		player.pause();
		assertFalse(player.isPlaying());
		until(() -> player.mConnection == null, 5);
		int offset = TXRtmpApi.getFileOffset(url);
		assertTrue(offset > 0);
		player.resume();
		until(() -> TXRtmpApi.getLoadFinished(url) == 1, 10);
		assertTrue(server.requests.toString(), server.requests.contains("/vod.flv bytes=" + offset + "-"));
		assertEquals(server.flv.length, TXRtmpApi.getFileOffset(url));
		assertEquals(1, TXRtmpApi.getLoadFinished(url));
	}

	@Test
	public void missingFileEndsWithDisconnectEvent() throws Exception {
		player.start(server.url("/missing.flv"));
		until(() -> events.contains(-2301), 5);
		assertEquals(List.of(-2301), events);
		assertFalse(player.mIsPlaying);
	}

	@Test
	public void droppedConnectionRetriesThenGivesUp() throws Exception {
		player.setConnectRetryCount(20);
		assertEquals(3, player.mConnectRetryCount);
		player.setConnectRetryInterval(1);
		assertEquals(3, player.mConnectRetryInterval);
		player.setConnectRetryCount(2);
		player.start(server.dropUrl());
		until(() -> events.contains(-2301), 15);
		assertEquals(List.of(2103, 2103, -2301), events);
		// three connection attempts (the JDK may try each one twice)
		assertTrue(server.drops.get() >= 3);
	}

	@Test
	public void event2106RestartsWithSoftwareDecoding() throws Exception {
		String url = server.url("/vod.flv");
		player.setHWDec(true);
		player.start(url);
		TXRtmpApi.onPushEvent(url, false, 2106, new Bundle());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(player.mEnableHWDec);
		assertTrue(TXRtmpApi.isPlaying(url));
		assertEquals(List.of(), events);
	}
}
