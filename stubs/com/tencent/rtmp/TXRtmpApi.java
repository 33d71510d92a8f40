// Stand-in for the video engine's native bridge: decoding and rendering are a device matter, so this
// keeps per-URL listeners and play state and splits the fed HTTP-FLV stream into tags from the
// public FLV layout (9-byte header; 11-byte tag header + body + 4-byte back pointer). Video tags go
// to the URL's data listener (the first one also sends event 2004 with hardware decoding, 2003
// without), raw PCM audio tags go to onPcmData, and a status bundle goes to the play listener at
// most once a second while data flows.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TXRtmpApi {
	public interface FlvConnectListener {
		void onRecvConnectNofity();
	}

	public interface RtmpDataListener {
		void onPcmData(String url, byte[] data, int sampleRate, int channels, long ts);

		void onVideoData(String url, byte[] data, int frameType, int gopIndex, int frameIndex, int angle, long ts);
	}

	public interface RenderListener {
		void notifyRender(int width, int height, int rotation);
	}

	public static final int EVT_CONNECT_SUCC = 2001;
	public static final int EVT_RCV_FIRST_I_FRAME_SW = 2003;
	public static final int EVT_RCV_FIRST_I_FRAME_HW = 2004;
	public static final int PLAY_ERR_NET_DISCONNECT = -2301;
	private static final int FLV_HEADER = 9;
	private static final int TAG_HEADER = 11;

	private static final Map<String, ITXLivePlayListener> playListeners = new ConcurrentHashMap<String, ITXLivePlayListener>();
	private static final Map<String, FlvConnectListener> connectListeners = new ConcurrentHashMap<String, FlvConnectListener>();
	private static final Map<String, RtmpDataListener> dataListeners = new ConcurrentHashMap<String, RtmpDataListener>();
	private static final Map<String, Stream> streams = new ConcurrentHashMap<String, Stream>();
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** The play state of one URL and its FLV parser. */
	private static final class Stream {
		int type;
		boolean playing;
		boolean paused;
		boolean hwDecode;
		int loadFinished;
		String serverIp = "";
		long fed;
		boolean headerDone;
		final ByteArrayOutputStream pending = new ByteArrayOutputStream();
		int frameIndex;
		int gopIndex;
		boolean firstFrameSent;
		long lastStatus;
		final List<long[]> keyFrames = new ArrayList<long[]>();
		Object config;
	}

	private static Stream stream(String url) {
		Stream s = streams.get(url);
		if (s == null) {
			s = new Stream();
			streams.put(url, s);
		}
		return s;
	}

	public static void addPlayListener(String url, ITXLivePlayListener listener) {
		if (url != null && listener != null) {
			playListeners.put(url, listener);
		}
	}

	public static void delPlayListener(String url) {
		if (url != null) {
			playListeners.remove(url);
		}
	}

	public static void addFlvConnectListener(String url, FlvConnectListener listener) {
		connectListeners.put(url, listener);
	}

	public static void delFlvConnectListener(String url) {
		if (url != null) {
			connectListeners.remove(url);
		}
	}

	public static void addRtmpDataListener(String url, RtmpDataListener listener) {
		dataListeners.put(url, listener);
	}

	public static void delRtmpDataListener(String url) {
		if (url != null) {
			dataListeners.remove(url);
		}
	}

	/** Types 1 (live) and 2 (VOD) are HTTP-FLV: the player is told to connect, on the main looper. */
	public static void startPlay(final String url, int type) {
		Stream s = stream(url);
		s.type = type;
		s.playing = true;
		s.paused = false;
		if (type == 1 || type == 2) {
			mainHandler.post(new Runnable() {
				public void run() {
					FlvConnectListener l = connectListeners.get(url);
					if (l != null) {
						l.onRecvConnectNofity();
					}
				}
			});
		}
	}

	public static void stopPlay(String url) {
		if (url != null) {
			streams.remove(url);
		}
	}

	public static boolean isPlaying(String url) {
		Stream s = url == null ? null : streams.get(url);
		return s != null && s.playing && !s.paused;
	}

	public static void enableHardwareDecode(String url, boolean enable) {
		stream(url).hwDecode = enable;
	}

	public static void pause(String url) {
		stream(url).paused = true;
	}

	public static void resume(String url) {
		stream(url).paused = false;
	}

	/**
	 * The byte offset to restart from for a play time in ms: for VOD (type 2) the last key frame at
	 * or before it (0 when none is known); a live stream starts again from byte 0, header unread,
	 * and forgets the old connection's key frames. The parser restarts there.
	 */
	public static int seek(String url, int timeMs) {
		Stream s = stream(url);
		long offset = 0;
		if (s.type != 2) {
			s.keyFrames.clear();
		}
		for (long[] key : s.keyFrames) {
			if (key[0] <= timeMs) {
				offset = key[1];
			}
		}
		s.pending.reset();
		s.fed = offset;
		s.headerDone = offset > 0;
		s.firstFrameSent = false;
		return (int) offset;
	}

	/** Bytes of the file fed so far (from the last seek position). */
	public static int getFileOffset(String url) {
		return (int) stream(url).fed;
	}

	/** 0 loading, 1 finished; -2301 also ends playback with event -2301. */
	public static void setLoadFinished(String url, int state) {
		stream(url).loadFinished = state;
		if (state == PLAY_ERR_NET_DISCONNECT) {
			Bundle b = new Bundle();
			b.putString("EVT_DESCRIPTION", "loading failed");
			onPushEvent(url, false, PLAY_ERR_NET_DISCONNECT, b);
		}
	}

	public static int getLoadFinished(String url) {
		return stream(url).loadFinished;
	}

	public static void onPushEvent(String url, boolean isPush, int event, Bundle params) {
		ITXLivePlayListener l = url == null ? null : playListeners.get(url);
		if (l != null) {
			l.onPlayEvent(event, params);
		}
	}

	public static void notifyConnectedServerIP(String url, String ip) {
		stream(url).serverIp = ip;
	}

	/**
	 * Feeds stream bytes; complete tags are handed on. Returns the size of the tag still in
	 * progress (the part not yet complete).
	 */
	public static int parseStreamData(String url, byte[] data, int len) {
		Stream s = stream(url);
		s.fed += len;
		s.pending.write(data, 0, len);
		byte[] buf = s.pending.toByteArray();
		int pos = 0;
		if (!s.headerDone) {
			if (buf.length < FLV_HEADER + 4) {
				return buf.length;
			}
			pos = FLV_HEADER + 4;
			s.headerDone = true;
		}
		long tagStart = s.fed - buf.length + pos;
		while (buf.length - pos >= TAG_HEADER) {
			int type = buf[pos] & 0x1F;
			int size = ((buf[pos + 1] & 0xFF) << 16) | ((buf[pos + 2] & 0xFF) << 8) | (buf[pos + 3] & 0xFF);
			long ts = ((buf[pos + 7] & 0xFFL) << 24) | ((buf[pos + 4] & 0xFFL) << 16) | ((buf[pos + 5] & 0xFFL) << 8) | (buf[pos + 6] & 0xFFL);
			if (buf.length - pos < TAG_HEADER + size + 4) {
				break;
			}
			byte[] body = new byte[size];
			System.arraycopy(buf, pos + TAG_HEADER, body, 0, size);
			onTag(url, s, type, body, ts, tagStart);
			pos += TAG_HEADER + size + 4;
			tagStart += TAG_HEADER + size + 4;
		}
		s.pending.reset();
		s.pending.write(buf, pos, buf.length - pos);
		int inProgress = buf.length - pos;
		if (inProgress >= TAG_HEADER) {
			inProgress = TAG_HEADER + (((buf[pos + 1] & 0xFF) << 16) | ((buf[pos + 2] & 0xFF) << 8) | (buf[pos + 3] & 0xFF)) + 4;
		}
		sendStatus(url, s);
		return inProgress;
	}

	private static void onTag(String url, Stream s, int type, byte[] body, long ts, long tagStart) {
		RtmpDataListener l = dataListeners.get(url);
		if (type == 9 && body.length > 0) {
			int frameType = (body[0] >> 4) & 0x0F;
			if (frameType == 1) {
				s.gopIndex++;
				s.frameIndex = 0;
				s.keyFrames.add(new long[] { ts, tagStart });
			}
			s.frameIndex++;
			if (!s.firstFrameSent) {
				s.firstFrameSent = true;
				Bundle b = new Bundle();
				b.putString("EVT_DESCRIPTION", "first video frame");
				onPushEvent(url, false, s.hwDecode ? EVT_RCV_FIRST_I_FRAME_HW : EVT_RCV_FIRST_I_FRAME_SW, b);
			}
			if (l != null) {
				l.onVideoData(url, body, frameType, s.gopIndex, s.frameIndex, 0, ts);
			}
		} else if (type == 8 && body.length > 1) {
			int format = (body[0] >> 4) & 0x0F;
			if ((format == 0 || format == 3) && l != null) {
				int[] rates = { 5512, 11025, 22050, 44100 };
				int rate = rates[(body[0] >> 2) & 0x03];
				int channels = (body[0] & 0x01) + 1;
				byte[] pcm = new byte[body.length - 1];
				System.arraycopy(body, 1, pcm, 0, pcm.length);
				l.onPcmData(url, pcm, rate, channels, ts);
			}
		}
	}

	private static void sendStatus(String url, Stream s) {
		long now = System.currentTimeMillis();
		if (now - s.lastStatus < 1000) {
			return;
		}
		s.lastStatus = now;
		ITXLivePlayListener l = playListeners.get(url);
		if (l != null) {
			Bundle status = new Bundle();
			status.putString("SERVER_IP", s.serverIp);
			status.putLong("DOWNLOADED_BYTES", s.fed);
			l.onNetStatus(status);
		}
	}

	public static void initAudioEngine(Context context) {
	}

	public static void setTempPath(String path) {
	}

	public static void setPlayConfig(String url, TXLivePlayConfig config) {
		stream(url).config = config;
	}

	public static void initCrashReport(Context context) {
	}

	public static void setDeviceInfo(String url, Context context) {
	}

	public static int[] getSDKVersion() {
		return new int[] { 1, 0, 0 };
	}
}
