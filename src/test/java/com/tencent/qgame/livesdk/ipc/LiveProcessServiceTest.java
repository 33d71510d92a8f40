/*
 * Talks to LiveProcessService through Messengers the way a client process does. The client first
 * registers with a replyTo Messenger, then sends MSG_REQUEST messages that carry a request name
 * and a parameter bundle. The service answers with push messages, whose names are collected in
 * pushes in arrival order. setUp sends setup and updateUserAccount before each test. One test
 * checks the pushes produced across a whole live session. The other checks that tearDown and
 * unbinding kill the process and that unbinding records an entry in the LiveMonitor preferences.
 */
package com.tencent.qgame.livesdk.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;
import android.view.View;

import com.tencent.component.webview.ipc.IPCServerManager;
import com.tencent.component.webview.ipc.WebProcessService;
import com.tencent.qgame.live.util.LiveMonitor;
import com.tencent.qgame.livesdk.live_media.LiveBroadcastManager;
import com.tencent.qgame.livesdk.widget.WidgetManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LiveProcessServiceTest {
	private final List<String> pushes = new CopyOnWriteArrayList<String>();
	/**
	 * The handler runs on the main looper, so pushes arrive only while the test idles it.
	 */
	private final Messenger client = new Messenger(new Handler(Looper.getMainLooper(), msg -> {
		Bundle params = msg.getData().getBundle(IPCServerManager.KEY_PARAMS);
		String name = msg.getData().getString(IPCServerManager.KEY_PUSH_NAME);
		// Only state-change pushes get their liveState appended; every other push is recorded by
		// name alone.
		pushes.add(name.equals("push_liveStateChanged") ? name + " " + params.getInt("liveState") : name);
		return true;
	}));
	private ServiceController<LiveProcessService> controller;
	private Messenger service;

	@Before
	public void setUp() throws Exception {
		LiveBroadcastManager.instance().reset();
		LiveProcessManager.getInstance().setWebviewType(2);
		controller = Robolectric.buildService(LiveProcessService.class).create();
		// The bound binder is wrapped in a Messenger, as a client would do after bindService.
		service = new Messenger(controller.get().onBind(new Intent()));
		Message register = Message.obtain(null, WebProcessService.MSG_REGISTER);
		register.replyTo = client;
		// Registration must come first so the service knows where to send pushes.
		service.send(register);
		Bundle setup = new Bundle();
		setup.putString("gameId", "game1");
		setup.putString("wnsId", "1000");
		setup.putInt("screenWidth", 1920);
		setup.putInt("screenHeight", 1080);
		// The capture type is the two flag bits 1 and 4 combined, giving 5.
		setup.putInt("captureType", 1 | 4);
		setup.putInt("environment", 1);
		request("setup", setup);
		Bundle account = new Bundle();
		account.putString("openId", "OPEN7");
		account.putString("accessToken", "TOKEN7");
		request("updateUserAccount", account);
	}

	private void request(String name, Bundle params) throws Exception {
		Message msg = Message.obtain(null, WebProcessService.MSG_REQUEST);
		Bundle data = new Bundle();
		data.putString(WebProcessService.KEY_REQUEST_NAME, name);
		data.putBundle(WebProcessService.KEY_PARAMS, params);
		msg.setData(data);
		service.send(msg);
		// Idling after each send makes the service handle each request before the next is sent, so
		// the order of pushes follows the order of requests.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void clientRequestsComeBackAsPushes() throws Exception {
		// The status listener is registered before the start, so the state changes are pushed
		// back.
		request("setLiveStatusChangedListener", null);
		Bundle danmaku = new Bundle();
		danmaku.putBoolean("danmakuEnable", true);
		request("setDanmakuEnable", danmaku);
		Bundle live = new Bundle();
		live.putString("title", "进程开播");
		request("startLive", live);
		until(() -> pushes.contains("push_liveStateChanged 4"));
		View panel = WidgetManager.getInstance().getWidget().getView();
		// Danmaku was enabled before the start, so the widget is expected to be showing while
		// live.
		assertEquals(View.VISIBLE, panel.getVisibility());

		Bundle pause = new Bundle();
		request("pauseLive", pause);
		request("resumeLive", null);
		request("webviewLiveStatus", null);
		request("setShareListener", null);
		Bundle share = new Bundle();
		share.putString("shareTitle", "来看");
		request("setShareInfo", share);
		request("endLive", null);
		until(() -> pushes.contains("push_liveStateChanged 8"));
		// Ending the live is expected to remove the widget.
		assertNull(WidgetManager.getInstance().getWidget());
		// The exact list also shows which requests push nothing of their own: resumeLive,
		// setShareListener and endLive appear only through the apollo and state pushes around
		// them.
		assertEquals(List.of("push_apolloSetup", "push_apolloStart", "push_liveStateChanged 4", "push_pauseLive",
				"push_webviewLiveStatus", "push_shareInfo", "push_apolloStop", "push_liveStateChanged 8"), pushes);
	}

	@Test
	public void tearDownAndADeadClientEndTheProcess() throws Exception {
		request("tearDown", null);
		// ShadowProcess records the kill instead of ending the test's process.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		// The record is cleared so the next assertion proves that unbinding kills the process
		// again.
		ShadowProcess.clearKilledProcesses();

		controller.get().onUnbind(new Intent());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		Context app = RuntimeEnvironment.getApplication();
		// After unbinding, the preferences are expected to hold this pid, status 1 and a nonzero
		// time.
		assertEquals(Process.myPid(), app.getSharedPreferences(LiveMonitor.PREFS, Context.MODE_PRIVATE).getInt("pid", 0));
		assertEquals(1, app.getSharedPreferences(LiveMonitor.PREFS, Context.MODE_PRIVATE).getInt("status", 0));
		assertFalse(app.getSharedPreferences(LiveMonitor.PREFS, Context.MODE_PRIVATE).getLong("time", 0) == 0);
	}
}
