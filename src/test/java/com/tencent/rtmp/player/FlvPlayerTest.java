/*
 * Plays FLV files from a FlvTestServer of 200 frames through FlvPlayer, recording each play event
 * code the listener receives. The tests cover VOD pause and Range resume, a 404, retry limits, a
 * stopped handler against a new connection, and event 2106. TXRtmpApi keeps per-URL state (file
 * offset, load finished, playing) that the tests read. Package-private player fields such as
 * mConnection and mFlvHandler are inspected directly.
 */
package com.tencent.rtmp.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.tencent.rtmp.FlvTestServer;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXRtmpApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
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
		// 200 video frames, each followed by an audio tag.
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
		// Runs seconds * 100 rounds of 10 ms, each advancing the paused main clock by the same 10
		// ms.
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
		// Pausing drops the HTTP connection, so the test waits for it to be cleared before reading
		// the saved offset.
		until(() -> player.mConnection == null, 5);
		int offset = TXRtmpApi.getFileOffset(url);
		assertTrue(offset > 0);
		player.resume();
		until(() -> TXRtmpApi.getLoadFinished(url) == 1, 10);
		// The server records a request as "path Range", so a resume must ask for
		// "bytes=<offset>-", the rest of the file.
		assertTrue(server.requests.toString(), server.requests.contains("/vod.flv bytes=" + offset + "-"));
		assertEquals(server.flv.length, TXRtmpApi.getFileOffset(url));
		assertEquals(1, TXRtmpApi.getLoadFinished(url));
	}

	@Test
	public void missingFileEndsWithDisconnectEvent() throws Exception {
		player.start(server.url("/missing.flv"));
		until(() -> events.contains(-2301), 5);
		// A 404 gives -2301 and nothing else, with no earlier event.
		assertEquals(List.of(-2301), events);
		assertFalse(player.mIsPlaying);
	}

	@Test
	public void droppedConnectionRetriesThenGivesUp() throws Exception {
		player.setConnectRetryCount(20);
		// Setters clamp their input: a count of 20 becomes 3, and an interval of 1 is raised to 3.
		assertEquals(3, player.mConnectRetryCount);
		player.setConnectRetryInterval(1);
		assertEquals(3, player.mConnectRetryInterval);
		player.setConnectRetryCount(2);
		player.start(server.dropUrl());
		until(() -> events.contains(-2301), 15);
		// A limit of 2 means two retries, each reported as 2103, then -2301. That makes three
		// connection attempts.
		assertEquals(List.of(2103, 2103, -2301), events);
		// three connection attempts (the JDK may try each one twice)
		assertTrue(server.drops.get() >= 3);
	}

	@Test
	public void aStoppedHandlerLeavesTheNewConnectionAlone() throws Exception {
		// /live.flv keeps each connection open about 3 s after sending the file, so the first
		// stream is still readable when stop() is called.
		player.setPlayType(1);
		player.start(server.url("/live.flv?s=a"));
		until(() -> events.contains(2001) && player.mInputStream != null, 5);
		FlvMessageHandler stopped = (FlvMessageHandler) player.mFlvHandler;
		InputStream a = player.mInputStream;
		player.stop();
		String b = server.url("/live.flv?s=b");
		player.start(b);
		until(() -> player.mInputStream != null && player.mInputStream != a, 5);
		HttpURLConnection connection = player.mConnection;
		// what the stopped handler's thread may still do once the new start has connected: run the
		// disconnect stop() queued, and reconnect after its own read failed
		stopped.handleMessage(Message.obtain(stopped, 102));
		Thread old = new Thread(player::asyncReconnect);
		old.start();
		old.join();
		// The old thread's reconnect must not queue a reconnect (103) on the new handler.
		assertFalse(player.mFlvHandler.hasMessages(103));
		try {
			// The stream from the stopped start must be closed, so reading it throws.
			a.read();
			fail("the stopped handler's connection is open");
		} catch (IOException expected) {
		}
		until(() -> TXRtmpApi.getFileOffset(b) == server.flv.length, 5);
		// The new start's connection must still be the one in use after the stale stop and
		// reconnect ran.
		assertSame(connection, player.mConnection);
		assertEquals(server.flv.length, TXRtmpApi.getFileOffset(b));
	}

	@Test
	public void event2106RestartsWithSoftwareDecoding() throws Exception {
		String url = server.url("/vod.flv");
		player.setHWDec(true);
		player.start(url);
		// The 2106 event is injected for this URL as if the decoder had sent it.
		TXRtmpApi.onPushEvent(url, false, 2106, new Bundle());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(player.mEnableHWDec);
		assertTrue(TXRtmpApi.isPlaying(url));
		// The restart with software decoding is silent: no event had reached the listener by then.
		assertEquals(List.of(), events);
	}
}
