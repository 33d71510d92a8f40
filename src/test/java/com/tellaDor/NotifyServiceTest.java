/*
 * Checks three things about NotifyService and notification id 1. It stays silent while the current
 * time lies inside the config's excluded window. It posts for an entry that is due now. The
 * notification carries the message with its markup removed, the app icon and a content intent that
 * opens UnityPlayerPookActivity. Each schedule goes through NotifyMgr, so the service runs on the
 * intent that was really queued. Results are polled because the notification may appear only after
 * a delay.
 */
package com.tellaDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.galberio.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class NotifyServiceTest {

	/**
	 * Polls every 100 ms until notification id 1 appears or millis have passed, and returns null
	 * on timeout, so null means nothing was posted within that time.
	 */
	private static Notification await(NotificationManager nm, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Notification n = shadowOf(nm).getNotification(1);
			if (n != null) {
				return n;
			}
			Thread.sleep(100);
		}
		return null;
	}

	private static ServiceController<NotifyService> schedule(String config) {
		NotifyMgr.getInstance().startService(config, true, true, 3000, "提醒");
		// The start request is checked to target NotifyService, then create and onStartCommand run
		// on that same intent.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(NotifyService.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildService(NotifyService.class, started).create().startCommand(0, 1);
	}

	@Test
	public void dueScheduleNotifiesOutsideExcludedWindow() throws Exception {
		MainActivity.self = null;
		Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
		SimpleDateFormat hms = new SimpleDateFormat("HH:mm:ss");
		long now = System.currentTimeMillis();
		// The window spans one hour before to one hour after now in HH:mm:ss. At 12:00:00 it is
		// 11:00:00-13:00:00, so an entry timed at the current second falls inside it.
		String window = hms.format(new Date(now - 3600000)) + "-" + hms.format(new Date(now + 3600000));
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

		// week 0 and a time equal to the current second make the entry due at once, so only the
		// exclusion can keep it silent for the 4 seconds.
		ServiceController<NotifyService> excluded = schedule("{\"exclude\":\"" + window + "\",\"notify\":[{\"msg\":\"领奖\",\"week\":\"0\",\"time\":\"" + hms.format(new Date()) + "\"}]}");
		assertNull(await(nm, 4000));
		excluded.destroy();

		ServiceController<NotifyService> service = schedule("{\"notify\":[{\"msg\":\"<b>领奖</b>\",\"week\":\"0\",\"time\":\"" + hms.format(new Date()) + "\"}]}");
		Notification n = await(nm, 6000);
		// The service is destroyed before the asserts, so it is stopped even when one of them
		// fails.
		service.destroy();
		// The ticker holds the message without the bold tags it was scheduled with.
		assertEquals("领奖", n.tickerText.toString());
		assertEquals(RuntimeEnvironment.getApplication().getResources().getIdentifier("app_icon", "drawable", "com.pelranor.lobby"), n.icon);
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(com.base.UnityPlayerPookActivity.class.getName(), open.getComponent().getClassName());
	}
}
