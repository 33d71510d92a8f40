// Stand-in for the cloud message poller: no message server here, so nothing is pulled; lifecycle marks are only logged.
package com.tencent.msdk.cloudmsg;

import android.content.Context;
import android.util.Log;

public class PullCloudMsgController {
	private static PullCloudMsgController instance;

	public static synchronized PullCloudMsgController getInstance() {
		if (instance == null) {
			instance = new PullCloudMsgController();
		}
		return instance;
	}

	public void onResume(Context context) {
		Log.d("PullCloudMsgController", "onResume");
	}

	public void onStop() {
		Log.d("PullCloudMsgController", "onStop");
	}

	public void onDestroy() {
		Log.d("PullCloudMsgController", "onDestroy");
	}
}
