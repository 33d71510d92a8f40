package com.tencent.rtmp.player;

import android.os.Bundle;

/**
 * Runs on the main looper: adds the current CPU usage to the net status bundle, then hands the
 * bundle to the player's listener if one is set.
 */
final class NetStatusTask implements Runnable {
    final MediaPlayer player;
    final Bundle status;

    NetStatusTask(MediaPlayer mediaplayer, Bundle bundle) {
        player = mediaplayer;
        status = bundle;
    }

    @Override
    public final void run() {

        status.putString("CPU_USAGE", player.mVcSystemInfo.getCpuUsage());

        if (null != player.mListener) {
            player.mListener.onNetStatus(status);
        }
    }
}
