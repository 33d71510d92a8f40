/*
 * Sign-in tests with no backend server running. They cover automatic login from the stored QQ
 * record, platform logins and shares with or without the apps installed, wake-ups carrying another
 * or the same account, backend calls that fail to connect, and the self-update switch. setUp
 * starts the host, registers the game callback, drops start-up messages and sets
 * TencentSdkLogic.platform_OnWakeup back to 0. seedQQ writes the QQ login record to shared
 * preferences and install registers packages with the Robolectric package manager, so each case is
 * in place before the call under test.
 */
package com.example.wegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.base.AndroidApi;
import com.base.TencentSdkLogic.TencentSdkLogic;
import com.base.UnityPlayerPookActivity;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.myapp.autoupdate.AutoUpdateManager;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	private ActivityController<UnityPlayerPookActivity> host;

	@Before
	public void setUp() {
		host = Robolectric.buildActivity(UnityPlayerPookActivity.class, new Intent()).setup();
		AndroidApi.SetCallBack("Game", "OnMsg");
		idle();
		UnityPlayer.messages.clear();
		TencentSdkLogic.platform_OnWakeup = 0;
	}

	@After
	public void tearDown() {
		if (!host.get().isDestroyed()) {
			host.pause().stop().destroy();
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the background answers, then returns the game's messages of that kind. */
	private static List<String> received(String type) throws InterruptedException {
		List<String> got = new ArrayList<String>();
		// Always waits the full 40 rounds of 25 ms, about one second, unlike waitFor in the host
		// test, which stops at the first match. It keeps only messages whose type matches exactly,
		// because of the "|" after the type.
		for (int i = 0; i < 40; i++) {
			Thread.sleep(25);
			idle();
		}
		synchronized (UnityPlayer.class) {
			for (String m : UnityPlayer.messages) {
				if (m.startsWith("Game.OnMsg(" + type + "|")) {
					got.add(m.substring("Game.OnMsg(".length(), m.length() - 1));
				}
			}
		}
		// Clearing means each call reports only the messages that arrived since the previous call.
		UnityPlayer.messages.clear();
		return got;
	}

	/** Seeds the last QQ login record, as a finished sign-in leaves it. */
	private static void seedQQ(String openId, long accessExpire) {
		// Tokens are built from the openid, "AT-" or "PT-" plus the openid, so an assertion can
		// tie a token to its record. Both tokens share accessExpire, given in seconds like now().
		RuntimeEnvironment.getApplication().getSharedPreferences("msdk_qq_login", Context.MODE_PRIVATE).edit()
				.putString("open_id", openId).putString("access_token", "AT-" + openId).putLong("access_token_expire", accessExpire)
				.putString("pay_token", "PT-" + openId).putLong("pay_token_expire", accessExpire).putString("pf", "pf")
				.putString("pf_key", "pfkey").putLong("create_at", 1).commit();
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * After this, the named app counts as installed for the calls that follow.
	 */
	private static void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionName = "8.0.1";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	@Test
	public void autoLoginAnswersFromTheRecord() throws Exception {
		// A record valid for another 3600 seconds makes AutoLogin answer code 0 with the openid,
		// the access token, 1 and false, and the waiting dialog is closed afterwards.
		seedQQ("OPENID", now() + 3600);
		MsdkBaseModule.AutoLogin();
		assertEquals(List.of("SdkLogin|0|OPENID|AT-OPENID|1|false"), received("SdkLogin"));
		assertFalse(MainActivity.mAutoLoginWaitingDlg.isShowing());
		LoginRet record = new LoginRet();
		// WGGetLoginRecord returns 2 here, fills flag 0 and gives the pay token for token type 2.
		assertEquals(2, WGPlatform.WGGetLoginRecord(record));
		assertEquals(0, record.flag);
		assertEquals("PT-OPENID", record.getTokenByType(2));

		// An expiry one second in the past makes the same call answer -2 with empty fields. The
		// same happens after WGLogout, which also leaves the record's platform at 0.
		seedQQ("OPENID", now() - 1);
		MsdkBaseModule.AutoLogin();
		assertEquals(List.of("SdkLogin|-2||||"), received("SdkLogin"));

		WGPlatform.WGLogout();
		MsdkBaseModule.AutoLogin();
		assertEquals(List.of("SdkLogin|-2||||"), received("SdkLogin"));
		WGPlatform.WGGetLoginRecord(record);
		assertEquals(0, record.platform);
	}

	@Test
	public void platformLoginWithoutTheAppAnswersNotInstalled() throws Exception {
		// With no apps installed, QQ answers 2, WX answers 3 and an unknown name answers 1. Once
		// the QQ package is installed, QQ answers 1002 instead.
		TencentSdkLogic.sdkLogin("QQ");
		assertEquals(List.of("SdkLogin|2||||"), received("SdkLogin"));
		TencentSdkLogic.sdkLogin("WX");
		assertEquals(List.of("SdkLogin|3||||"), received("SdkLogin"));
		TencentSdkLogic.sdkLogin("weibo");
		assertEquals(List.of("SdkLogin|1||||"), received("SdkLogin"));
		install("com.tencent.mobileqq");
		TencentSdkLogic.sdkLogin("QQ");
		assertEquals(List.of("SdkLogin|1002||||"), received("SdkLogin"));
	}

	@Test
	public void wakeUpWithAnotherAccountAsksWhichToUse() throws Exception {
		seedQQ("LOCAL", now() + 3600);
		// A wake-up for an openid that differs from the stored LOCAL one shows an AlertDialog, and
		// its neutral button sends DiffLogin code 0 to the game.
		host.newIntent(new Intent().putExtra("openid", "OTHER").putExtra("atoken", "AT2").putExtra("atoken_expires", "7200"));
		// This call lets the wake-up settle and throws away its SdkLogin messages; only the dialog
		// is checked.
		received("SdkLogin");
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		assertTrue(received("DiffLogin").contains("DiffLogin|0|"));

		// no record and no tickets: the game must sign in again
		WGPlatform.WGLogout();
		// After logout, a wake-up with an openid but no tokens answers SdkLogin code 2.
		host.newIntent(new Intent().putExtra("openid", "NEW"));
		assertEquals(List.of("SdkLogin|2||||"), received("SdkLogin"));
	}

	@Test
	public void wakeUpOfTheSameAccountKeepsItsNewTokens() throws Exception {
		seedQQ("Q1", now() + 3600);
		// A wake-up for the stored openid Q1 with new tokens passes the new access token to the
		// game at once and writes it into the stored record.
		host.newIntent(new Intent().putExtra("openid", "Q1").putExtra("atoken", "NEW").putExtra("atoken_expires", "7200")
				.putExtra("ptoken", "NEWPT").putExtra("ptoken_expires", "7200"));
		assertEquals(List.of("SdkLogin|0|Q1|NEW|1|false"), received("SdkLogin"));
		LoginRet record = new LoginRet();
		WGPlatform.WGGetLoginRecord(record);
		assertEquals("NEW", record.getAccessToken());
	}

	@Test
	public void sharesAnswerNotInstalledOrThePlatformsAnswer() throws Exception {
		// Without QQ installed, both QQ shares answer 1 with their own text. WeChat shares answer
		// 1 both before the app is installed and after it, the second time with "unsupported".
		QQModule.WGSendToQQ(1, "t", "d", "http://game.example.com", "http://game.example.com/i.png", 0);
		assertEquals(List.of("WGSendToQQ|1|抱歉，您未安装手机QQ"), received("WGSendToQQ"));
		QQModule.WGSendToQQWithPhoto(1, "/sdcard/a.png");
		assertEquals(List.of("WGSendToQQWithPhoto|1|抱歉，您未安装手Q或该手Q版本不支持发送图片"), received("WGSendToQQWithPhoto"));
		WXModule.WGSendToWeixin("t", "d", "tag", new byte[] { 1 }, "ext");
		assertEquals(List.of("SendToQQGameFriend|1|WeChat not installed"), received("SendToQQGameFriend"));
		install("com.tencent.mm");
		WXModule.WGSendToWeixinWithUrl(0, "t", "d", "http://game.example.com", "tag", new byte[] { 1 }, "ext");
		assertEquals(List.of("SendToQQGameFriend|1|unsupported"), received("SendToQQGameFriend"));
	}

	@Test
	public void friendsNearbyGroupsAndFeedbackAnswerFromTheBackend() throws Exception {
		// With no reachable backend, every call below answers code 1. The join also shows a toast
		// starting with the failure text, beside its single message.
		TencentSdkLogic.LOGIN_TYPE = 1;
		MsdkBaseModule.callGameFriendsInfo();
		assertEquals(List.of("GameFriendsInfo|1|"), received("GameFriendsInfo"));
		MsdkBaseModule.getNearbyPersonInfo();
		assertEquals(List.of("GetNearbyPersonInfo|1|定位失败, 可重试"), received("GetNearbyPersonInfo"));
		QQModule.WGBindQQGroup("u", "name", "1", "sig");
		assertEquals(List.of("WGBindQQGroup|1|绑定失败，系统错误，请重试！"), received("WGBindQQGroup"));
		QQModule.WGQueryQQGroupInfo("u", "1");
		assertEquals(List.of("WGQueryQQGroupInfo|1|查询失败，系统错误，请重试！"), received("WGQueryQQGroupInfo"));
		QQModule.WGJoinQQGroup("key");
		assertEquals(1, received("WGJoinQQGroup").size());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("加群失败"));
		MsdkBaseModule.WGFeedback("too slow");
		// Feedback passes the exception text on, so its message starts with
		// java.net.ConnectException.
		assertTrue(received("Feedback").get(0).startsWith("Feedback|1|java.net.ConnectException"));
	}

	@Test
	public void selfUpdateStaysClosedUnlessSwitchedOn() throws Exception {
		// With SAVE_UPDATE unset, checkSelfUpdate shows no toast. After SAVE_UPDATE is set to true
		// in sConfig, init is called again and the next check reports status 1 in a toast.
		AutoUpdateManager.checkSelfUpdate();
		idle();
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		java.lang.reflect.Field config = com.tencent.msdk.config.ConfigManager.class.getDeclaredField("sConfig");
		config.setAccessible(true);
		((java.util.Properties) config.get(null)).setProperty("SAVE_UPDATE", "true");
		AutoUpdateManager.init();
		AutoUpdateManager.checkSelfUpdate();
		idle();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("OnCheckNeedUpdateInfo status: 1"));
	}
}
