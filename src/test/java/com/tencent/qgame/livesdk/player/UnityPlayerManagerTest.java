/*
 * Plays FLV streams from a local FlvTestServer through UnityPlayerManager into a game texture.
 * Each test starts play and takes the QGameUnityPlayer from the manager's private mPlayer field.
 * It then attaches a listener that records event codes. The tests poll with until, which advances
 * the paused main-looper clock so delayed work comes due. Private fields for the decoder, input
 * stream and connection are read by reflection to count decoded frames and to check that streams
 * are closed and connections released. Expectations cover reconnecting after a drop, switching
 * streams, replaying on a push event, and the audio and surface output.
 */
package com.tencent.qgame.livesdk.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.tencent.rtmp.FlvTestServer;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXRtmpApi;
import com.tencent.rtmp.player.FlvPlayer;
import com.tencent.rtmp.player.QGameUnityPlayer;
import com.tencent.rtmp.player.TXRtmpPlayer;
import com.tencent.rtmp.video.VideoDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerManagerTest {

	/**
	 * getDeclaredField looks only at the given class, so callers pass the superclass that declares
	 * the field, such as TXRtmpPlayer or FlvPlayer.
	 */
	private static Object field(Object owner, Class<?> cls, String name) throws Exception {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/** Waits, letting the (paused) clock run along, so delayed retries on the player thread come due. */
	private static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	/** Lets the player's retry interval (3 s) pass on the paused clock. */
	private static void retryIntervalPasses() throws InterruptedException {
		for (int i = 0; i < 400; i++) {
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	private static int decoded(QGameUnityPlayer player) {
		try {
			VideoDecoder decoder = (VideoDecoder) field(player, TXRtmpPlayer.class, "mHWVideoDecoder");
			// Returns 0 until the decoder field has been set.
			return decoder == null ? 0 : decoder.getDecodedFrames();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static QGameUnityPlayer play(UnityPlayerManager manager, String url, List<Integer> events) throws Exception {
		manager.startPlay(url);
		// The player exists only after startPlay, so the listener is attached afterwards.
		QGameUnityPlayer player = (QGameUnityPlayer) field(manager, UnityPlayerManager.class, "mPlayer");
		player.setPlayListener(new ITXLivePlayListener() {
			public void onPlayEvent(int event, Bundle param) {
				events.add(event);
			}

			public void onNetStatus(Bundle status) {
			}
		});
		return player;
	}

	@Test
	public void droppedLiveStreamReconnectsAndPlaysOn() throws Exception {
		FlvTestServer server = new FlvTestServer(20);
		List<Integer> events = new CopyOnWriteArrayList<Integer>();
		try {
			UnityPlayerManager manager = new UnityPlayerManager(RuntimeEnvironment.getApplication());
			manager.initUnityPlayer(7, 1280, 720, 640, 360);
			QGameUnityPlayer player = play(manager, server.url("/flaky.flv"), events);
			// The wait needs event 2103, a 2004 recorded after it, and at least 23 decoded frames.
			until(() -> events.contains(2103) && events.lastIndexOf(2004) > events.indexOf(2103) && decoded(player) >= 23);
			// The count is expected to be exactly 23, written as 3 + 20, and -2301 must never
			// appear.
			assertEquals(3 + 20, decoded(player));
			assertFalse(events.toString(), events.contains(-2301));
			manager.stopPlay();
		} finally {
			server.stop();
		}
	}

	@Test
	public void stopThenPlaySwitchesStreams() throws Exception {
		FlvTestServer server = new FlvTestServer(20);
		List<Integer> events = new CopyOnWriteArrayList<Integer>();
		try {
			UnityPlayerManager manager = new UnityPlayerManager(RuntimeEnvironment.getApplication());
			manager.initUnityPlayer(7, 1280, 720, 640, 360);
			QGameUnityPlayer player = play(manager, server.url("/live.flv?s=a"), events);
			until(() -> decoded(player) == 20);
			// The first stream is kept so the test can later check that it was closed by the
			// switch.
			InputStream a = (InputStream) field(player, FlvPlayer.class, "mInputStream");
			manager.stopPlay();
			// Clearing makes the later assertions see only the second stream's events.
			events.clear();
			String b = server.url("/live.flv?s=b");
			play(manager, b, events);
			// The same player object serves the second URL, and its decoder count is expected to
			// be 20 again.
			until(() -> decoded(player) == 20 && events.contains(2004));
			retryIntervalPasses();
			assertTrue(events.toString(), events.containsAll(List.of(2001, 2004)));
			assertFalse(events.toString(), events.contains(2103) || events.contains(-2301));
			assertEquals(20, decoded(player));
			// A single request for b shows there was no reconnect during the retry interval.
			assertEquals(1, Collections.frequency(server.requests, "/live.flv?s=b"));
			assertEquals(b, ((HttpURLConnection) field(player, FlvPlayer.class, "mConnection")).getURL().toString());
			try {
				// Reading a closed stream throws IOException; a read that returns means the stream
				// stayed open.
				a.read();
				fail("the first stream's connection is still open");
			} catch (IOException expected) {
			}

			// the engine asks for software decoding: the same stream plays again
			events.clear();
			// Event 2106 for URL b is fed in as if the engine sent it; a second request for b
			// below shows the stream was opened again.
			TXRtmpApi.onPushEvent(b, false, 2106, new Bundle());
			until(() -> events.contains(2003));
			retryIntervalPasses();
			assertFalse(events.toString(), events.contains(2103) || events.contains(-2301));
			assertEquals(2, Collections.frequency(server.requests, "/live.flv?s=b"));
			manager.stopPlay();
		} finally {
			server.stop();
		}
	}

	@Test
	public void liveStreamPlaysIntoTheGamesTexture() throws Exception {
		FlvTestServer server = new FlvTestServer(20);
		final AtomicInteger pcmBytes = new AtomicInteger();
		// The listener sums every PCM byte written to an AudioTrack.
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> pcmBytes.addAndGet(data.length));
		final List<Integer> events = new CopyOnWriteArrayList<Integer>();
		final List<Bundle> statuses = new CopyOnWriteArrayList<Bundle>();
		try {
			UnityPlayerManager manager = new UnityPlayerManager(RuntimeEnvironment.getApplication());
			manager.initUnityPlayer(7, 1280, 720, 640, 360);
			String url = server.url("/live.flv");
			manager.startPlay(url);
			final QGameUnityPlayer player = (QGameUnityPlayer) field(manager, UnityPlayerManager.class, "mPlayer");
			player.setPlayListener(new ITXLivePlayListener() {
				public void onPlayEvent(int event, Bundle param) {
					// Play events must be delivered on the main looper.
					assertSame(Looper.getMainLooper(), Looper.myLooper());
					events.add(event);
				}

				public void onNetStatus(Bundle status) {
					statuses.add(status);
				}
			});
			// 20 frames at 400 PCM bytes each, 8000 bytes, is the exact audio total expected.
			until(() -> events.contains(2004) && !statuses.isEmpty() && pcmBytes.get() >= 20 * 400);
			assertTrue(events.toString(), events.containsAll(List.of(2001, 2008, 2004)));
			assertTrue(statuses.get(0).containsKey("CPU_USAGE"));
			VideoDecoder decoder = (VideoDecoder) field(player, TXRtmpPlayer.class, "mHWVideoDecoder");
			// Frames are decoded onto the manager's own surface, which updateTexture then uses.
			assertSame(field(manager, UnityPlayerManager.class, "mSurface"), decoder.getSurface());
			assertEquals(20, decoder.getDecodedFrames());
			assertEquals(20 * 400, pcmBytes.get());
			manager.updateTexture();

			manager.stopPlay();
			// The connection is released asynchronously after stopPlay, so the field is polled
			// until it becomes null.
			until(() -> {
				try {
					return field(player, FlvPlayer.class, "mConnection") == null;
				} catch (Exception e) {
					throw new AssertionError(e);
				}
			});
			assertNull(field(player, FlvPlayer.class, "mConnection"));
			assertFalse(TXRtmpApi.isPlaying(url));
		} finally {
			server.stop();
		}
	}
}
