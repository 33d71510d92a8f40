package com.example.wegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.AndroidApi;
import com.base.UnityPlayerPookActivity;
import com.tencent.msdk.config.ConfigManager;
import com.tencent.msdk.notice.AlertMsgActivity;
import com.tencent.msdk.remote.MsdkBackendServer;
import com.tencent.msdk.weixin.BaseWXEntryActivity;
import com.tencent.msdk.weixin.qrcode.WXQrCodeActivity;
import com.tools.GetResId;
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
import java.util.Properties;


@RunWith(RobolectricTestRunner.class)
public class SignInBackendTest {
	private ActivityController<UnityPlayerPookActivity> host;
	private MsdkBackendServer backend;

	@Before
	public void setUp() throws Exception {
		host = Robolectric.buildActivity(UnityPlayerPookActivity.class, new Intent()).setup();
		AndroidApi.SetCallBack("Game", "OnMsg");
		backend = MsdkBackendServer.start(0);
		java.lang.reflect.Field config = ConfigManager.class.getDeclaredField("sConfig");
		config.setAccessible(true);
		((Properties) config.get(null)).setProperty("MSDK_URL", "http://127.0.0.1:" + backend.getPort());
		RuntimeEnvironment.getApplication().getSharedPreferences("msdk_wx_login", Context.MODE_PRIVATE).edit()
				.putString("open_id", "WXOPENID").putString("access_token", "WXAT").putLong("access_token_expire", now() + 3600)
				.putString("refresh_token", "WXRT").putLong("refresh_token_expire", now() + 86400).putLong("create_at", 1).commit();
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

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void settle() throws InterruptedException {
		for (int i = 0; i < 40; i++) {
			Thread.sleep(25);
			idle();
		}
	}

	private static List<String> received(String type) throws InterruptedException {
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

	private Intent nextStarted() throws InterruptedException {
		settle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void weChatGroupsGoThroughTheBackend() throws Exception {
		WXModule.WGCreateWXGroup("guild1", "公会群", "我");
		assertEquals(List.of("WGCreateWXGroup|0|建群成功"), received("WGCreateWXGroup"));
		WXModule.WGCreateWXGroup("guild1", "公会群", "我");
		assertEquals(List.of("WGCreateWXGroup|1|微信群已存在"), received("WGCreateWXGroup"));
		WXModule.WGJoinWXGroup("guild1", "我");
		assertEquals(List.of("WGJoinWXGroup|0|建群成功"), received("WGJoinWXGroup"));
		WXModule.WGJoinWXGroup("nosuch", "我");
		assertEquals(List.of("WGJoinWXGroup|1|群ID不存在"), received("WGJoinWXGroup"));
		WXModule.WGQueryWXGroupInfo("guild1", "WXOPENID,SOMEONE");
		assertEquals(List.of("WGQueryWXGroupInfo|0|WXOPENID"), received("WGQueryWXGroupInfo"));
		backend.stop();
		WXModule.WGCreateWXGroup("guild2", "二群", "我");
		assertEquals(List.of("WGCreateWXGroup|1|未知错误，参考微信错误码"), received("WGCreateWXGroup"));
	}

	@Test
	public void qrLoginShowsTheCodeAndCancelReachesTheGame() throws Exception {
		WXModule.WGQrCodeLogin();
		Intent intent = nextStarted();
		assertEquals(WXQrCodeActivity.ACTION_ON_QRCODE_READY, intent.getAction());
		WXQrCodeActivity screen = Robolectric.buildActivity(WXQrCodeActivity.class, intent).setup().get();
		ImageView qr = screen.findViewById(GetResId.getResId_Id(screen, "qrcode_iv"));
		assertTrue(qr.getDrawable() instanceof BitmapDrawable);
		TextView status = screen.findViewById(GetResId.getResId_Id(screen, "qrcode_status_tv"));
		assertEquals("请使用微信扫描二维码登录", status.getText().toString());
		screen.findViewById(GetResId.getResId_Id(screen, "qrcode_bt")).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(List.of("SdkLogin|4||||"), received("SdkLogin"));

		backend.stop();
		WXModule.WGQrCodeLogin();
		assertEquals(List.of("SdkLogin|2004||||"), received("SdkLogin"));
	}

	@Test
	public void noticesOfASceneShowOneAfterAnother() throws Exception {
		MsdkBaseModule.WGShowNotice("lobby");
		Intent first = nextStarted();
		AlertMsgActivity notice = Robolectric.buildActivity(AlertMsgActivity.class, first).setup().get();
		TextView title = notice.findViewById(GetResId.getResId_Id(notice, "noticeTitle"));
		TextView content = notice.findViewById(GetResId.getResId_Id(notice, "noticeContent"));
		assertEquals("版本更新", title.getText().toString());
		assertEquals("新版本已上线，欢迎体验。", content.getText().toString());
		notice.findViewById(GetResId.getResId_Id(notice, "confirmbtn")).performClick();
		assertTrue(notice.isFinishing());
		Intent second = nextStarted();
		assertTrue(second.getStringExtra("method_start_view").contains("1002"));
		assertNull(nextStarted());

		MsdkBaseModule.WGShowNotice("nothing");
		assertNull(nextStarted());

		MsdkBaseModule.WGShowNotice("battle");
		settle();
		ViewGroup gameContent = host.get().findViewById(android.R.id.content);
		TextView banner = (TextView) gameContent.getChildAt(gameContent.getChildCount() - 1);
		assertEquals("服务器将于今晚维护。", banner.getText().toString());
		int children = gameContent.getChildCount();
		MsdkBaseModule.WGHideScrollNotice();
		settle();
		assertEquals(children - 1, gameContent.getChildCount());
	}

	@Test
	public void weChatEntryHandsTheResultOnAndCloses() throws Exception {
		Intent result = new Intent().putExtra("wx_callback", "onResp").putExtra("wx_transaction", "webpage").putExtra("wx_errCode", 0);
		BaseWXEntryActivity entry = Robolectric.buildActivity(BaseWXEntryActivity.class, result).setup().get();
		assertTrue(entry.isFinishing());
		assertEquals(List.of("SendToQQGameFriend|0|分享成功"), received("SendToQQGameFriend"));
	}
}
