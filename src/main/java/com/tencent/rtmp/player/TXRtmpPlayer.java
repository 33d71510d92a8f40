/*
 * Extends the media player with hardware video decoding onto a surface, either the video view's
 * hardware view or a Surface the caller supplies. Incoming frames arrive in onVideoData, which
 * passes them straight to the VideoDecoder when one exists and otherwise queues up to 100 of them
 * as Intents. When the view's surface texture becomes available, a decoder is built, the queue is
 * replayed in arrival order, and the queue is emptied. Stopping playback or losing the surface
 * releases the decoder, so frames that arrive afterwards are queued again until a new surface
 * appears.
 */
package com.tencent.rtmp.player;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.Surface;
import android.view.View;

import com.tencent.rtmp.TXLog;
import com.tencent.rtmp.TXRtmpApi;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.rtmp.video.VideoDecoder;

import java.util.ArrayList;
import java.util.List;

public class TXRtmpPlayer extends MediaPlayer {

    private static final String TAG = "TXRtmpPlayer";

    /**
     * Null until a surface is known. Either setHWDec overload or onSurfaceTextureAvailable creates
     * it, and releaseDecoder sets it back to null.
     */
    protected VideoDecoder mHWVideoDecoder;
    /**
     * Holds frames received while no decoder exists, oldest first, capped at 100 by onVideoData.
     * It is cleared after a replay, when the surface is lost, or when setHWDec finds mEnableHWDec
     * set.
     */
    private List<Intent> mVideoDataCache = new ArrayList<Intent>();

    public TXRtmpPlayer(Context context, boolean nativeLoad) {
        super(context, nativeLoad);
    }

    @Override
    public void setHWDec(boolean enable) {
        super.setHWDec(enable);

        TXCloudVideoView view = this.mVideoView;
        if(view != null) {
            // mEnableHWDec is checked after the superclass call. When it is set, the frames queued
            // so far are discarded instead of being replayed.
            if(mEnableHWDec) {
                clearVideoDataCache();
            }

            // If the surface already exists, the decoder is configured or built here from the
            // view's texture and size, rather than waiting for onSurfaceTextureAvailable.
            if (view.getHWVideoView().isAvailable()) {
                if(mHWVideoDecoder != null) {
                    mHWVideoDecoder.setSurfaceTexture(view.getHWVideoView().getSurfaceTexture());
                    mHWVideoDecoder.setPlayUrl(mPlayUrl);
                    TXLog.w("TXCloudVideoView", "config VideoDecoder when surface is available");
                } else {
                    mHWVideoDecoder = new VideoDecoder(this, new Surface(view.getHWVideoView()
                            .getSurfaceTexture()),  view.getHWVideoView().getWidth(), view
                            .getHWVideoView().getHeight());
                    mHWVideoDecoder.setPlayUrl(mPlayUrl);

                    // Event 2008 is reported only when a new decoder is created with enable true.
                    // Reconfiguring an existing decoder reports nothing.
                    if(enable) {
                        Bundle bundle = new Bundle();
                        bundle.putString("EVT_DESCRIPTION", "启动硬解");
                        TXRtmpApi.onPushEvent(mPlayUrl, false, 2008, bundle);
                    }
                    TXLog.w("TXCloudVideoView", "create VideoDecoder when surface is available");
                }
            }

            // The hardware view is made visible only while enable is true and no decoder exists
            // yet. In every other case it is hidden.
            if(enable) {
                if(mHWVideoDecoder == null) {
                    view.getHWVideoView().setVisibility(View.VISIBLE);
                } else {
                    view.getHWVideoView().setVisibility(View.INVISIBLE);
                }
            } else {
                view.getHWVideoView().setVisibility(View.INVISIBLE);
            }

            // Runs on every call with a view, whether or not the surface was already available.
            view.setSurfaceTextureListener(this);
            view.adjustVideoSize();
        }

        // Runs even when no view is attached, as long as a decoder was built earlier.
        if(enable && mHWVideoDecoder != null) {
            mHWVideoDecoder.start();
        }
    }

    //for unity player
    public void setHWDec(boolean enable, Surface surface, int surfaceWidth, int surfaceHeight) {
        super.setHWDec(enable);

        // Unlike the view overload, this neither changes visibility nor registers a listener, so
        // the caller owns the surface and its size. A null surface leaves the decoder untouched.
        if(surface != null) {
            if(mEnableHWDec) {
                clearVideoDataCache();
            }

            if(mHWVideoDecoder != null) {
                mHWVideoDecoder.setSurface(surface);
                mHWVideoDecoder.setPlayUrl(mPlayUrl);
                TXLog.w("TXCloudVideoView", "Unity config VideoDecoder when surface is available");
            } else {
                mHWVideoDecoder = new VideoDecoder(this, surface, surfaceWidth, surfaceHeight);
                mHWVideoDecoder.setPlayUrl(mPlayUrl);

                if(enable) {
                    Bundle bundle = new Bundle();
                    bundle.putString("EVT_DESCRIPTION", "启动硬解");
                    TXRtmpApi.onPushEvent(mPlayUrl, false, 2008, bundle);
                }
                TXLog.w("TXCloudVideoView", "Unity create VideoDecoder when surface is available");
            }
        }
    
        if(enable && mHWVideoDecoder != null) {
            mHWVideoDecoder.start();
        }
    }

