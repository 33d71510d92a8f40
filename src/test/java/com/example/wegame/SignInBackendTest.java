/*
 * Tests, run against the backend started by SignInBackendHost, for QQ and WeChat group calls,
 * feedback, QR-code login, notices and the WeChat entry activity. Each step calls a module entry
 * point, then reads the game's "type|code|text" answers with received; in these checks 0 is the
 * success code. State carries between the steps of a test: a created group makes a second create
 * fail, and an unbind removes the record that a later query or unbind needs. Some tests stop the
 * backend partway through to check the answer given when the connection fails.
 */
package com.example.wegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.eStatusType;
import com.tencent.msdk.notice.AlertMsgActivity;
import com.tencent.msdk.weixin.BaseWXEntryActivity;
import com.tencent.msdk.weixin.qrcode.WXQrCodeActivity;
import com.tools.GetResId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SignInBackendTest extends SignInBackendHost {
	@Test
	public void weChatGroupsGoThroughTheBackend() throws Exception {
		// The first create of "guild1" answers 0; the repeat answers 1 because the group now
		// exists on the backend.
		WXModule.WGCreateWXGroup("guild1", "公会群", "我");
		assertEquals(List.of("WGCreateWXGroup|0|建群成功"), received("WGCreateWXGroup"));
		WXModule.WGCreateWXGroup("guild1", "公会群", "我");
		assertEquals(List.of("WGCreateWXGroup|1|微信群已存在"), received("WGCreateWXGroup"));
		WXModule.WGJoinWXGroup("guild1", "我");
		assertEquals(List.of("WGJoinWXGroup|0|建群成功"), received("WGJoinWXGroup"));
		// Joining a group id the backend does not know answers 1.
		WXModule.WGJoinWXGroup("nosuch", "我");
		assertEquals(List.of("WGJoinWXGroup|1|群ID不存在"), received("WGJoinWXGroup"));
		// Of the two openids asked about, the answer lists only WXOPENID, the openid of the stored
		// login.
		WXModule.WGQueryWXGroupInfo("guild1", "WXOPENID,SOMEONE");
		assertEquals(List.of("WGQueryWXGroupInfo|0|WXOPENID"), received("WGQueryWXGroupInfo"));
		// With the server stopped, a create still answers the game, with code 1.
		backend.stop();
		WXModule.WGCreateWXGroup("guild2", "二群", "我");
		assertEquals(List.of("WGCreateWXGroup|1|未知错误，参考微信错误码"), received("WGCreateWXGroup"));
	}

	@Test
	public void qqGroupsAndFeedbackGoThroughTheBackend() throws Exception {
		QQModule.WGBindQQGroup("U1", "公会", "1", "sig");
		assertEquals(List.of("WGBindQQGroup|0|"), received("WGBindQQGroup"));
		QQModule.WGQueryQQGroupInfo("U1", "1");
		// The text after the second "|" is comma separated, with the group name first and the
		// group openid second; the later calls use that openid. Splitting with a limit of 3 keeps
		// any further "|" inside the text.
		String[] info = received("WGQueryQQGroupInfo").get(0).split("\\|", 3)[2].split(",", -1);
		assertEquals("公会", info[0]);
		String groupOpenid = info[1];
		QQModule.WGQueryQQGroupKey(groupOpenid);
		// The key is whatever follows the "WGQueryQQGroupKey|0|" prefix, and it must not be empty
		// so the join can use it.
		String key = received("WGQueryQQGroupKey").get(0).substring("WGQueryQQGroupKey|0|".length());
		assertTrue(key.length() > 0);
		QQModule.WGJoinQQGroup(key);
		assertEquals(List.of("WGJoinQQGroup|0|"), received("WGJoinQQGroup"));
		// An unknown key answers 1; only the code is checked.
		QQModule.WGJoinQQGroup("nokey");
		assertTrue(received("WGJoinQQGroup").get(0).startsWith("WGJoinQQGroup|1|"));
		QQModule.WGUnbindQQGroup(groupOpenid, "U1");
		assertEquals(List.of("WGUnbindQQGroup|0|"), received("WGUnbindQQGroup"));
		// After the unbind, the same query answers 1, since no binding record is left.
		QQModule.WGQueryQQGroupInfo("U1", "1");
		assertEquals(List.of("WGQueryQQGroupInfo|1|查询失败，当前公会没有绑定记录！"), received("WGQueryQQGroupInfo"));

		MsdkBaseModule.WGFeedback("text");
		assertEquals(List.of("Feedback|0|反馈成功"), received("Feedback"));
		// Empty feedback text answers 1 without any other check.
		MsdkBaseModule.WGFeedback("");
		assertEquals(List.of("Feedback|1|feedback is empty"), received("Feedback"));
	}

	@Test
	public void groupV2AndWeChatStatusCallsAnswerFromTheBackend() throws Exception {
		// A V2 create reports under the WGBindQQGroup message type, the same one a bind uses.
		WGPlatform.WGCreateQQGroupV2("G9", "Guild Nine", "1", "R1", "P1");
		assertEquals(List.of("WGBindQQGroup|0|"), received("WGBindQQGroup"));
		QQModule.WGQueryQQGroupInfo("G9", "1");
		// split(",")[1] takes the group openid from "WGQueryQQGroupInfo|0|name,openid,..."; the
		// name used here contains no comma.
		String groupOpenid = received("WGQueryQQGroupInfo").get(0).split(",")[1];
		WGPlatform.WGQueryQQGroupInfoV2(groupOpenid);
		// The V2 query answers with the name, the openid and an empty third field, and an unknown
		// openid answers 1.
		assertEquals(List.of("WGQueryQQGroupInfo|0|Guild Nine," + groupOpenid + ","), received("WGQueryQQGroupInfo"));
		WGPlatform.WGQueryQQGroupInfoV2("nogroup");
		assertEquals(List.of("WGQueryQQGroupInfo|1|查询失败，QQ群已经解散或者不存在！"), received("WGQueryQQGroupInfo"));
		WGPlatform.WGUnbindQQGroupV2("G9", "Guild Nine", "1");
		assertEquals(List.of("WGUnbindQQGroup|0|"), received("WGUnbindQQGroup"));
		// A second V2 unbind of the same group answers 1 because the record is gone.
		WGPlatform.WGUnbindQQGroupV2("G9", "Guild Nine", "1");
		assertEquals(List.of("WGUnbindQQGroup|1|解绑失败，当前QQ群没有绑定记录！"), received("WGUnbindQQGroup"));

		WXModule.WGCreateWXGroup("GUILD42", "公会群", "我");
		assertEquals(List.of("WGCreateWXGroup|0|建群成功"), received("WGCreateWXGroup"));
		WXModule.WGJoinWXGroup("GUILD42", "我");
		// Status queries report only through a toast, which wxStatus reads. A created and joined
		// group gives the "created" and "joined" descriptions, and an unknown id gives "not
		// created".
		assertTrue(wxStatus("GUILD42", eStatusType.ISCREATED).startsWith("查询群状态结果：flag: 0; errorCode: 0; desc: created;"));
		assertTrue(wxStatus("GUILD42", eStatusType.ISJOINED).contains("desc: joined;"));
		assertTrue(wxStatus("NOPE", eStatusType.ISCREATED).contains("desc: not created;"));
		// Unbinding the WeChat group reports as WGUnbindQQGroup. Afterwards the group reads as not
		// created, and a second unbind answers 1.
		WGPlatform.WGUnbindWeiXinGroup("GUILD42");
		assertEquals(List.of("WGUnbindQQGroup|0|"), received("WGUnbindQQGroup"));
		assertTrue(wxStatus("GUILD42", eStatusType.ISCREATED).contains("desc: not created;"));
		WGPlatform.WGUnbindWeiXinGroup("GUILD42");
		assertTrue(received("WGUnbindQQGroup").get(0).startsWith("WGUnbindQQGroup|1|"));
	}

	/**
	 * Returns the latest toast text after replies settle. If the query showed no toast, an earlier
	 * toast's text or null comes back instead.
	 */
	private static String wxStatus(String unionId, eStatusType type) throws InterruptedException {
		WGPlatform.WGQueryWXGroupStatus(unionId, type);
		settle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void qrLoginShowsTheCodeAndCancelReachesTheGame() throws Exception {
		// QR login starts an activity with ACTION_ON_QRCODE_READY. Built from that intent, the
		// screen shows the code as a bitmap and a status text.
		WXModule.WGQrCodeLogin();
		Intent intent = nextStarted();
		assertEquals(WXQrCodeActivity.ACTION_ON_QRCODE_READY, intent.getAction());
		WXQrCodeActivity screen = Robolectric.buildActivity(WXQrCodeActivity.class, intent).setup().get();
		ImageView qr = screen.findViewById(GetResId.getResId_Id(screen, "qrcode_iv"));
		assertTrue(qr.getDrawable() instanceof BitmapDrawable);
		TextView status = screen.findViewById(GetResId.getResId_Id(screen, "qrcode_status_tv"));
		assertEquals("请使用微信扫描二维码登录", status.getText().toString());
		// The button on the QR screen finishes it, and the game then gets SdkLogin code 4 with all
		// other fields empty.
		screen.findViewById(GetResId.getResId_Id(screen, "qrcode_bt")).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(List.of("SdkLogin|4||||"), received("SdkLogin"));

		// Without the backend, the same call answers SdkLogin code 2004.
		backend.stop();
		WXModule.WGQrCodeLogin();
		assertEquals(List.of("SdkLogin|2004||||"), received("SdkLogin"));
	}

	@Test
	public void noticesOfASceneShowOneAfterAnother() throws Exception {
		// The "lobby" scene has two notices. The first starts an AlertMsgActivity showing a title
		// and content, and confirming it finishes that screen and starts the next one. The next
		// one's method_start_view extra contains 1002, and after it nothing else starts.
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

		// A scene without notices starts no activity.
		MsdkBaseModule.WGShowNotice("nothing");
		assertNull(nextStarted());

		// "battle" shows a scroll notice as a TextView added last to the host's content view.
		// WGHideScrollNotice then removes exactly one child.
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
		// The extras carry a WeChat response: callback onResp, transaction webpage and errCode 0.
		// The entry activity finishes at once and passes the result to the game as
		// SendToQQGameFriend code 0.
		Intent result = new Intent().putExtra("wx_callback", "onResp").putExtra("wx_transaction", "webpage").putExtra("wx_errCode", 0);
		BaseWXEntryActivity entry = Robolectric.buildActivity(BaseWXEntryActivity.class, result).setup().get();
		assertTrue(entry.isFinishing());
		assertEquals(List.of("SendToQQGameFriend|0|分享成功"), received("SendToQQGameFriend"));
	}
}
