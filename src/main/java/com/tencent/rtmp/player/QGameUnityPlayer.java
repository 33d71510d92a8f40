/*
 * Live FLV player that renders into a caller-supplied Surface with hardware decoding and plays
 * decoded PCM through its own TXAudioPlayer. startPlay sets the play URL and play type 1, applies
 * an auto-adjusting cache config, registers this object for play events and raw audio and video
 * data, then starts FlvPlayer and turns on hardware decoding. Audio and video callbacks are
 * filtered by URL, so only the current stream reaches output. stopPlay unregisters the listeners,
 * stops audio and stops the base player before clearing the URL.
 */
package com.tencent.rtmp.player;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.Surface;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXRtmpApi;
import com.tencent.rtmp.audio.TXAudioPlayer;

/**
 * 直播视频播放器
 * <p>
 * <p>
 * 播放直播音视频流：在调用 {@link #startPlay} 函数时传入直播流的 URL 地址即可播放带音频和视频的直播流。
 */
public class QGameUnityPlayer extends FlvPlayer implements ITXLivePlayListener, TXRtmpApi.RtmpDataListener,
        TXRtmpApi.RenderListener {

    private TXAudioPlayer mAudioPlayer;

    /**
     * Keeps the surface and size for the setHWDec call in startPlay, initialises the audio engine
     * and sets TXRtmpApi's temp path to the external storage directory.
     */
    public QGameUnityPlayer(Context context, boolean bFlv, Surface surface, int videoWidth, int videoHeight) {
        super(context, bFlv);
        this.surface = surface;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.context = context;
        TXRtmpApi.initAudioEngine(context);
        TXRtmpApi.setTempPath(Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    private Surface surface;
    private int videoWidth;
    private int videoHeight;
    private Context context;

    /**
     * Play type 1 must be set before super.start, which refuses types other than 1 and 2. Hardware
     * decoding is switched on after the start, using the stored surface and size.
     */
    public int startPlay(String playUrl) {
        initPlayer(playUrl);
        initListener(playUrl);
        super.start(playUrl);
        TXRtmpApi.enableHardwareDecode(playUrl, true);
        setHWDec(true, surface, videoWidth, videoHeight);
        return 0;
    }

    private static final float CACHE_TIME_FAST = 1;
    private static final float CACHE_TIME_SMOOTH = 5;

    /**
     * The cache time is auto-adjusted between the fast and smooth bounds. Crash reporting and
     * device info use the application context rather than the context the caller passed.
     */
    private void initPlayer(String playUrl) {
        this.mPlayUrl = playUrl;
        this.setPlayType(1);

        TXLivePlayConfig config = new TXLivePlayConfig();
        config.setAutoAdjustCacheTime(true);
        config.setMaxAutoAdjustCacheTime(CACHE_TIME_SMOOTH);
        config.setMinAutoAdjustCacheTime(CACHE_TIME_FAST);
        TXRtmpApi.setPlayConfig(playUrl, config);
        TXRtmpApi.initCrashReport(context.getApplicationContext());
        TXRtmpApi.setDeviceInfo(playUrl, context.getApplicationContext());
    }

    private void initListener(String playUrl) {
        TXRtmpApi.addPlayListener(playUrl, this);
        TXRtmpApi.addRtmpDataListener(playUrl, this);
    }

    /**
     * mPlayUrl is cleared only after super.stop, because FlvPlayer.stop unregisters its connect
     * listener under that URL. Dropping the audio player makes the next stream create a new one
     * with its own format.
     */
    public int stopPlay() {
        TXRtmpApi.delRtmpDataListener(mPlayUrl);
        TXRtmpApi.delPlayListener(mPlayUrl);
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
            mAudioPlayer = null;
        }
        super.stop();
        mPlayUrl = "";
        return 0;
    }

    @Override
    public void notifyRender(int width, int height, int rotation) {

    }

    /**
     * Accepts buffers for the current URL or for the local merger source. The audio player is
     * created on the first such buffer, using that buffer's sample rate and channel count at 16
     * bits, so later buffers play in that format. Play errors are printed and the buffer is
     * dropped.
     */
    @Override
    public void onPcmData(String url, byte[] data, int sampleRate,
                          int channels, long ts) {
        if ((url != null && url.equalsIgnoreCase("TXRTMPSDK_AUDIO_PCMSOURCE_LOCALMERGER"))
                ||
                (url != null && mPlayUrl != null && url.equalsIgnoreCase(mPlayUrl))
                ) {
            if (mAudioPlayer == null) {
                mAudioPlayer = new TXAudioPlayer();
                mAudioPlayer.setAudioParam(sampleRate, channels, 16);
                mAudioPlayer.start(mPlayUrl);
                mAudioPlayer.setMute(false);
            }
            try {
                if (mAudioPlayer != null) {
                    mAudioPlayer.play(data, ts);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return;
    }

    @Override
    public void onVideoData(String url, byte[] data, int offset, int len, int width, int height, long timestamp) {
        // Frames for other URLs are ignored; matching ones go to the base player without the URL.
        if ((url != null && mPlayUrl != null && url.equalsIgnoreCase(mPlayUrl))) {
            super.onVideoData(data, offset, len, width, height, timestamp);
        }
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        super.onPlayEvent(event, param);
    }

    @Override
    public void onNetStatus(Bundle param) {
        super.onNetStatus(param);
    }
}
