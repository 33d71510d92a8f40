// Stand-in for the video engine's hardware decoder: decoding is a device matter, so it keeps the
// output surface and its state and counts the frames it is given (also before start()).
package com.tencent.rtmp.video;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.tencent.rtmp.player.TXRtmpPlayer;

public class VideoDecoder {
	private Surface surface;
	private final int width;
	private final int height;
	private String playUrl;
	private boolean started;
	private boolean released;
	private int frames;

	public VideoDecoder(TXRtmpPlayer player, Surface surface, int width, int height) {
		this.surface = surface;
		this.width = width;
		this.height = height;
	}

	public void setSurfaceTexture(SurfaceTexture texture) {
		surface = new Surface(texture);
	}

	public void setSurface(Surface surface) {
		this.surface = surface;
	}

	public Surface getSurface() {
		return surface;
	}

	public void setPlayUrl(String url) {
		playUrl = url;
	}

	public void start() {
		started = true;
	}

	public boolean isStarted() {
		return started && !released;
	}

	public void flush() {
	}

	public void release() {
		released = true;
	}

	public synchronized void decodeFrame(byte[] frame, int frameType) {
		if (!released && frame != null) {
			frames++;
		}
	}

	public synchronized int getDecodedFrames() {
		return frames;
	}
}
