// Stand-in for the push service: no push server here. Local notifications and tags are kept in
// memory; each added notification gets a new job id.
package com.tencent.msdk.push;

import android.util.Log;

import com.tencent.msdk.api.LocalMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PushSwitchMng {
	private static PushSwitchMng instance;
	private final List<LocalMessage> localMessages = new ArrayList<LocalMessage>();
	private final Set<String> tags = new HashSet<String>();
	private long nextJobId = 1;

	public static synchronized PushSwitchMng getInstance() {
		if (instance == null) {
			instance = new PushSwitchMng();
		}
		return instance;
	}

	public synchronized long addLocalNotification(LocalMessage msg) {
		localMessages.add(msg);
		Log.d("PushSwitchMng", "local notification " + msg.getTitle() + " at " + msg.getDate() + " " + msg.getHour() + ":" + msg.getMin());
		return nextJobId++;
	}

	public synchronized void clearLocalNotifications() {
		localMessages.clear();
	}

	public synchronized void setTag(String tag) {
		tags.add(tag);
	}

	public synchronized void deleteTag(String tag) {
		tags.remove(tag);
	}

	public void disableInitXG() {
		Log.d("PushSwitchMng", "push disabled");
	}
}
