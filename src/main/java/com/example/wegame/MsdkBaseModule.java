/*
 * Static bridge between the game side and the MSDK WGPlatform API. Request methods forward login,
 * profile and friend queries, notices, feedback, push, reporting and web-view calls to WGPlatform,
 * while the nativeCallBack methods relay results outward through AndroidApi.SendUnityMsg as a
 * message name, an integer result and a string payload. State shared with TencentSdkLogic drives
 * behaviour: LOGIN_TYPE picks between the QQ and Weixin queries, and platform_OnWakeup is consumed
 * by AutoLogin. AutoLogin posts its work to handler_MainActivity and then calls activity_MSDK, so
 * both must be set before it is called.
 */
package com.example.wegame;

import android.content.Intent;
import android.util.Log;

import com.base.AndroidApi;
import com.base.TencentSdkLogic.TencentSdkLogic;
import com.base.UnityPlayerPookActivity;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LocalMessage;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.WGPlatform;
import com.tools.Tools;

import java.util.HashMap;

public class MsdkBaseModule {

	/**
	 * TAG ends with a space so it reads cleanly as a prefix on the lines written to msdklog.txt.
	 */
	private static final String TAG = MsdkBaseModule.class.getSimpleName()
			+ " ";

	/**
	 * win32方法,自动登录
	 */
	public static void AutoLogin() {

		// This first log line is written on the calling thread before the post, and the second is
		// written inside the Runnable, so a missing second line in msdklog.txt shows that the
		// posted task never ran.
		String info_Log = "AutoLogin(java) 1开始自动登录,handler="
				+ UnityPlayerPookActivity.handler_MainActivity;
		Log.d(TAG, info_Log);
		Tools.log2File("msdklog.txt", TAG + info_Log);

		// The login work runs later on the handler's thread, so AutoLogin returns before any login
		// has started.
		UnityPlayerPookActivity.handler_MainActivity.post(new Runnable() {
			@Override
			public void run() {
				String info_Log = "AutoLogin(java) 2开始自动登录,platform_OnWakeup="
						+ TencentSdkLogic.platform_OnWakeup;
				Log.d(TAG, info_Log);
				Tools.log2File("msdklog.txt", TAG + info_Log);

				// A pending wakeup platform takes precedence over auto login
				if (TencentSdkLogic.platform_OnWakeup > 0) {
					// Only QQPLATID and WXPLATID start a platform login; any other positive value
					// starts nothing but is still cleared below.
					if (TencentSdkLogic.platform_OnWakeup == WeGame.QQPLATID) {
						WGPlatform
								.WGLogin(com.tencent.msdk.consts.EPlatform.ePlatform_QQ);
					} else if (TencentSdkLogic.platform_OnWakeup == WeGame.WXPLATID) {
						WGPlatform
								.WGLogin(com.tencent.msdk.consts.EPlatform.ePlatform_Weixin);
					}
					// Resetting to 0 makes the wakeup platform one-shot, so the next AutoLogin
					// falls through to activity_MSDK.AutoLogin().
					TencentSdkLogic.platform_OnWakeup = 0;
				} else {
					UnityPlayerPookActivity.activity_MSDK.AutoLogin();
				}
			}
		});
	}

	public static void nativeCallBackSdkLogin(int iResult, String openId,
			String openKey, String loginType, String isGameCenterOpen) {
		// The payload is four fields joined with '|', e.g. openId "A", openKey "K", loginType "1"
		// and isGameCenterOpen "0" give "A|K|1|0"; fields are not escaped, so a '|' inside one
		// cannot be told apart from a separator.
		AndroidApi.SendUnityMsg("SdkLogin", iResult, openId + "|" + openKey
				+ "|" + loginType + "|" + isGameCenterOpen);
	}

	/**
	 * win32方法,注销
	 */
	public static void Logout() {
		String info_Log = "Logout(java) 注销";
		Log.d(TAG, info_Log);
		UnityPlayerPookActivity.activity_MSDK.Logout();
	}

	public static void nativeCallBack_DiffLogin(int platform) {
		// The platform travels as the integer result, with an empty string as the payload.
		AndroidApi.SendUnityMsg("DiffLogin", platform, "");
	}

	public static void nativeCallBackSdkPay(int iResult, String SdkPayInfo) {
		AndroidApi.SendUnityMsg("SdkPayResult", iResult, SdkPayInfo);
	}

	/**
	 * win32方法,腾讯会员包月支付回调
	 * 
	 * @param iResult
	 * @param SdkPayInfo
	 */
	public static void nativeCallBack_BuyMonth(int iResult, String SdkPayInfo) {
		AndroidApi.SendUnityMsg("SdkBuyMonth", iResult, SdkPayInfo);
	}

