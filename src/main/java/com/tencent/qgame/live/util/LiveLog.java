/*
 * Static logging helpers that concatenate their arguments and forward to android.util.Log when the
 * current level allows it. The level is volatile, so a change made on one thread is seen by
 * callers on other threads.
 */
package com.tencent.qgame.live.util;

import android.util.Log;

/**
 * 直播SDK的日志：参数拼接成一条，低于设定级别的不输出（级别与android.util.Log相同）
 */
public class LiveLog {
    private static volatile int sLogLevel = Log.VERBOSE;

    public static void setLogLevel(int level) {
        sLogLevel = level;
    }

    public static int getLogLevel() {
        return sLogLevel;
    }

    /**
     * Each part goes through StringBuilder.append(Object), so null parts print as "null" and no
     * separators are added; d(tag, "a", 1) logs "a1".
     */
    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object p : parts) {
            sb.append(p);
        }
        return sb.toString();
    }

    public static void d(String tag, Object... parts) {
        // With sLogLevel set to Log.INFO (4), the check 4 <= 3 fails and debug output is dropped.
        if (sLogLevel <= Log.DEBUG) {
            Log.d(tag, join(parts));
        }
    }

    public static void i(String tag, Object... parts) {
        if (sLogLevel <= Log.INFO) {
            Log.i(tag, join(parts));
        }
    }

    public static void e(String tag, Object... parts) {
        if (sLogLevel <= Log.ERROR) {
            Log.e(tag, join(parts));
        }
    }
}
