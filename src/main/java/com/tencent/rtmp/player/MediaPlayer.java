/*
 * Base player that forwards start, stop and decode settings to the native layer in TXRtmpApi,
 * keyed by the play URL, and keeps a TXCloudVideoView visible and bound to that URL. It stores
 * retry count and interval settings, clamped to fixed ranges, in fields that player code reads.
 * The native layer calls onPlayEvent and onNetStatus, and both are reposted to the main looper
 * through PlayEventTask and NetStatusTask, which read and change this object's protected fields.
 * setPlayType must come before start, because start passes mPlayType to TXRtmpApi.startPlay.
 */
package com.tencent.rtmp.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.TextureView;
import android.view.View;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXRtmpApi;
import com.tencent.rtmp.util.SystemInfo;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class MediaPlayer implements TextureView.SurfaceTextureListener, ITXLivePlayListener {
    private static final String TAG = "TXMediaPlayer";

    /**
     * The retry count is kept in the range 1 to 10 and the interval in the range 3 to 30 seconds;
     * out-of-range values fall back to the defaults below.
     */
    private final int MAX_CONNECT_RETRY_COUNT = 10;     //最大重连次数
    private final int DEFAULT_CONNECT_RETRY_COUNT = 3;  //默认重连次数
    private final int MIN_CONNECT_RETRY_COUNT = 1;      //最小重连次数
    private final int MAX_CONNECT_RETRY_INTERVAL_S = 30;//最大重试间隔,单位秒
    private final int MIN_CONNECT_RETRY_INTERVAL_S = 3; //最小重试间隔,单位秒

    protected int mPlayType = 0;

    protected String mPlayUrl = "";
    protected Context mAppContext;

    protected int mCurrentPlaybackTime = 0;
    protected boolean mIsPlaying = false;

    protected TXCloudVideoView  mVideoView;
    protected ITXLivePlayListener   mListener;

    protected Handler mNotifyHandler;

    protected boolean   mEnableHWDec = false;

    protected SystemInfo mVcSystemInfo    = new SystemInfo();

    protected int mConnectRetryCount        = DEFAULT_CONNECT_RETRY_COUNT;
    /**
     * The remaining count starts equal to the configured count.
     */
    protected int mConnectRetryLeftCount    = DEFAULT_CONNECT_RETRY_COUNT;
    protected int mConnectRetryInterval     = MIN_CONNECT_RETRY_INTERVAL_S;

    public MediaPlayer(Context context, boolean enableHWDec) {
        mAppContext = context;
        mListener   = null;
        mEnableHWDec= enableHWDec;

        // used for callback to java layer
        mNotifyHandler = new Handler(mAppContext.getMainLooper());
    }

    // 设置播放类型
    public void setPlayType(int playType) {
        mPlayType = playType;
    }

    // 设置直播回调
    public void setPlayListener(ITXLivePlayListener listener) {
        mListener = listener;
        if (mListener != null) {
            // Before start, mPlayUrl is still empty, so the listener is registered under the empty
            // key; start registers this object again under the real URL.
            TXRtmpApi.addPlayListener(mPlayUrl, this);
        } else {
            TXRtmpApi.delPlayListener(mPlayUrl);
        }
    }

    //设置重连次数
    //默认重连次数3次，最大重连次数10次，最小重连次数1次
    public void setConnectRetryCount(int count) {
        // For example, 0 or 11 sets 3, while 5 sets 5.
        if (count > MAX_CONNECT_RETRY_COUNT || count <= 0) {
            Log.e(TAG, "rtmpsdk flv set ConnectRetryCount out of range! set cout is " + count);
            mConnectRetryCount = DEFAULT_CONNECT_RETRY_COUNT;
        } else {
            mConnectRetryCount = count;
        }
    }
    //设置重连时间间隔
    //默认重连间隔3秒，最大间隔30秒，最小间隔3秒
    public void setConnectRetryInterval(int interval) {
        // For example, 2 or 31 falls back to 3 seconds, while 10 is kept.
        if (interval > MAX_CONNECT_RETRY_INTERVAL_S ||
                interval < MIN_CONNECT_RETRY_INTERVAL_S) {
            Log.e(TAG, "rtmpsdk flv set ConnectRetryInterval out of range! set interval is " + interval);
            mConnectRetryInterval = MIN_CONNECT_RETRY_INTERVAL_S;
        } else {
            mConnectRetryInterval = interval;
        }
    }

    // 硬件加速
    public void setHWDec(boolean hwdec) {

		mEnableHWDec = hwdec;

        // Without a video view only the flag is stored, and neither the native layer nor a view is
        // told about the change here.
        if(mVideoView != null) {
			TXRtmpApi.enableHardwareDecode(mPlayUrl, mEnableHWDec);
            mVideoView.enableHardwareDecode(mEnableHWDec);
            if(mEnableHWDec)
                mVideoView.setVisibility(View.VISIBLE);
        }
    }

    public void setVideoView(TXCloudVideoView videoView)
    {
        // Passing null keeps the earlier view and applies visibility and the URL to it again.
        if (videoView != null) {
            mVideoView = videoView;
        }

        if (mVideoView != null) {
            mVideoView.setVisibility(View.VISIBLE);
            if(mPlayUrl != null) {
                mVideoView.setStreamUrl(mPlayUrl);
            }
        }
    }

    /**
     * The view is bound and the listener registered before startPlay, so events raised during
     * start already reach this object; the result is always 0.
     */
    public int start(String playUrl) {
        if (mVideoView != null) {
            mVideoView.setVisibility(View.VISIBLE);
            mVideoView.setStreamUrl(playUrl);
        }

        TXRtmpApi.addPlayListener(playUrl, this);
        TXRtmpApi.startPlay(playUrl, mPlayType);

        mIsPlaying = true;
        mPlayUrl = playUrl;

        return 0;
    }

    public void stop() {
        mIsPlaying = false;

        if(mVideoView != null) {
            // The listener is removed from the view, but the play listener registered with
            // TXRtmpApi stays in place.
            mVideoView.setSurfaceTextureListener(null);
        }
        TXRtmpApi.stopPlay(mPlayUrl);
    }

    public void pause() {
        // Stop only when playing, so a second pause does not call stopPlay again.
        if( mIsPlaying ) {
            stop();
        }
        mIsPlaying = false;
    }

    public void resume() {
        if(mVideoView != null) {
            mVideoView.onResume();
        }

        // Restarts with the last URL, which keeps the play type and hardware decoding settings
        // currently stored.
        if( !mIsPlaying ) {
            start(mPlayUrl);
        }

        mIsPlaying = true;
    }

    public void clearLastFrame(boolean clear) {
        if(mVideoView != null) {
            mVideoView.clearLastFrame(clear);
        }
    }

    public void setRenderMode(int renderMode) {
        if(mVideoView != null) {
            mVideoView.setRenderMode(renderMode);
            mVideoView.refreshLastFrame();
        }
    }

    public void setRenderRotation(int rotation) {
        if(mVideoView != null) {
            mVideoView.setRenderRotation(rotation);
            mVideoView.refreshLastFrame();
        }
    }

    public void seek(long seekTimeMs) {
        // This player only logs the request and does not seek.
        Log.e(TAG, "play type["+mPlayType+"] not support seek");
    }

    public boolean isPlaying() {
        // Both this object's flag and the native layer's state must say playing.
        return mIsPlaying && TXRtmpApi.isPlaying(mPlayUrl);
    }

    public void setMute(boolean mute) {

    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Returning false leaves releasing the texture to its owner instead of the TextureView.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {

    }

    public void onVideoData(byte[] data, int size, int wid, int hei, int quality, long time) {

    }

    @Override//for play event notify
    public void onPlayEvent(int event, Bundle bundle) {
        // The native layer may call this on any thread; posting to the main looper makes the
        // listener and view changes in PlayEventTask run on the main thread.
        mNotifyHandler.post(new PlayEventTask(this, event, bundle));
    }

    @Override//for net status notify
    public void onNetStatus(Bundle status) {
        mNotifyHandler.post(new NetStatusTask(this, status));
    }
}
