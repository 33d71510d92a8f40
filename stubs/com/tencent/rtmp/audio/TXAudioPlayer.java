// Stand-in for the video engine's audio output: an AudioTrack in stream mode fed with PCM.
package com.tencent.rtmp.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class TXAudioPlayer {
	private int sampleRate = 44100;
	private int channels = 2;
	private int bits = 16;
	private AudioTrack track;
	private boolean mute;

	public void setAudioParam(int sampleRate, int channels, int bits) {
		this.sampleRate = sampleRate;
		this.channels = channels;
		this.bits = bits;
	}

	@SuppressWarnings("deprecation")
	public void start(String url) {
		int channelConfig = channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
		int encoding = bits == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
		int bufferSize = Math.max(AudioTrack.getMinBufferSize(sampleRate, channelConfig, encoding), 4096);
		track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, encoding, bufferSize, AudioTrack.MODE_STREAM);
		track.play();
	}

	public void setMute(boolean mute) {
		this.mute = mute;
		if (track != null) {
			track.setVolume(mute ? 0f : 1f);
		}
	}

	public void play(byte[] pcm, long ts) {
		if (track != null) {
			track.write(pcm, 0, pcm.length);
		}
	}

	public void stop() {
		if (track != null) {
			track.stop();
			track.release();
			track = null;
		}
	}
}