	/**
	 * 功能：获取玩家腾讯信息,不同平台返回不同格式信息(具体格式看腾讯官方文档)
	 */
	public static void callTencentUserInfo() {
		// LOGIN_TYPE selects the query; when it matches neither type_Login_QQ nor type_Login_WX,
		// nothing is queried.
		int loginType = TencentSdkLogic.LOGIN_TYPE;

		if (loginType == TencentSdkLogic.type_Login_QQ) {
			WGPlatform.WGQueryQQMyInfo();
		} else if (loginType == TencentSdkLogic.type_Login_WX) {
			WGPlatform.WGQueryWXMyInfo();
		}
	}

	/**
	 * win32 方法,获取游戏好友,返回内容看腾讯官方文档
	 */
	public static void callGameFriendsInfo() {
		// Same dispatch as callTencentUserInfo: an unmatched LOGIN_TYPE issues no friend query.
		int loginType = TencentSdkLogic.LOGIN_TYPE;
		if (loginType == TencentSdkLogic.type_Login_QQ) {
			WGPlatform.WGQueryQQGameFriendsInfo();
		} else if (loginType == TencentSdkLogic.type_Login_WX) {
			WGPlatform.WGQueryWXGameFriendsInfo();
		}
	}

	/**
	 * 返回游戏好友
	 * 
	 * @param result
	 * @param infoStr
	 */
	public static void nativeCallBack_GameFriendsInfo(int result,
			String infoStr) {
		AndroidApi.SendUnityMsg("GameFriendsInfo", result, infoStr);

	}

	/**
	 * win32 方法,获取附近的人,返回信息参照腾讯官方文档
	 */
	public static void getNearbyPersonInfo() {
		WGPlatform.WGGetNearbyPersonInfo();
	}

	/**
	 * 返回附近的人
	 * 
	 * @param infoStr
	 */
	public static void nativeCallBack_GetNearbyPersonInfo(int result,
			String infoStr) {
		AndroidApi.SendUnityMsg("GetNearbyPersonInfo", result, infoStr);

	}

	/**
	 * win32 方法,用MSDK 来开WebView
	 * 
	 * @param url
	 * @param eScreendDirection
	 *            1:竖屏。0:横屏
	 */
	public static void WGOpenUrl(String url, int eScreendDirection) {
		com.tencent.msdk.notice.eMSDK_SCREENDIR dir = com.tencent.msdk.notice.eMSDK_SCREENDIR.eMSDK_SCREENDIR_LANDSCAPE;
		// Any value other than 1, including 0 and negatives, keeps landscape.
		if (eScreendDirection == 1) {
			dir = com.tencent.msdk.notice.eMSDK_SCREENDIR.eMSDK_SCREENDIR_PORTRAIT;
		}
		WGPlatform.WGOpenUrl(url, dir);
	}

	/**
	 * win32 腾讯公告
	 * 
	 * @param scene
	 *            (当前场景)
	 */
	public static void WGShowNotice(String scene) {
		WGPlatform.WGShowNotice(scene);
	}

	/**
	 * win32 隐藏腾讯滚动公告
	 */
	public static void WGHideScrollNotice() {
		WGPlatform.WGHideScrollNotice();
	}

	/**
	 * win32 方法,打开腾讯反馈
	 * 
	 * @param url
	 */
	public static void WGFeedback(String url) {
		WGPlatform.WGFeedback(url);
	}

	/**
	 * 返回反馈是否成功
	 * 
	 * @param infoStr
	 */
	public static void nativeCallBack_Feedback(int result, String infoStr) {
		AndroidApi.SendUnityMsg("Feedback", result, infoStr);

	}

	/**
	 * win32 方法 查询平台是否安装
	 * 
	 * @param plate
	 *            (WX or QQ)
	 * @return boolean 平台是否安装
	 */
	public static boolean WGIsPlatformInstalled(String plate) {

		// The match is exact and case-sensitive, so "wx" or any other string skips the SDK check
		// and reports true.
		if (plate.equals("WX")) {
			return WGPlatform
					.WGIsPlatformInstalled(com.tencent.msdk.consts.EPlatform.ePlatform_Weixin);
		} else if (plate.equals("QQ")) {
			return WGPlatform
					.WGIsPlatformInstalled(com.tencent.msdk.consts.EPlatform.ePlatform_QQ);
		} else {
			return true;
		}

	}

