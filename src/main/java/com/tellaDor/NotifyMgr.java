/*
 * Lazily created singleton that passes local-notification settings to NotifyService. Each
 * startService call stops any running instance, then starts the service again with the config
 * JSON, the flags, the offset and the title as intent extras. It uses MainActivity.self as the
 * context, so that must be set before the call.
 */
package com.tellaDor;

import android.content.Intent;
import android.util.Log;

import com.galberio.MainActivity;

public class NotifyMgr {
	static NotifyMgr self;
	private static final String TAG = NotifyMgr.class.getSimpleName() + " ";

	public static NotifyMgr getInstance() {
		if (self == null) {
			self = new NotifyMgr();
		}
		return self;
	}

	public void startService(String configJson, boolean notifyWithNet,boolean isNotify_GameRunning,long timeOffset,String titleNotify) {
		Log.v(TAG, "设置本地推送到Service,configJson=" + configJson + ",notifyWithNet=" + notifyWithNet + ",isNotify_GameRunning=" + isNotify_GameRunning + ",timeOffset=" + timeOffset);
		Intent intent = new Intent(MainActivity.self, NotifyService.class);
		// Stopping first lets the old instance cancel its timer in onDestroy, so the restart
		// schedules only the new config.
		MainActivity.self.stopService(intent);
		intent.putExtra("config", configJson);
		intent.putExtra("notifyWithNet", notifyWithNet);
		intent.putExtra("isNotify_GameRunning", isNotify_GameRunning);
		intent.putExtra("timeOffset", timeOffset);
		intent.putExtra("titleNotify", titleNotify);
		MainActivity.self.startService(intent);
	}

}
