// Stand-in for the cloud message service: no message server here; initialisation is only logged.
package com.tencent.msdk.cloudmsg;

import android.content.Context;
import android.util.Log;

public class CloudMsgManager {
	private static CloudMsgManager instance;

	public static synchronized CloudMsgManager getInstance() {
		if (instance == null) {
			instance = new CloudMsgManager();
		}
		return instance;
	}

	public void init(Context context) {
		Log.d("CloudMsgManager", "init");
	}
}