    public void clearVideoDataCache() {
        mVideoDataCache.clear();
    }

    @Override
    public void setVideoView(TXCloudVideoView videoView) {
        // A null view is ignored, and any view set before is kept.
        if(videoView == null) {
            return;
        }

        super.setVideoView(videoView);

        if(mHWVideoDecoder != null && mPlayUrl != null)
            mHWVideoDecoder.setPlayUrl(mPlayUrl);
    }

    /**
     * Exceptions from release are printed and swallowed. If release throws, the field keeps the
     * old decoder.
     */
    private void releaseDecoder() {
        try {
            if (mHWVideoDecoder != null) {
                mHWVideoDecoder.release();
                mHWVideoDecoder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int start(String url) {
        if (mPlayType == 0){
            TXLog.d(TAG, "start play rtmp stream!");
        }
        // The result of super.start is discarded and 0 is always returned. The decoder gets
        // mPlayUrl afterwards, so it sees the URL the superclass call left there.
        super.start(url);

        if(mHWVideoDecoder != null)
            mHWVideoDecoder.setPlayUrl(mPlayUrl);

        return 0;
    }

    @Override
    public void stop() {
        if (mPlayType == 0){
            TXLog.d(TAG, "stop play rtmp stream!");
        }

        super.stop();
        // The decoder is released only after the superclass has stopped. The frame cache is left
        // as it is.
        releaseDecoder();
    }

    @Override
    public void onVideoData(byte[] buffSei, int frameTimeStamp, int width, int height, int frameNum, long reserve1) {
        // The value passed as frameTimeStamp is stored under the key frameType and read back from
        // that key on replay, so decodeFrame gets the same second argument whether the frame is
        // live or cached.
        if(mHWVideoDecoder != null) {
            mHWVideoDecoder.decodeFrame(buffSei, frameTimeStamp);
        } else {
            // For example, frames 1 to 100 are cached and logged with indexes 1 to 100, while the
            // 101st and later frames are dropped until the cache is cleared.
            if(mVideoDataCache.size() < 100) {
                Intent videoData = new Intent("com.tencent.rtmp.TXLivePlayer.OnReceiveVideoFrame");
                videoData.putExtra("buffer", buffSei);
                videoData.putExtra("frameType", frameTimeStamp);
                videoData.putExtra("gopIndex", width);
                videoData.putExtra("frameIndex", height);
                videoData.putExtra("frameAngle", frameNum);
                videoData.putExtra("timeStamp", reserve1);

                mVideoDataCache.add(videoData);
                TXLog.e("TXCloudVideoView", "mHWVideoDecoder is null , cache videoFrame, index[" + mVideoDataCache.size() + "]");
            } else {
                TXLog.e("TXCloudVideoView", "mHWVideoDecoder is null , cache 100 frame, drop videoFrame");
            }
        }
    }

    public void handleMessage(final Intent message) {
        // The view handles the message on mNotifyHandler's thread. PlayerMessageTask reads
        // mVideoView only when it runs, so a view swapped in meanwhile receives the message.
        mNotifyHandler.post(new PlayerMessageTask(this, message));
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The decoder size comes from the view's hardware view rather than from the width and
        // height arguments. mVideoView must be non-null here.
        mHWVideoDecoder = new VideoDecoder(this, new Surface(surface), mVideoView.getHWVideoView().getWidth(),
                mVideoView.getHWVideoView().getHeight());
        mHWVideoDecoder.setPlayUrl(mPlayUrl);

        if(mEnableHWDec) {
            Bundle bundle = new Bundle();
            bundle.putString("EVT_DESCRIPTION", "启动硬解");
            TXRtmpApi.onPushEvent(mPlayUrl, false, 2008, bundle);
        }

        mVideoView.adjustVideoSize();
        TXLog.w("TXCloudVideoView", "onSurfaceTextureAvailable create VideoDecoder, cached videoFrame["
                + mVideoDataCache.size() + "]");
        // Cached frames go through the new decoder in arrival order, and then the whole cache is
        // cleared, including any null entries that were skipped.
        for(int i = 0; i < mVideoDataCache.size(); i++) {
            Intent videoFrame = mVideoDataCache.get(i);
            if(mHWVideoDecoder != null && videoFrame != null) {
                byte[] buffer = videoFrame.getByteArrayExtra("buffer");
                int frameType = videoFrame.getIntExtra("frameType", -1);
                int gopIndex = videoFrame.getIntExtra("gopIndex", -1);
                int frameIndex = videoFrame.getIntExtra("frameIndex", -1);
                int frameAngle = videoFrame.getIntExtra("frameAngle", -1);
                long timeStamp = videoFrame.getLongExtra("timeStamp", -1);

                mHWVideoDecoder.decodeFrame(buffer, frameType);

                TXLog.e("TXCloudVideoView", "decode cached video frame, index[" + (i + 1) + "]");
            }
        }
        mVideoDataCache.clear();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        TXLog.w("TXCloudVideoView", "onSurfaceTextureDestroyed release decoder");

        // Frames received after this are cached again until a new surface texture becomes
        // available.
        releaseDecoder();
        mVideoDataCache.clear();
        return false;
    }
}
