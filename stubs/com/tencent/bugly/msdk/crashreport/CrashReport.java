package com.tencent.bugly.msdk.crashreport;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the crash-report service's client: it records that reporting was set up and its
 * test crash throws, as its name says. Nothing is uploaded.
 */
public class CrashReport {
    private static String sAppId;

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        sAppId = appId;
        Log.d("CrashReport", "init " + appId + " debug=" + isDebug);
    }

    public static void testJavaCrash() {
        throw new RuntimeException("This Crash create for Test! app " + sAppId);
    }
}