	/**
	 * 上报日志到bugly
	 * 
	 * @param level
	 *            (取值: 0:eBuglyLogLevel_V 1:eBuglyLogLevel_D 2:eBuglyLogLevel_I
	 *            3:eBuglyLogLevel_W 4:eBuglyLogLevel_E)
	 * @param info
	 */
	public static void WGBuglyLog(int level, String info) {
		com.tencent.msdk.stat.eBuglyLogLevel logLevel = com.tencent.msdk.stat.eBuglyLogLevel.eBuglyLogLevel_V;
		// Values outside 0..4 keep the initial eBuglyLogLevel_V, e.g. level 7 is logged as
		// verbose.
		switch (level) {
		case 0:
			logLevel = com.tencent.msdk.stat.eBuglyLogLevel.eBuglyLogLevel_V;
			break;
		case 1:
			logLevel = com.tencent.msdk.stat.eBuglyLogLevel.eBuglyLogLevel_D;
			break;
		case 2:
			logLevel = com.tencent.msdk.stat.eBuglyLogLevel.eBuglyLogLevel_I;
			break;
		case 3:
			logLevel = com.tencent.msdk.stat.eBuglyLogLevel.eBuglyLogLevel_W;
			break;
		case 4:
			logLevel = com.tencent.msdk.stat.eBuglyLogLevel.eBuglyLogLevel_E;
			break;
		default:
			break;
		}
		WGPlatform.WGBuglyLog(logLevel, info);
	}

	/**
	 * 上报事件到server
	 * 
	 * @param eventName
	 *            事件名称
	 * @param mapKeys
	 *            事件中Key
	 * @param mapValues
	 *            事件中Value
	 * @param doRealReport
	 *            是否实时上报
	 */
	public static void WGReportEvent(String eventName, String[] mapKeys,
			String[] mapValues, boolean doRealReport) {
		// Keys and values pair by index, so mapKeys[i] maps to mapValues[i] and the loop length
		// comes from mapKeys. A repeated key keeps its later value because HashMap.put overwrites.
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < mapKeys.length; ++i) {
			map.put(mapKeys[i], mapValues[i]);
		}
		WGPlatform.WGReportEvent(eventName, map, doRealReport);
	}
	
	public static void closeCrashReport(){
		Log.d(TAG, "关闭crash上报");
		return;
	}
	

	public static void WGAddLocalNotification(String timeStr,String title,String content){
		Log.d(TAG, "java添加本地推送 timeStr=" + timeStr + ",title=" + title + ",content="+content);
		// timeStr is split on single spaces into date, hour and minute, e.g. "D 21 30" gives date
		// "D", hour "21" and min "30". With fewer than three parts the method returns without
		// scheduling, and extra parts are ignored.
		String[] times = timeStr.split(" ");
		if(times == null || times.length < 3){
			return;
		}
		
		LocalMessage messageLocate = new LocalMessage();
        messageLocate.setType(1);
        messageLocate.setAction_type(1);
        messageLocate.setContent(content);
        messageLocate.setTitle(title);
        messageLocate.setDate(times[0]);
        messageLocate.setHour(times[1]);
        messageLocate.setMin(times[2]);
		
		// The message is handed to the SDK only after all fields are set.
		WGPlatform.WGAddLocalNotification(messageLocate);
	}
	
	public static void WGClearLocalNotifications(){
		WGPlatform.WGClearLocalNotifications();
	}

	public static void WGSetPushTag(String tag) {
		WGPlatform.WGSetPushTag(tag);
	}

	public static void WGDeletePushTag(String tag) {
		WGPlatform.WGDeletePushTag(tag);
	}

	public static String WGGetChannelId() {
		return WGPlatform.WGGetChannelId();
	}

	public static String WGGetRegisterChannelId() {
		return WGPlatform.WGGetRegisterChannelId();
	}

	public static String GetMsdkVersion() {
		return WGPlatform.WGGetVersion();
	}

	/**
	 * 获取带登录信息的encodeUrl
	 * 
	 * @param src_url
	 * @return encodeUrl
	 */
	public static String WGGetEncodeUrl(String src_url) {
		return WGPlatform.WGGetEncodeUrl(src_url);
	}

	/*
	 * X5内核webview activity
	 * */
	public static void X5WebView(String url) {
		try {
			Intent intent = new Intent();
			// This is an explicit intent aimed at X5WebViewActivity, launched from mainActivity.
			intent.setClass(UnityPlayerPookActivity.mainActivity,
					com.tencent.msdk.webview.X5WebViewActivity.class);
			boolean isWXInstalled = WGPlatform
					.WGIsPlatformInstalled(com.tencent.msdk.consts.EPlatform.ePlatform_Weixin);
			intent.putExtra("isWXInstalled", isWXInstalled);

			// WGGetLoginRecord fills the LoginRet passed in, and its platform field is forwarded
			// as an extra beside the url and the Weixin install flag.
			LoginRet loginRet = new LoginRet();
			WGPlatform.WGGetLoginRecord(loginRet);
			intent.putExtra("platform", loginRet.platform);
			intent.putExtra("url", url);
			// Request code 1 identifies this launch when the result comes back to mainActivity.
			UnityPlayerPookActivity.mainActivity.startActivityForResult(intent,
					1);
		} catch (Exception ex) {
			// Any exception during setup or launch is only logged, and the caller gets no sign of
			// failure.
			Log.d(TAG, "X5WebView() ex=" + ex.toString());
		}
	}
	
}
