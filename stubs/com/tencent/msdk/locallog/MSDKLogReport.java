// Stand-in for the MSDK statistics log reporter: no statistics server here; each entry is only logged.
package com.tencent.msdk.locallog;

import android.util.Log;

public class MSDKLogReport {
	private static MSDKLogReport instance;

	public static synchronized MSDKLogReport getInstance() {
		if (instance == null) {
			instance = new MSDKLogReport();
		}
		return instance;
	}

	public void reportStat(int type, String name, int result, String detail) {
		Log.d("MSDKLogReport", name + " result=" + result + " " + detail);
	}
}
