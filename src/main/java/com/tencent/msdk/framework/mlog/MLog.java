/*
 * Thin wrappers over android.util.Log that write under one fixed tag, plus a formatter that turns
 * an intent and its extras into loggable text.
 */
package com.tencent.msdk.framework.mlog;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * MSDK框架层日志
 */
public class MLog {
    private static final String TAG = "MSDK";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(Throwable e) {
        Log.e(TAG, Log.getStackTraceString(e));
    }

    /**
     * The intent and each of its extras, for the log.
     */
    public static String intentToString(Intent intent) {
        // A null intent still gives a line, so callers can log the result without checking first.
        if (intent == null) {
            return "intent: null";
        }
        StringBuilder sb = new StringBuilder("intent: ").append(intent);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                // Each extra gets its own indented line as key = value, with the value printed
                // through string concatenation.
                sb.append("\n  ").append(key).append(" = ").append(extras.get(key));
            }
        }
        return sb.toString();
    }
}
