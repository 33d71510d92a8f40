/*
 * Runnable that hands a message Intent to the player's video view on whatever thread runs it, and
 * does nothing if no view is set then.
 */
package com.tencent.rtmp.player;

import android.content.Intent;

final class PlayerMessageTask implements Runnable {
    final TXRtmpPlayer player;
    final Intent         intent;

    PlayerMessageTask(TXRtmpPlayer player, Intent intent) {
        this.player  = player;
        this.intent  = intent;
    }

    @Override
    public final void run() {
        if (player.mVideoView != null) {
            player.mVideoView.handleMessage(intent);
        }
    }
}
