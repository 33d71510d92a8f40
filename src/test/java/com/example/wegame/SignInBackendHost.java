/*
 * Base class for the tests that need the sign-in backend. Before each test it starts the host
 * activity and registers the game callback. It also starts an MsdkBackendServer, points the SDK's
 * MSDK_URL setting at that server, and stores a WeChat login record whose tokens have not expired.
 * Subclasses then call SDK entry points and read results with received or nextStarted, both of
 * which first let background replies settle. tearDown stops the server and closes the host if it
 * is still alive.
 */
package com.example.wegame;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.base.AndroidApi;
import com.base.UnityPlayerPookActivity;
import com.tencent.msdk.config.ConfigManager;
import com.tencent.msdk.remote.MsdkBackendServer;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/** The game host with the sign-in backend stand-in running and a WeChat login on record. */
public abstract class SignInBackendHost {
	protected ActivityController<UnityPlayerPookActivity> host;
	protected MsdkBackendServer backend;

	@Before
	public void setUp() throws Exception {
		host = Robolectric.buildActivity(UnityPlayerPookActivity.class, new Intent()).setup();
		AndroidApi.SetCallBack("Game", "OnMsg");
		// Port 0 lets the server pick a free port, which getPort then reads back for the URL.
		backend = MsdkBackendServer.start(0);
		// sConfig is ConfigManager's private static Properties, changed through reflection; only
		// calls made after this point use the new URL.
		java.lang.reflect.Field config = ConfigManager.class.getDeclaredField("sConfig");
		config.setAccessible(true);
		((Properties) config.get(null)).setProperty("MSDK_URL", "http://127.0.0.1:" + backend.getPort());
		// Expiries are Unix seconds based on now(): the access token is valid for another 3600 and
		// the refresh token for another 86400.
		RuntimeEnvironment.getApplication().getSharedPreferences("msdk_wx_login", Context.MODE_PRIVATE).edit()
				.putString("open_id", "WXOPENID").putString("access_token", "WXAT").putLong("access_token_expire", now() + 3600)
				.putString("refresh_token", "WXRT").putLong("refresh_token_expire", now() + 86400).putLong("create_at", 1).commit();
		// Runs start-up work and then drops its messages, so each test sees only the answers to
		// its own calls.
		idle();
		UnityPlayer.messages.clear();
	}

	@After
	public void tearDown() {
		backend.stop();
		if (!host.get().isDestroyed()) {
			host.pause().stop().destroy();
		}
	}

	protected static long now() {
		return System.currentTimeMillis() / 1000;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Always runs all 40 rounds of a 25 ms sleep plus a looper run, about one second in all, with
	 * no early exit.
	 */
	protected static void settle() throws InterruptedException {
		for (int i = 0; i < 40; i++) {
			Thread.sleep(25);
			idle();
		}
	}

	/**
	 * Keeps only messages whose type matches exactly, thanks to the "|" after the type, and strips
	 * the wrapper. For example "Game.OnMsg(Feedback|0|ok)" becomes "Feedback|0|ok". The list is
	 * then cleared, so the next call sees only newer messages.
	 */
	protected static List<String> received(String type) throws InterruptedException {
		settle();
		List<String> got = new ArrayList<String>();
		synchronized (UnityPlayer.class) {
			for (String m : UnityPlayer.messages) {
				if (m.startsWith("Game.OnMsg(" + type + "|")) {
					got.add(m.substring("Game.OnMsg(".length(), m.length() - 1));
				}
			}
		}
		UnityPlayer.messages.clear();
		return got;
	}

	/**
	 * Returns null when no activity was started since the last check.
	 */
	protected Intent nextStarted() throws InterruptedException {
		settle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
