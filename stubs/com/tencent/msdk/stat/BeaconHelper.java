// Stand-in for the beacon statistics service: no statistics server here; each event is only logged.
package com.tencent.msdk.stat;

import android.util.Log;

import java.util.Map;

public class BeaconHelper {
	public static void reportMSDKEvent(String name, long startTime, boolean success, Map<String, String> params, boolean realTime) {
		Log.d("BeaconHelper", name + " success=" + success + " params=" + params);
	}
}
