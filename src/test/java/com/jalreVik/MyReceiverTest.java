/*
 * Runs the boot path under Robolectric. A boot broadcast must produce a start request for
 * NotifyService. A service started through NotifyMgr with a JSON config must parse its period and
 * keep the config text. Finally a fresh service gets onStartCommand with a null intent, and the
 * test passes if nothing is thrown.
 */
package com.jalreVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.galberio.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

	@Test
	public void bootStartsServiceThatReadsItsConfig() throws Exception {
		// Resets a static that other tests in the same JVM may have set, so this test starts with
		// no activity reference.
		MainActivity.self = null;
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The broadcast is delivered on the main looper, so idling runs the receiver before the
		// started-service queue is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(NotifyService.class.getName(), started.getComponent().getClassName());
		NotifyMgr.getInstance().startService(app, "{\"delay\":1,\"period\":12}");
		started = shadowOf(app).getNextStartedService();
		// startCommand(0, 1) runs onCreate and then onStartCommand with flags 0 and start id 1, on
		// the intent NotifyMgr queued.
		ServiceController<NotifyService> service = Robolectric.buildService(NotifyService.class, started).create().startCommand(0, 1);
		// The period is compared as a floating value with zero tolerance, so it must be exactly
		// 12.
		assertEquals(12, service.get().period, 0);
		assertNotNull(service.get().configJson);
		service.destroy();
		// the system restarts the sticky service with no intent
		ServiceController<NotifyService> restarted = Robolectric.buildService(NotifyService.class).create();
		restarted.get().onStartCommand(null, 0, 2);
		restarted.destroy();
	}
}
