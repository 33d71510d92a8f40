/*
 * Logs any broadcast it receives and restarts the notification service through NotifyMgr with an
 * empty, non-null config string.
 */
package com.jalreVik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MyReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.v("Unity", "监听收到通知");
		Log.v("Unity", "通知act=" + intent.getAction());
		
		NotifyMgr.getInstance().startService(context, "");
	}
}
