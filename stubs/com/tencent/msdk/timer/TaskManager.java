// Stand-in for the MSDK background task scheduler (its tasks report to servers that are not here); lifecycle marks are only logged.
package com.tencent.msdk.timer;

import android.util.Log;

public class TaskManager {
	public static void onResume() {
		Log.d("TaskManager", "onResume");
	}

	public static void onPause() {
		Log.d("TaskManager", "onPause");
	}
}
