/*
 * Robolectric tests that start UnityPlayerPookActivity and check what reaches the game through
 * UnityPlayer.messages, the list these tests read as the record of calls into the game. setUp
 * empties that list and registers the "Game"/"OnMsg" callback, so every expected message begins
 * with "Game.OnMsg(". Each test drives the host through its lifecycle with an ActivityController
 * and calls static SDK entry points. It then uses waitFor to run main-looper work until the
 * asynchronous answer shows up. tearDown closes any host a test left open.
 */
package com.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.base.TencentSdkLogic.TencentSdkLogic;
import com.example.wegame.MsdkBaseModule;
import com.example.wegame.MsdkCallback;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.WGPlatform;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerPookActivityTest {
	/**
	 * Controller of the host started by the current test; it stays null until start runs, which is
	 * why tearDown checks it first.
	 */
	private ActivityController<UnityPlayerPookActivity> host;

	@Before
	public void setUp() {
		UnityPlayer.messages.clear();
		AndroidApi.SetCallBack("Game", "OnMsg");
	}

	@After
	public void tearDown() {
		// A test may already have stopped and destroyed the host itself, as the wake-up test does,
		// so the isDestroyed check skips a second destroy.
		if (host != null && !host.get().isDestroyed()) {
			host.pause().stop().destroy();
		}
	}

	/**
	 * setup() runs create, start, resume and makes the activity visible, so the returned host is
	 * fully running before the test acts on it.
	 */
	private UnityPlayerPookActivity start(Intent intent) {
		host = Robolectric.buildActivity(UnityPlayerPookActivity.class, intent).setup();
		return host.get();
	}

	/**
	 * Polls at most 100 rounds of a 20 ms sleep, about two seconds, and stops after the first
	 * round that finds a match. Each round runs pending main-looper tasks so answers posted from
	 * other threads are delivered. On timeout it returns an empty list, which the calling
	 * assertEquals then reports.
	 */
	private static List<String> waitFor(String prefix) throws InterruptedException {
		List<String> got = new ArrayList<String>();
		for (int i = 0; i < 100 && got.isEmpty(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			// Holds the UnityPlayer class monitor while walking the shared message list.
			synchronized (UnityPlayer.class) {
				for (String m : UnityPlayer.messages) {
					// This is a prefix match on the type, so a longer type starting with the same
					// letters would also match; the helpers in the other test classes add a "|"
					// after the type.
					if (m.startsWith("Game.OnMsg(" + prefix)) {
						got.add(m);
					}
				}
			}
		}
		return got;
	}

	@Test
	public void hostRunsWrapperAndWakeUpReachesGame() throws Exception {
		// The wake-up intent carries an openid, an access token and a pay token, each token with
		// its expiry as a string extra.
		Intent wakeup = new Intent(Intent.ACTION_MAIN).putExtra("openid", "OPENID1").putExtra("atoken", "AT1")
				.putExtra("atoken_expires", "7200").putExtra("ptoken", "PT1").putExtra("ptoken_expires", "7200");
		UnityPlayerPookActivity activity = start(wakeup);
		// The host must publish itself both as its own static mainActivity and as the mainActivity
		// of activity_MSDK.
		assertSame(activity, UnityPlayerPookActivity.mainActivity);
		assertSame(activity, UnityPlayerPookActivity.activity_MSDK.mainActivity);
		assertEquals(com.example.wegame.MainActivity.qqAppId, WeGame.getInstance().qq_appid);
		assertEquals(com.example.wegame.MainActivity.wxAppId, WeGame.getInstance().wx_appid);
		assertEquals(com.example.wegame.MainActivity.msdkKey, WeGame.getInstance().getMSDKKey());
		assertTrue(WeGame.getInstance().getObserver() instanceof MsdkCallback);
		assertTrue(WeGame.getInstance().getGroupObserver() != null && WeGame.getInstance().getWebviewObserver() != null
				&& WeGame.getInstance().getRealNameAuthObserver() != null);
		// While the host is alive, IsDifferentActivity is false for it and true for any other
		// activity. After the host is destroyed, the last assertion checks that a plain activity
		// no longer counts as different.
		assertFalse(WGPlatform.IsDifferentActivity(activity));
		assertTrue(WGPlatform.IsDifferentActivity(Robolectric.buildActivity(Activity.class).create().get()));
		// the launch intent carried a QQ sign-in: the game is told it is signed in
		assertEquals(List.of("Game.OnMsg(SdkLogin|0|OPENID1|AT1|1|false)"), waitFor("SdkLogin"));
		// Pausing must leave ON_PAUSE_CALLED set to true in the msdk_preferences store.
		host.pause();
		assertTrue(activity.getSharedPreferences("msdk_preferences", Context.MODE_PRIVATE).getBoolean("ON_PAUSE_CALLED", false));
		host.stop().destroy();
		assertFalse(WGPlatform.IsDifferentActivity(Robolectric.buildActivity(Activity.class).create().get()));
	}

	@Test
	public void turningTheScreenKeepsTheHost() {
		UnityPlayerPookActivity activity = start(new Intent());
		// "0" is requested first and the configuration is turned to landscape, then "1" with
		// portrait. The requested orientation checked after the loop follows the last call.
		for (String orientation : new String[] { "0", "1" }) {
			AndroidApi.SetScreenOrientation(orientation);
			android.content.res.Configuration turned = new android.content.res.Configuration(activity.getResources().getConfiguration());
			turned.orientation = orientation.equals("0") ? android.content.res.Configuration.ORIENTATION_LANDSCAPE
					: android.content.res.Configuration.ORIENTATION_PORTRAIT;
			// configurationChange keeps the same instance only when the activity handles the
			// change itself; a recreated activity would fail assertSame.
			host.configurationChange(turned);
			assertSame(activity, host.get());
		}
		assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		// Runs posted work first, so any onDestroy message that a recreation would have sent is
		// already in the list before the check.
		shadowOf(Looper.getMainLooper()).idle();
		for (String m : UnityPlayer.messages) {
			assertFalse(m, m.startsWith("Game.OnMsg(onDestroy"));
		}
	}

	@Test
	public void payAnswersUnpaidUnlessTestMarksPaid() throws Exception {
		start(new Intent());
		// The environment set here is passed on to the payment API, as getEnv confirms.
		TencentSdkLogic.setPayEnv("test");
		assertEquals("test", APMidasPayAPI.getEnv());
		TencentSdkLogic.PF = "pf";
		TencentSdkLogic.PF_KEY = "pfkey";
		TencentSdkLogic.OPEN_ID = "OPENID";
		TencentSdkLogic.ACCESS_TOKEN = "AT";
		TencentSdkLogic.PAY_TOKEN = "PT";
		TencentSdkLogic.LOGIN_TYPE = TencentSdkLogic.type_Login_QQ;
		// getPayInfo joins fields with "|": pf, pf key, openid, access token and pay token, then a
		// session id name and a session type name, then a trailing 0. The two names depend on
		// LOGIN_TYPE: openid/kp_actoken for QQ and hy_gameid/wc_actoken for WeChat.
		assertEquals("pf|pfkey|OPENID|AT|PT|openid|kp_actoken|0", TencentSdkLogic.getPayInfo());
		TencentSdkLogic.LOGIN_TYPE = TencentSdkLogic.type_Login_WX;
		assertEquals("pf|pfkey|OPENID|AT|PT|hy_gameid|wc_actoken|0", TencentSdkLogic.getPayInfo());
		// Before PAID_FOR_TESTS is set, both the purchase and the monthly buy answer with code 1.
		TencentSdkLogic.sdkPay("order-1", 60, 2);
		assertEquals(List.of("Game.OnMsg(SdkPayResult|1|)"), waitFor("SdkPayResult"));
		TencentSdkLogic.buyMonth("10", true, false, 1, false, 0, "app_icon");
		assertEquals(List.of("Game.OnMsg(SdkBuyMonth|1|)"), waitFor("SdkBuyMonth"));
		// PAID_FOR_TESTS is a private static flag, so it is set by reflection. The list is then
		// cleared so waitFor can only find the answer to the second order, which is code 0.
		java.lang.reflect.Field paid = APMidasPayAPI.class.getDeclaredField("PAID_FOR_TESTS");
		paid.setAccessible(true);
		paid.set(null, true);
		UnityPlayer.messages.clear();
		TencentSdkLogic.sdkPay("order-2", 60, 2);
		assertEquals(List.of("Game.OnMsg(SdkPayResult|0|)"), waitFor("SdkPayResult"));
	}

	@Test
	public void versionChannelAndInstalledAnswerFromDeviceAndSettings() {
		start(new Intent());
		// The version matches WeGame.MSDK_VERSION, and both channel ids read "1001" under this
		// test setup.
		assertEquals(WeGame.MSDK_VERSION, MsdkBaseModule.GetMsdkVersion());
		assertEquals("1001", MsdkBaseModule.WGGetChannelId());
		assertEquals("1001", MsdkBaseModule.WGGetRegisterChannelId());
		// With nothing installed, "WX" and "QQ" report false while the name "Other" reports true.
		// Installing com.tencent.mm then changes the answer for "WX" only.
		assertFalse(MsdkBaseModule.WGIsPlatformInstalled("WX"));
		assertFalse(MsdkBaseModule.WGIsPlatformInstalled("QQ"));
		assertTrue(MsdkBaseModule.WGIsPlatformInstalled("Other"));
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		wechat.versionName = "8.0.1";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
		assertTrue(MsdkBaseModule.WGIsPlatformInstalled("WX"));
		assertFalse(MsdkBaseModule.WGIsPlatformInstalled("QQ"));
	}
}
