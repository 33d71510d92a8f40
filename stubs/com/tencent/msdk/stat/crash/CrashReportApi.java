// Stand-in for the crash-reporting service: no crash server here; each status mark is only logged.
package com.tencent.msdk.stat.crash;

import android.util.Log;

public class CrashReportApi {
	private static final String TAG = "CrashReportApi";

	public static void startMSDKStatus(String status) {
		Log.d(TAG, "start " + status);
	}

	public static void endMSDKStatus(String status, int result, int errorCode) {
		Log.d(TAG, "end " + status + " result=" + result + " errorCode=" + errorCode);
	}

	public static void startGameStatus(String status) {
		Log.d(TAG, "start game " + status);
	}

	public static void endGameStatus(String status, int result, int errorCode) {
		Log.d(TAG, "end game " + status + " result=" + result + " errorCode=" + errorCode);
	}

	public static void setApplicationStatus(String status) {
		Log.d(TAG, "application " + status);
	}
}
