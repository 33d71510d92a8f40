/*
 * Holds one SurfaceTexture, Surface and player at a time. initUnityPlayer must run before
 * startPlay, stopPlay or updateTexture do anything, and calling it again replaces all three.
 */
package com.tencent.qgame.livesdk.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.tencent.rtmp.player.QGameUnityPlayer;

/**
 * 把直播流播放到游戏的纹理：用游戏的纹理ID建SurfaceTexture，播放器解码到它上面，游戏每帧调用updateTexture
 */
public class UnityPlayerManager {
    private final Context mContext;
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    private QGameUnityPlayer mPlayer;

    public UnityPlayerManager(Context context) {
        mContext = context;
    }

    /**
     * Stops the previous player and releases its Surface before building new ones. The buffer size
     * is the video size, so frames land in the texture at video resolution.
     */
    public void initUnityPlayer(int textureId, int screenWidth, int screenHeight, int videoWidth, int videoHeight) {
        if (mPlayer != null) {
            mPlayer.stopPlay();
        }
        if (mSurface != null) {
            mSurface.release();
        }
        // Wraps the game's existing GL texture id; SurfaceTexture fills it as an external OES
        // texture.
        mSurfaceTexture = new SurfaceTexture(textureId);
        mSurfaceTexture.setDefaultBufferSize(videoWidth, videoHeight);
        mSurface = new Surface(mSurfaceTexture);
        mPlayer = new QGameUnityPlayer(mContext, true, mSurface, videoWidth, videoHeight);
    }

    /**
     * updateTexImage latches the newest decoded frame and must be called on the thread that holds
     * the texture's GL context, i.e. the game's render thread; before init it does nothing.
     */
    public void updateTexture() {
        if (mSurfaceTexture != null) {
            mSurfaceTexture.updateTexImage();
        }
    }

    /**
     * Does nothing until initUnityPlayer has created a player.
     */
    public void startPlay(String url) {
        if (mPlayer != null) {
            mPlayer.startPlay(url);
        }
    }

    public void stopPlay() {
        if (mPlayer != null) {
            mPlayer.stopPlay();
        }
    }
}
