/*
 * Tests of the shared MainActivity behaviour, run through UnityPlayerPookActivity, which extends
 * it. They cover the launcher shortcut, lifecycle messages, input gating, hand-off data, activity
 * results, device info, dialogs and Wi-Fi broadcasts. setUp clears MainActivity.self and the
 * message list and registers the game callback. start destroys earlier hosts before building a new
 * one, so only one host runs at a time, and keeps every controller for tearDown. messages runs the
 * main looper and returns a copy of what the game received.
 */
package com.galberio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.base.AndroidApi;
import com.base.UnityPlayerPookActivity;
import com.tools.Tools;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() {
		MainActivity.self = null;
		UnityPlayer.messages.clear();
		AndroidApi.SetCallBack("Game", "OnMsg");
	}

	/**
	 * Holds every controller started in the current test, so tearDown can close any that are still
	 * alive.
	 */
	private final List<ActivityController<? extends MainActivity>> hosts = new ArrayList<ActivityController<? extends MainActivity>>();

	@After
	public void tearDown() {
		for (ActivityController<? extends MainActivity> host : hosts) {
			if (!host.get().isDestroyed()) {
				host.pause().stop().destroy();
			}
		}
	}

	/** Starts the game host (the LAUNCHER Activity); the previous host, if any, is destroyed first. */
	ActivityController<? extends MainActivity> start(Intent intent) {
		// Reusing tearDown closes the earlier host before the new one is created.
		tearDown();
		ActivityController<? extends MainActivity> host = Robolectric.buildActivity(UnityPlayerPookActivity.class, intent).setup();
		hosts.add(host);
		return host;
	}

	static List<String> messages() {
		shadowOf(Looper.getMainLooper()).idle();
		// Returns a copy, so messages arriving later do not change a list a test is checking.
		return new ArrayList<String>(UnityPlayer.messages);
	}

	@Test
	public void launcherStartsHostOnceShortcutPerVersion() {
		Application app = RuntimeEnvironment.getApplication();
		// The launcher intent of the package must resolve to UnityPlayerPookActivity.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(UnityPlayerPookActivity.class.getName(), launch.getComponent().getClassName());
		MainActivity activity = start(launch).get();
		int flags = activity.getWindow().getAttributes().flags;
		// The host window must be fullscreen and keep the screen on.
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertSame(activity, AndroidApi.getMainActivity());
		// A second launch must not send another shortcut: across both starts there is exactly one
		// INSTALL_SHORTCUT broadcast, named "Lobby".
		start(launch);
		int shortcuts = 0;
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
				shortcuts++;
				assertEquals("Lobby", sent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
			}
		}
		assertEquals(1, shortcuts);
	}

	@Test
	public void lifecycleReachesGame() {
		ActivityController<? extends MainActivity> controller = start(new Intent());
		// Tools.gameRunning follows resume and pause. The game gets exactly onResume, onPause and
		// onDestroy with code 0, in that order.
		assertTrue(Tools.gameRunning);
		controller.pause();
		assertFalse(Tools.gameRunning);
		controller.stop().destroy();
		List<String> got = messages();
		assertEquals(List.of("Game.OnMsg(onResume|0|)", "Game.OnMsg(onPause|0|)", "Game.OnMsg(onDestroy|0|)"), got);
	}

	@Test
	public void inputIsSwallowedUntilEnabled() {
		MainActivity activity = start(new Intent()).get();
		final int[] touches = {0};
		View content = activity.findViewById(android.R.id.content);
		// The listener counts each touch it sees, so touches[0] shows whether an event got past
		// the activity.
		content.setOnTouchListener((v, e) -> ++touches[0] > 0);
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
		// Until SetEnableInput(true), the activity consumes touch and key events itself: the back
		// key does not finish it and the listener sees nothing.
		assertTrue(activity.dispatchTouchEvent(down));
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(activity.isFinishing());
		assertEquals(0, touches[0]);
		AndroidApi.SetEnableInput(true);
		activity.dispatchTouchEvent(down);
		assertEquals(1, touches[0]);
	}

	@Test
	public void lobbyHandOffKeepsOnlyLongData() {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra("dateUser", "user=12345678");
		// Only ACTION_SEND with text/plain and a long enough dateUser is kept. "user=12345678" (13
		// characters) passes, "user=1" (6) gives "", and an image type gives "" as well.
		assertEquals("user=12345678", start(send).get().getData_PookLobby());
		Intent shortOne = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra("dateUser", "user=1");
		assertEquals("", start(shortOne).get().getData_PookLobby());
		Intent otherType = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra("dateUser", "user=12345678");
		assertEquals("", start(otherType).get().getData_PookLobby());
	}

	@Test
	public void activityResultsReachPhoneUtil() {
		start(new Intent());
		// a recreated host: PhoneUtil works through the new instance
		MainActivity activity = start(new Intent()).get();
		// MainActivity.self points at the newest host, not the destroyed first one.
		assertSame(activity, MainActivity.self);
		// CallPhone starts ACTION_CALL for a result, and feeding back RESULT_OK gives CallPhone
		// code 0. openNet's settings screen answered with RESULT_CANCELED gives "OpenNetSet|0|0".
		PhoneUtil.getInstance().CallPhone("10086");
		Intent call = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CALL, call.getAction());
		shadowOf(activity).receiveResult(call, Activity.RESULT_OK, null);
		PhoneUtil.getInstance().openNet();
		Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
		List<String> got = messages();
		assertTrue(got.contains("Game.OnMsg(CallPhone|0|)"));
		assertTrue(got.contains("Game.OnMsg(OpenNetSet|0|0)"));
	}

	@Test
	public void userOtherInfoIsComputedFromDevice() throws Exception {
		start(new Intent());
		// The info is a JSON array of 14 entries. Index 4 is the screen size as width x height,
		// index 11 is positive, index 12 is 4 and index 13 is "1.0".
		JSONArray info = new JSONArray(PhoneUtil.getInstance().getUserOtherInfo());
		assertEquals(14, info.length());
		assertEquals(AndroidApi.GetScreenWidth() + "x" + AndroidApi.GetScreenHeight(), info.getString(4));
		assertEquals(4, info.getInt(12));
		assertEquals("1.0", info.getString(13));
		assertTrue(info.getInt(11) > 0);
	}

	@Test
	public void showOsMsgAndGameExit() {
		MainActivity activity = start(new Intent()).get();
		// The dialog appears only after the looper runs, and GameExit("") likewise finishes the
		// host only after a looper run.
		AndroidApi.ShowOSMsg("标题", "内容", "确定", "取消");
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(alert.isShowing());
		assertEquals("内容", shadowOf(alert).getMessage().toString());
		AndroidApi.GameExit("");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void wifiBroadcastsAreReceivedWhileRunning() {
		ActivityController<? extends MainActivity> controller = start(new Intent());
		Application app = RuntimeEnvironment.getApplication();
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setBSSID("00:11:22:33:44:55");
		shadowOf(info).setRssi(-50);
		shadowOf(wifi).setConnectionInfo(info);
		// The receiver reports only by printing, so System.out is captured here and restored in
		// finally even if a broadcast throws.
		java.io.PrintStream out = System.out;
		java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
		System.setOut(new java.io.PrintStream(printed, true));
		try {
			// The RSSI of -50 becomes a level through calculateSignalLevel(-50, 5), and the
			// printed text must contain that level. The network-state and Wi-Fi-state broadcasts
			// must also leave their own lines.
			app.sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION));
			app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
					ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED)));
			app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			System.setOut(out);
		}
		String log = printed.toString();
		assertTrue(log, log.contains("当前信号 " + WifiManager.calculateSignalLevel(-50, 5)));
		assertTrue(log.contains("网络状态改变"));
		assertTrue(log.contains(WifiManager.WIFI_STATE_CHANGED_ACTION));
		// Destroying the host unregisters the receiver, so no receiver is left for RSSI changes.
		controller.pause().stop().destroy();
		assertTrue(shadowOf(app).getReceiversForIntent(new Intent(WifiManager.RSSI_CHANGED_ACTION)).isEmpty());
	}
}
