/*
 * Forwards each level straight to android.util.Log with the caller's tag, adding no prefix, unlike
 * the MSDK Logger.
 */
package com.tencent.qgame.component.utils;

import android.util.Log;

/**
 * 组件日志
 */
public class GLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
