/*
 * Runs on the main looper for each play event. When hardware decoding is on, event 2004 shows the
 * video view; when it is off, event 2003 does. Event 2106 restarts playback with hardware decoding
 * turned off and is not passed on. Other events go to the listener if one is set, with the player
 * marked as stopped first for -2301.
 */
package com.tencent.rtmp.player;

import android.os.Bundle;
import android.view.View;

final class PlayEventTask implements Runnable {
    final int event;
    final Bundle extras;
    final MediaPlayer player;

    PlayEventTask(MediaPlayer mediaplayer, int eventId, Bundle bundle) {
        player = mediaplayer;
        event = eventId;
        extras = bundle;
    }

    @Override
    public final void run() {
        if(player.mVideoView != null) {
            if(player.mEnableHWDec) {
                if (event == 2004) {
                    player.mVideoView.setVisibility(View.VISIBLE);
                }
            } else {
                if(event == 2003) {
                    player.mVideoView.setVisibility(View.VISIBLE);
                }
            }
        }

        if(event == 2106)
        {
            //切换到软件解码
            player.stop();
            // Stop comes first and start last, so the native layer restarts at the same URL with
            // the new decode setting.
            player.setHWDec(false);
            player.start(player.mPlayUrl);
        }

        else if( player.mListener != null )
        {
            // playback has stopped on this event
            if(event == -2301) {
                player.mIsPlaying = false;
            }
            player.mListener.onPlayEvent(event, extras);
        }
    }
}
