/*
 * A lazily created singleton that restarts NotifyService and passes the config string as the
 * "config" extra. The one-argument form uses the static MainActivity.self as its context.
 */
package com.jalreVik;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galberio.MainActivity;

public class NotifyMgr {
	private static final String TAG = NotifyMgr.class.getSimpleName() + " ";
	static NotifyMgr self;

	public static NotifyMgr getInstance() {
		if (self == null) {
			self = new NotifyMgr();
		}
		return self;
	}

	// 启动后台服务
	public void startService(String config) {
		startService(MainActivity.self, config);
	}

	public void startService(Context context, String config) {
		if (config == null) {
			Log.v(TAG, "通知服务配置文件为空");
			return;
		}

		Intent intent = new Intent(context, NotifyService.class);
		// The service is stopped first so that the new config reaches a newly started instance
		// instead of the old schedule.
		context.stopService(intent);
		intent.putExtra("config", config);
		Log.v(TAG, "插件启动服务startService");
		context.startService(intent);
	}
}
