/*
 * Robolectric tests for the AndroidApi bridge and PhoneUtil. setUp resets the shared static state
 * and builds a fresh MainActivity, so message assertions see only their own test's output,
 * recorded as Object.Method(payload). Tests that go through background threads poll with waitFor,
 * which drains the main looper and scans messages by prefix until one arrives or about ten seconds
 * pass. Network, telephony, battery and storage are set through Robolectric shadows; the download
 * test serves a file from a local HttpServer, and the patch test builds its patch with jbsdiff.
 */
package com.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.galberio.MainActivity;
import com.galberio.PhoneUtil;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import io.sigpipe.jbsdiff.Diff;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AndroidApiTest {
	private MainActivity activity;

	@Before
	public void setUp() {
		// Static fields survive between tests in the same JVM, so they are reset here before the
		// Activity is built.
		MainActivity.self = null;
		UnityPlayer.messages.clear();
		// Set before the Activity starts, so anything it sends during setup is recorded with the
		// Game.OnMsg prefix.
		AndroidApi.SetCallBack("Game", "OnMsg");
		activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
	}

	private static List<String> waitFor(String prefix) throws InterruptedException {
		// 200 rounds of 50 ms give about ten seconds before the AssertionError.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			List<String> got = new ArrayList<String>();
			// Reads under the UnityPlayer.class monitor, since worker threads may still be adding
			// messages.
			synchronized (UnityPlayer.class) {
				for (String m : UnityPlayer.messages) {
					// For waitFor("cmd|") the full prefix is "Game.OnMsg(cmd|".
					if (m.startsWith("Game.OnMsg(" + prefix)) {
						got.add(m);
					}
				}
			}
			if (!got.isEmpty()) {
				return got;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no message " + prefix);
	}

	@Test
	public void deviceAndNetworkQueries() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals("WIFI", AndroidApi.GetNetStatusName());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		// Any connected mobile network maps to the single name 3G/GPRS, here with subtype 0.
		assertEquals("3G/GPRS", AndroidApi.GetNetStatusName());
		shadowOf(cm).setActiveNetworkInfo(null);
		// A null active network reads as NO NETWORK.
		assertEquals("NO NETWORK", AndroidApi.GetNetStatusName());
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimOperator("46001");
		assertEquals("中国联通", AndroidApi.GetNetWorkOperator());
		// An operator code outside the known list yields an empty name.
		shadowOf(tm).setSimOperator("31026");
		assertEquals("", AndroidApi.GetNetWorkOperator());
		android.util.DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		assertEquals(String.valueOf(dm.widthPixels), AndroidApi.GetScreenWidth());
		assertEquals(String.valueOf(dm.heightPixels), AndroidApi.GetScreenHeight());
		assertEquals(Build.VERSION.RELEASE, AndroidApi.GetOsVersion());
		assertEquals("1.0", AndroidApi.GetSelfVersion());
		// "-1" while no battery broadcast exists.
		assertEquals("-1", AndroidApi.GetDevicePower());
		// Sticky broadcast with level 40 of scale 80: 40 * 100 / 80 = 50, returned as the string
		// "50".
		activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 40).putExtra("scale", 80));
		assertEquals("50", AndroidApi.GetDevicePower());
	}

	@Test
	public void signalStrengthReachesGameOnLte() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// The expected message carries 3, the same value as NetWorkUtil.NETWORK_CLASS_4_G.
		shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
		// Nulled first, so the non-null listener used below can only come from this registration.
		AndroidApi.myPhoneStateListener = null;
		AndroidApi.RegistNetWorkListener();
		// Lets any registration work posted to the main thread run before the listener is used.
		shadowOf(Looper.getMainLooper()).idle();
		// A default SignalStrength is handed straight to the listener rather than waiting for the
		// telephony system.
		AndroidApi.myPhoneStateListener.onSignalStrengthsChanged(new android.telephony.SignalStrength());
		assertTrue(UnityPlayer.messages.contains("Game.OnMsg(netWorkRssi|0|3|-1)"));
	}

	@Test
	public void nickNameAndPhoneChecks() {
		// Both checks return the strings "1" for accepted and "0" for rejected, not booleans.
		assertEquals("1", AndroidApi.CheckNickNameCorrect("张三"));
		assertEquals("1", AndroidApi.CheckNickNameCorrect("张三abc_12"));
		assertEquals("0", AndroidApi.CheckNickNameCorrect("张abc"));
		assertEquals("0", AndroidApi.CheckNickNameCorrect("张三abc_123456"));
		// Accepts 11-digit numbers starting 138, 130 and 189; rejects one starting 120 and one
		// that is only 10 digits long.
		assertEquals("1", AndroidApi.CheckPhoneNumCorrect("13812345678"));
		assertEquals("1", AndroidApi.CheckPhoneNumCorrect("13012345678"));
		assertEquals("1", AndroidApi.CheckPhoneNumCorrect("18912345678"));
		assertEquals("0", AndroidApi.CheckPhoneNumCorrect("12012345678"));
		assertEquals("0", AndroidApi.CheckPhoneNumCorrect("1381234567"));
	}

	@Test
	public void downLoadAppStoresFileAndInstalls() throws Exception {
		// 20000 bytes of a repeating pattern from (byte) i, so a truncated or reordered download
		// fails the byte comparison.
		final byte[] apk = new byte[20000];
		for (int i = 0; i < apk.length; i++) {
			apk[i] = (byte) i;
		}
		// Port 0 lets the OS pick a free port, read back through getAddress().
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/game.apk", exchange -> {
			// A declared length equal to the body makes the response carry that exact
			// Content-Length.
			exchange.sendResponseHeaders(200, apk.length);
			OutputStream os = exchange.getResponseBody();
			os.write(apk);
			os.close();
		});
		server.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AndroidApi.m_strSdPath = "";
		SecurityManager before = System.getSecurityManager();
		// InstallApp ends with System.exit(0): keep the test JVM alive
		System.setSecurityManager(new SecurityManager() {
			// Every other permission check passes, so only exit is blocked.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				// Throws on whichever thread calls exit, ending that thread's work instead of the
				// JVM.
				throw new SecurityException("exit " + status);
			}
		});
		try {
			AndroidApi.DownLoadApp("http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk");
			Intent install = null;
			// Polls for up to about ten seconds for the install Intent started on the activity,
			// draining the main looper each round.
			for (int i = 0; i < 200 && install == null; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
				install = shadowOf(activity).getNextStartedActivity();
			}
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			// The file named by the install Intent must hold exactly the served bytes and lie
			// under GetSDResPath().
			assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
			assertTrue(new File(install.getData().getPath()).getPath().startsWith(AndroidApi.GetSDResPath()));
		} finally {
			// Restoring the previous manager and stopping the server happen even when an assertion
			// fails.
			System.setSecurityManager(before);
			server.stop(0);
		}
	}

	@Test
	public void commandsSendOutputToGame() throws Exception {
		// The two commands run in parallel, yet the single message keeps array order: "first\n"
		// then "second\n".
		AndroidApi.executeCommand(new String[] { "echo first", "echo second" }, "cmd");
		assertEquals(List.of("Game.OnMsg(cmd|0|first\nsecond\n)"), waitFor("cmd|"));
		AndroidApi.executeCommand_ping("127.0.0.1", 1, "ping");
		// Looks for text from ping's own summary, so this needs a working ping binary on the
		// machine running the tests.
		assertTrue(waitFor("ping|").get(0).contains("1 received"));
		AndroidApi.executeCommand_traceroute("127.0.0.1");
		// A loopback target answers at TTL 1, so the first hop already reports 127.0.0.1.
		assertTrue(waitFor("traceroute|").get(0).startsWith("Game.OnMsg(traceroute|0|1|127.0.0.1|"));
	}

	@Test
	public void patchApkWritesPatchedFileAndTellsGame() throws Exception {
		// The running app's own APK bytes serve as the old file.
		byte[] oldApk = Files.readAllBytes(new File(activity.getApplicationInfo().sourceDir).toPath());
		// The new file is the old one with its eleventh byte flipped and 100 zero bytes appended.
		byte[] newApk = java.util.Arrays.copyOf(oldApk, oldApk.length + 100);
		newApk[10] ^= 1;
		File dir = Files.createTempDirectory("patch").toFile();
		ByteArrayOutputStream patch = new ByteArrayOutputStream();
		Diff.diff(oldApk, newApk, patch);
		File patchFile = new File(dir, "p.patch");
		Files.write(patchFile.toPath(), patch.toByteArray());
		File out = new File(dir, "new.apk");
		// No old-file path is passed, so the assertion below holds only if patchApk patches
		// against the app's own sourceDir APK.
		PhoneUtil.getInstance().patchApk(out.getPath(), patchFile.getPath(), "Updater", "OnPatched");
		assertArrayEquals(newApk, Files.readAllBytes(out.toPath()));
		PhoneUtil.getInstance().patchApk(out.getPath(), new File(dir, "missing").getPath(), "Updater", "OnPatched");
		// Index 0 is skipped: one earlier message is expected, recorded after setUp cleared the
		// list, ahead of the two results, 1 for the good patch and 0 for the missing patch file.
		assertEquals(List.of("Updater.OnPatched(1)", "Updater.OnPatched(0)"), UnityPlayer.messages.subList(1, 3));
	}
}
