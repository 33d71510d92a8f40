package com.tencent.qgame.livesdk.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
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

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerManagerTest {

	private static Object field(Object owner, Class<?> cls, String name) throws Exception {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	private static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void liveStreamPlaysIntoTheGamesTexture() throws Exception {
		FlvTestServer server = new FlvTestServer(20);
		final AtomicInteger pcmBytes = new AtomicInteger();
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
					assertSame(Looper.getMainLooper(), Looper.myLooper());
					events.add(event);
				}

				public void onNetStatus(Bundle status) {
					statuses.add(status);
				}
			});
			until(() -> events.contains(2004) && !statuses.isEmpty() && pcmBytes.get() >= 20 * 400);
			assertTrue(events.toString(), events.containsAll(List.of(2001, 2008, 2004)));
			assertTrue(statuses.get(0).containsKey("CPU_USAGE"));
			VideoDecoder decoder = (VideoDecoder) field(player, TXRtmpPlayer.class, "mHWVideoDecoder");
			assertSame(field(manager, UnityPlayerManager.class, "mSurface"), decoder.getSurface());
			assertEquals(20, decoder.getDecodedFrames());
			assertEquals(20 * 400, pcmBytes.get());
			manager.updateTexture();

			manager.stopPlay();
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
