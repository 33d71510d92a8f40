/*
 * Singleton that writes the current process id, a caller-given status and the wall-clock time into
 * the private live_monitor preferences.
 */
package com.tencent.qgame.live.util;

import android.content.Context;

/**
 * 直播进程结束前记下它的进程号、状态和时间，下次启动时可以知道上次是怎样结束的
 */
public class LiveMonitor {
    public static final String PREFS = "live_monitor";
    private static final LiveMonitor INSTANCE = new LiveMonitor();

    public static LiveMonitor getInstance() {
        return INSTANCE;
    }

    public void saveProcessInfo(Context context, int status) {
        // commit writes synchronously, so the values are stored before this method returns.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putInt("pid", android.os.Process.myPid())
                .putInt("status", status)
                .putLong("time", System.currentTimeMillis())
                .commit();
    }
}
