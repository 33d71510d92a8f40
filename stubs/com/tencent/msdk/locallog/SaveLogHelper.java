// Stand-in for the MSDK log-upload service: no log server here; each entry is only logged.
package com.tencent.msdk.locallog;

import android.util.Log;

public class SaveLogHelper {
	private static SaveLogHelper instance;

	public static synchronized SaveLogHelper getInstance() {
		if (instance == null) {
			instance = new SaveLogHelper();
		}
		return instance;
	}

	public void reportLog(String name, Object value, boolean realTime) {
		Log.d("SaveLogHelper", name + ": " + value);
	}
}
