/*
 * Writes to the Android log. The single-argument variants use the fixed tag and prefix the calling
 * class's simple name and method, read from a fresh stack trace. The two-argument variants pass
 * tag and message straight through.
 */
package com.tencent.msdk.tools;

import android.util.Log;

/**
 * MSDK的日志，统一用"WeGame"标签，并带上调用者的类名和方法名
 */
public class Logger {
    private static final String TAG = "WeGame";

    private static String caller() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        // Index 0 is caller() and index 1 is the logging method, so index 2 is the code that
        // called Logger; e.g. com.a.Foo.run gives "Foo.run ".
        if (trace.length > 2) {
            String cls = trace[2].getClassName();
            return cls.substring(cls.lastIndexOf('.') + 1) + "." + trace[2].getMethodName() + " ";
        }
        return "";
    }

    public static void d(String msg) {
        Log.d(TAG, caller() + msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(Object obj) {
        Log.d(TAG, caller() + obj);
    }

    public static void w(String msg) {
        Log.w(TAG, caller() + msg);
    }

    public static void e(String msg) {
        Log.e(TAG, caller() + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
