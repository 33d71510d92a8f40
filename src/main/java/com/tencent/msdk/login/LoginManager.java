/*
 * Turns game calls and platform callback bundles for QQ, WeChat and the QQ hall into messages
 * posted to MsdkThreadManager, and reports failures and non-login results back through
 * WeGameNotifyGame. One lazily created instance holds all shared state: the isCheckingToken flag,
 * the game-request flag, the LoginRet parsed from the latest callback, cached copies of the last
 * stored QQ and WeChat login records, and a timestamp used to throttle repeated local
 * verification. handleCallback is the entry for platform callbacks: it parses the bundle, computes
 * a diff-account flag, then dispatches per platform to local verification, switchUser, a pf key
 * request with wakeup, or direct notifications for share, card and group results. init is expected
 * to run first so the flags, the timestamp and the throttle period start from known values.
 */
package com.tencent.msdk.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.WeGameNotifyGame;
import com.tencent.msdk.api.CardRet;
import com.tencent.msdk.api.GroupRet;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.RealNameAuthInfo;
import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.config.ConfigManager;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.db.QQLoginModel;
import com.tencent.msdk.db.WxLoginModel;
import com.tencent.msdk.handle.MsdkThreadManager;
import com.tencent.msdk.locallog.SaveLogHelper;
import com.tencent.msdk.pf.WGPfManager;
import com.tencent.msdk.stat.BeaconHelper;
import com.tencent.msdk.tools.Logger;
import com.tencent.msdk.tools.T;
import com.tencent.msdk.tools.Tools;
import com.tencent.msdk.weixin.qrcode.WXQrCodeLogin;

import java.util.HashMap;
import java.util.Map;

public class LoginManager {

	/**
	 * Volatile so that the double-checked locking in getInstance never hands another thread a
	 * partly constructed instance.
	 */
	private static volatile LoginManager mInstance = null;

	private LoginManager() {
	}

	/**
	 * LoginRet built from the most recent platform callback in handleCallback; switchUser only
	 * acts while this is non-null.
	 */
	private LoginRet mCallbackRet = null;

	private Object lock = new Object();
	/**
	 * True while a verification or pf key request posted by this class is pending. While set,
	 * WGGetLoginRecord answers flag 5001 and WGLoginWithLocalInfo starts no new check unless a
	 * wakeup is supplied. init resets it, and the public setter lets other code clear it.
	 */
	private boolean isCheckingToken = false;

	private boolean getIsCheckingToken() {
		synchronized (lock) {
			return isCheckingToken;
		}
	}

	public void setIsCheckingToken(boolean v) {
		synchronized (lock) {
			this.isCheckingToken = v;
		}
	}

	private Object gameReqLock = new Object();
	/**
	 * Only ever set to true in this class, by WGLoginWithLocalInfo when called for game start;
	 * other code reads it through the getter.
	 */
	private boolean isGameRequest = false;

	public boolean getIsGameRequest() {
		synchronized (gameReqLock) {
			return isGameRequest;
		}
	}

	public void setIsGameRequest(boolean isGameReq) {
		synchronized (gameReqLock) {
			this.isGameRequest = isGameReq;

		}
	}

	/**
	 * Last openid and platform passed to reportLogin, returned by the two getters at the end; init
	 * resets them to empty and 0.
	 */
	private String openid = "";
	private int platform = 0;

	public static LoginManager getInstance() {
		if (mInstance == null) {
			synchronized (LoginManager.class) {
				if (mInstance == null) {
					mInstance = new LoginManager();
				}
			}
		}
		return mInstance;
	}

	/**
	 * Resets per-session state. mLastExecuteTime of 0 makes the first background verification pass
	 * the throttle, since the current seconds minus 0 far exceed any period. A configured 5
	 * minutes gives mBackgroundPeriod 300; a value of 0 or less leaves the previous period, 60 by
	 * default, in place.
	 */
	public void init(Activity context) {
		setIsCheckingToken(false);
		openid = "";
		platform = 0;
		mLastExecuteTime = 0;
		//读取后台验证保护期配置（分钟），换算为秒
		int passedMinute = ConfigManager.getCheckBackgroundTime(context);
		if(passedMinute > 0){
			mBackgroundPeriod = passedMinute * 60;
		}
		Logger.d("newLogin backgroundPeriod:"+mBackgroundPeriod);
	}

	/**
	 * Stamps mLastExecuteTime so background local verification within the protection period is
	 * skipped, then posts the WeChat code with scenes carried as notifyState in a
	 * WxFirstLoginInfo.
	 */
	public void wxFirstLoginReq(String code, int scenes) {
		Logger.d("newLogin wxFirstLoginReq, isCheckingToken:" + isCheckingToken);
		mLastExecuteTime = System.currentTimeMillis() / 1000;
		Message msg = new Message();
		msg.what = MsdkThreadManager.MSG_WX_FIRST_LOGIN;
		WxFirstLoginInfo wxSendJson = new WxFirstLoginInfo();
		wxSendJson.wxCode = code;
		wxSendJson.notifyState = scenes;
		msg.obj = wxSendJson;
		MsdkThreadManager.getInstance().sendHandlerMessage(msg);
	}

	/**
	 * Marks a token check as pending only when a wakeup is attached, which is the case for the QQ
	 * URL-login path in switchUser.
	 */
	public void getQQFirstLoginPfKeyReq(QQLoginModel userInfo) {
		Logger.d("newLogin getQQFirstLoginPfKeyReq, isCheckingToken:" + isCheckingToken);
		mLastExecuteTime = System.currentTimeMillis() / 1000;
		if (null != userInfo.getWakeupRet()) {
			setIsCheckingToken(true);
		}

		Message msg = new Message();
		msg.what = MsdkThreadManager.MSG_QQ_FIRST_LOGIN_PFKEY;
		msg.obj = userInfo;
		MsdkThreadManager.getInstance().sendHandlerMessage(msg);
	}

	/**
	 * A null authInfo is only logged; nothing is posted and no result is delivered.
	 */
	public void RealNameAuth(RealNameAuthInfo authInfo) {
		if(authInfo == null) {
			Logger.d("RealNameAuth AuthInfo is null");
		} else {
			Logger.d("RealNameAuth AuthInfo is :" + authInfo.toString());
			Message msg = new Message();
			msg.what = MsdkThreadManager.MSG_REAL_NAME_AUTH;
			msg.obj = authInfo;
			MsdkThreadManager.getInstance().sendHandlerMessage(msg);
		}
	}

	/**
	 * Sets the pending flag before posting, so a local verification started meanwhile is skipped
	 * unless it carries a wakeup.
	 */
	private void verifyLocalQQToken(QQLoginModel qui) {
		Logger.d("newLogin verifyLocalQQToken, isCheckingToken:" + isCheckingToken);
		setIsCheckingToken(true);
		Message msg = new Message();
		msg.what = MsdkThreadManager.MSG_VERIFY_QQ_TOKEN;
		msg.obj = qui;

		MsdkThreadManager.getInstance().sendHandlerMessage(msg);
	}

	/**
	 * arg1 tells the handler whether gate verification is needed: 1 when the stored flag was 0, 0
	 * when the access token had expired or for the diff-account refresh case, where only a refresh
	 * is wanted.
	 */
	private void verifyLocalAndRefreshWxToken(WxLoginModel qui, boolean needVarifyGate) {
		Logger.d("newLogin verifyLocalAndRefreshWxToken, isCheckingToken:" + isCheckingToken + ",needvarify:" + needVarifyGate);
		setIsCheckingToken(true);
		Message msg = new Message();
		msg.what = MsdkThreadManager.MSG_VERIFY_WX_TOKEN;
		msg.obj = qui;
		if(needVarifyGate){
			msg.arg1 = 1;
		}else {
			msg.arg1 = 0;
		}
		MsdkThreadManager.getInstance().sendHandlerMessage(msg);
	}

	/**
	 * notifyState travels in arg1 and the boolean is boxed into obj; unlike the verify methods
	 * this touches neither the pending flag nor the throttle timestamp.
	 */
	public void wxExpiredLoginReq(int notifyState, boolean isTimerRefresh) {
		Logger.d("wxExpiredLoginReq");
		Message msg = new Message();
		msg.what = MsdkThreadManager.MSG_WX_EXPIRED_LOGIN;
		msg.arg1 = notifyState;
		msg.obj = isTimerRefresh;
		MsdkThreadManager.getInstance().sendHandlerMessage(msg);
	}

	/**
	 * Used when the callback's account differs from the stored one in a way not handled locally;
	 * notifyState goes in arg1 and the wakeup in obj.
	 */
	private void getPfKeyReqWithWakeup(int notifyState, WakeupRet ret) {
		Logger.d("newLogin getPfKeyReqWithWakeup, isCheckingToken:" + isCheckingToken);
		setIsCheckingToken(true);
		Message msg = new Message();
		msg.what = MsdkThreadManager.MSG_PFKEY_WITH_WAKEUP;
		msg.arg1 = notifyState;
		msg.obj = ret;
		MsdkThreadManager.getInstance().sendHandlerMessage(msg);
	}

	/**
	 * Order matters: the platform id is pushed to WGPfManager and mCallbackRet is rebuilt before
	 * the diff check, because checkDiffLogin and later switchUser both read mCallbackRet.
	 */
	public void handleCallback(Bundle b) {

		String platid = LoginUtils.getPlatformFromCallbackInfo(b);
		Logger.d("checkTokenFlag platformId:" + platid);

		// 设置PfManager的pfPlatId
		WGPfManager.getInstance().setPlatformId(platid);

		// A fresh LoginRet replaces any earlier one, so switchUser always works on the latest
		// callback only.
		mCallbackRet = new LoginRet();
		LoginUtils.setmCallbackRet(platid, b, mCallbackRet);

		int ret = LoginUtils.checkDiffLogin(mCallbackRet);
		HashMap<String, String> values = new HashMap<String, String>();
		values.put("platform", "" + mCallbackRet.platform);
		values.put("diffAccountFlag", "" + ret);
		SaveLogHelper.getInstance().reportLog("handleCallback", values, false);
		Logger.d("diffAccountFlag flag:" + ret);
		// An unknown platform is only logged; mCallbackRet still holds the parsed values.
		if (WeGame.QQPLATID == mCallbackRet.platform) {
			Logger.d("handleQQCallback,diffAccountFlag:" + ret);
			handleQQCallback(b, ret);
		} else if (WeGame.WXPLATID == mCallbackRet.platform) {
			Logger.d("handleWXCallback,diffAccountFlag:" + ret);
			handleWXCallback(b, ret);
		} else if (WeGame.QQHALL == mCallbackRet.platform) {
			Logger.d("handleHallCallback,diffAccountFlag:" + ret);
			handleHallCallback(b, ret);
		} else {
			Logger.d("handdle unknow platformID: " + platid);
		}

		Logger.d("###platformId:" + platid);

	}

	// 查询，只返回结果，不会重新拉登录态
	public int WGGetLoginRecord(LoginRet ret) {
		Logger.d("LoginManager WGGetLoginRecord...");

		// While a check is pending the stored record is not read; ret keeps whatever platform the
		// caller put in and only flag is set to 5001.
		if (getIsCheckingToken()) {
			ret.flag = 5001;
			return ret.platform;
		}

		// 读本地已经存储的openid，access_token，pf，pf_token
		LoginUtils.getLocalLoginRet(ret);

		// Platform as filled in by getLocalLoginRet from the stored record.
		return ret.platform;
	}

	// 刷新微信token，不会重新拉登录态
	public void WGRefreshWxToken() {
		// Scene 1 becomes the message's notifyState; false marks this as not a timer-driven
		// refresh.
		int scenes = 1;
		wxExpiredLoginReq(scenes, false);
	}

	/**
	 * ePlatform_None means verifying the stored login as a game-start request with scene 2, which
	 * bypasses the throttle; any other platform goes to sendLoginMsg and is logged.
	 */
	public void WGLogin(EPlatform platform) {
		Logger.d("LoginManager WGLogin..., platform:" + platform.val());

		if (platform == EPlatform.ePlatform_None) {
			// 未指定平台时，执行本地登录态验证
			WGLoginWithLocalInfo(true, null, 2);
		} else {
			MsdkThreadManager.getInstance().sendLoginMsg(platform.val());
			HashMap<String, String> values = new HashMap<String, String>();
			values.put("plat", platform == null ? "null"
					: String.valueOf(platform.val()));
			SaveLogHelper.getInstance().reportLog("WGLogin", values, false);
		}
	}

	private void WeixinQrCodeLogin(boolean useMsdkLayout) {
		WXQrCodeLogin.getInstance().login(useMsdkLayout);
	}

	/**
	 * Only WeChat has a QR code login; any other platform is logged and produces no callback.
	 */
	public void WGQrCodeLogin(EPlatform platform, boolean useMsdkLayout) {
		Logger.d("LoginManager WGQrCodeLogin..., platform:" + platform.val());
		if (platform == EPlatform.ePlatform_Weixin) {
			WeixinQrCodeLogin(useMsdkLayout);
		} else {
			Logger.d("LoginManager WGQrCodeLogin platform:" + platform.val() + "not support");
		}
	}
	
	/**
	 * Seconds since the epoch of the last login request; written by wxFirstLoginReq,
	 * getQQFirstLoginPfKeyReq and WGLoginWithLocalInfo.
	 */
	private long mLastExecuteTime = 0;
	/**
	 * init replaces this with the configured minutes times 60 when that value is positive.
	 */
	private long mBackgroundPeriod = 60;//登录态验证保护期（秒）
	
	// 本地登录态验证。isGameStart为false且没有wakeupRet时，保护期内不重复验证
	public void WGLoginWithLocalInfo(boolean isGameStart, WakeupRet wakeupRet, int scenes) {
		Logger.d("newLogin gamestart:" + isGameStart + ",ret:" + wakeupRet);
		// Game start and a supplied wakeup both bypass the throttle. Otherwise, with a period of
		// 60, a last run at 1000 and now 1030, the gap of 30 is under 60 so the method returns
		// without any notification.
		if (isGameStart) {
			setIsGameRequest(true);
		}else{
			if(wakeupRet == null){
				long currentTime = System.currentTimeMillis() / 1000;
				if (currentTime - mLastExecuteTime < mBackgroundPeriod) {
					Logger.d("newLogin lastverify too short, don't timer loginwithlocal");
					//不允许频繁验活
					return;
				}
			}
		}

		Logger.d("newLogin");
		// The timestamp is refreshed even when the pending check below makes this call do nothing.
		mLastExecuteTime = System.currentTimeMillis() / 1000;
		// Without a wakeup, a pending check suppresses everything, including failure
		// notifications; with a wakeup the stored record is always examined.
		if (wakeupRet != null || !getIsCheckingToken()) {
			LoginRet lr = new LoginRet();
			// 读取本地登录记录
			LoginUtils.getLocalLoginRet(lr);
			SaveLogHelper.getInstance().reportLog("WGLoginWithLocalInfo", lr, false);

			if (lr.platform == WeGame.QQPLATID) {
				switch (lr.flag) {
				// Local tokens look valid, so a copy of the stored QQ record is sent for
				// server-side verification.
				case 0: {
					Logger.d("local token valid");

					QQLoginModel qui = getLastQQLoginModel();
					if(qui == null) {
						Logger.e("QQLoginModel qui==null");
						String loginFailRet = "getLastQQLoginModel null, let users login again!";
						LoginRet failLoginRet = new LoginRet(WeGame.QQPLATID,
								-2, loginFailRet);
						// In every failure branch the wakeup notification is sent before the login
						// failure notification, so the game sees the wakeup first.
						if (wakeupRet != null) {
							WeGameNotifyGame.getInstance().OnPlatformWakeupNotify(wakeupRet);
						}
						WeGameNotifyGame.getInstance().OnPlatformLoginNotify(failLoginRet);
						break;
					}
					// The cached record copy carries only token fields, so the wakeup and scene
					// are attached here before posting.
					qui.setWakeUpRet(wakeupRet);
					qui.scenes = scenes;
					// 调后台，验证本地token有效性
					verifyLocalQQToken(qui);
					break;
				}
				// An expired access or pay token cannot be verified, so the game gets flag -2 and
				// must log in again.
				case LoginUtils.FLAG_QQ_ACCESS_TOKEN_EXPIRED:
				case LoginUtils.FLAG_QQ_PAY_TOKEN_EXPIRED: {
					// 登录态过期，需要重新登录
					Logger.d("TokenExpired");
					String loginFailRet = "accessToken or payToken expired, let users login again!";
					LoginRet failLoginRet = new LoginRet(WeGame.QQPLATID,
							-2, loginFailRet);
					if (wakeupRet != null) {
						WeGameNotifyGame.getInstance().OnPlatformWakeupNotify(wakeupRet);
					}
					WeGameNotifyGame.getInstance().OnPlatformLoginNotify(failLoginRet);
					break;
				}
				default:
					Logger.d("WGGetLoginRecord return flag: " + lr.flag);
					Logger.d(lr);

					LoginRet failLoginRet = new LoginRet(WeGame.QQPLATID,
							-2, "flag: " + lr.flag);
					if (wakeupRet != null) {
						WeGameNotifyGame.getInstance().OnPlatformWakeupNotify(wakeupRet);
					}
					WeGameNotifyGame.getInstance().OnPlatformLoginNotify(failLoginRet);
					break;
				}
			} else if (lr.platform == WeGame.WXPLATID) {
				switch (lr.flag) {
				case 0:
				// Flag 0 and an expired access token both go to the server because the refresh
				// token can still renew the session; only flag 0 also asks for gate verification.
				case LoginUtils.FLAG_WX_ACCESS_TOKEN_EXPIRED: {
					Logger.d("local token valid");

					WxLoginModel qui = getLastWxLoginModel();
					if(qui == null) {
						String loginFailRet = "invalid flag" + lr.flag;
						LoginRet failLoginRet = new LoginRet(WeGame.WXPLATID,
								-2, loginFailRet);
						if (wakeupRet != null) {
							WeGameNotifyGame.getInstance().OnPlatformWakeupNotify(wakeupRet);
						}
						WeGameNotifyGame.getInstance().OnPlatformLoginNotify(failLoginRet);
						break;
					}
					qui.setWakeUpRet(wakeupRet);
					qui.scenes = scenes;
					if(lr.flag == 0){
						verifyLocalAndRefreshWxToken(qui,true);
					}else{
						verifyLocalAndRefreshWxToken(qui,false);

					}
					break;
				}
				
				// With the refresh token expired nothing can be renewed, so the game is told to
				// log in again.
				case LoginUtils.FLAG_WX_REFRESH_TOKEN_EXPIRED: {
					String loginFailRet = "refresh token expired";
					LoginRet failLoginRet = new LoginRet(WeGame.WXPLATID,
							-2, loginFailRet);
					if (wakeupRet != null) {
						WeGameNotifyGame.getInstance().OnPlatformWakeupNotify(wakeupRet);
					}
					WeGameNotifyGame.getInstance().OnPlatformLoginNotify(failLoginRet);
					break;
				}
				default:
					Logger.d("WGGetLoginRecord return invalid flag");
					Logger.d(lr);

					String loginFailRet = "invalid flag" + lr.flag;
					LoginRet failLoginRet = new LoginRet(WeGame.WXPLATID,
							-2, loginFailRet);
					if (wakeupRet != null) {
						WeGameNotifyGame.getInstance().OnPlatformWakeupNotify(wakeupRet);
					}
					WeGameNotifyGame.getInstance().OnPlatformLoginNotify(failLoginRet);
					break;
				}
			} else {
				// A stored record for any other platform, including none, is reported as a failure
				// under QQPLATID.
				Logger.d("WGGetLoginRecord return invalid platform "
						+ lr.platform);
				
				if (wakeupRet != null) {
					WeGameNotifyGame.getInstance().OnPlatformWakeupNotify(wakeupRet);
				}
				String loginFailRet = "invalid platform";
				LoginRet failLoginRet = new LoginRet(WeGame.QQPLATID,
						-2, loginFailRet);
				WeGameNotifyGame.getInstance().OnPlatformLoginNotify(failLoginRet);
			}
		}
	}

	/**
	 * Returns false and does nothing, not even a wakeup notification, when no callback has been
	 * parsed. With isLoginWithLocal true only QQ starts a login and returns true; WeChat, hall and
	 * other platforms just forward the wakeup and return false. With false, mCallbackRet is
	 * replaced by an empty LoginRet and local verification runs as game start with scene 4.
	 */
	public boolean switchUser(boolean isLoginWithLocal, WakeupRet ret) {

		Logger.d("switchUser:" + isLoginWithLocal);
		boolean loginWithUrl = false;
		if (mCallbackRet != null) {
			if (isLoginWithLocal) {
				Logger.d("login with callback");
				if (WeGame.QQPLATID == mCallbackRet.platform) {
					Logger.d("loginWithUrlInfo: qq");
					QQLoginModel qui = new QQLoginModel();
					qui.scenes = 4;
					qui.open_id = mCallbackRet.open_id;
					// Callback expiries are relative seconds; adding the current time makes them
					// absolute, e.g. 7200 at time 1000 gives 8200.
					long curTime = System.currentTimeMillis() / 1000;
					qui.access_token = mCallbackRet.getAccessToken();
					qui.access_token_expire = mCallbackRet.getTokenExpireByType(1) + curTime;
					qui.pay_token = mCallbackRet.getTokenByType(2);
					qui.pay_token_expire = mCallbackRet.getTokenExpireByType(2) + curTime;
					qui.pf = mCallbackRet.pf;
					qui.pf_key = mCallbackRet.pf_key;

					loginWithUrl = true;

					if (ret != null) {
						qui.setWakeUpRet(ret);
					}
					getQQFirstLoginPfKeyReq(qui);
				} else if (WeGame.WXPLATID == mCallbackRet.platform) {
					Logger.d("loginWithUrlInfo: wechat");
					if (ret != null) {
						WeGameNotifyGame.getInstance().OnPlatformWakeupNotify(ret);
					}
				} else if (WeGame.QQHALL == mCallbackRet.platform) {
					Logger.d("loginWithUrlInfo: hall");
					if (ret != null) {
						WeGameNotifyGame.getInstance().OnPlatformWakeupNotify(ret);
					}
				} else {
					Logger.w("loginWithUrlInfo: " + mCallbackRet.platform);
					if (ret != null) {
						WeGameNotifyGame.getInstance().OnPlatformWakeupNotify(ret);
					}
				}
			} else {
				Logger.d("login with local");
				mCallbackRet = new LoginRet();
				WGLoginWithLocalInfo(true, ret, 4);
				loginWithUrl = true;
			}
		}
		return loginWithUrl;
	}

	private int mapWXGroupErrCode(int errorCode) {
		int ret = errorCode;
		if (errorCode == -20001) {
			ret = -10001;
		} else if (errorCode == -20002) {
			ret = -10006;
		} else if (errorCode == -20003) {
			ret = -10005;
		} else if (errorCode == -30001) {
			ret = -10007;
		}

		return ret;
	}

	/**
	 * Loads the stored record once and caches it until resetLastQQLoginModel; a null load leaves
	 * the cache empty so the next call retries. Callers get a copy of the token and pf fields, so
	 * changes they make never reach the cache.
	 */
	public QQLoginModel getLastQQLoginModel() {
		synchronized (lockLastQQModel) {
			if (mLastQQModel == null) {
				mLastQQModel = new QQLoginModel().getLastQQLoginUserinfo();
				if (mLastQQModel == null) {
					return null;
				}
			}

			// 每次都return一个新的对象，避免外部的人去修改了局部变量，影响到了产品内部
			QQLoginModel lastUserInfo = new QQLoginModel();
			lastUserInfo.open_id = mLastQQModel.open_id;
			lastUserInfo.access_token = mLastQQModel.access_token;
			lastUserInfo.access_token_expire = mLastQQModel.access_token_expire;
			lastUserInfo.pay_token = mLastQQModel.pay_token;
			lastUserInfo.pay_token_expire = mLastQQModel.pay_token_expire;
			lastUserInfo.pf = mLastQQModel.pf;
			lastUserInfo.pf_key = mLastQQModel.pf_key;
			lastUserInfo.create_at = mLastQQModel.create_at;

			return lastUserInfo;
		}
	}

	/**
	 * Clears the cache so the next get reloads the stored record.
	 */
	public void resetLastQQLoginModel() {
		synchronized (lockLastQQModel) {
			mLastQQModel = null;
		}
	}

	public void resetLastWxLoginModel() {
		synchronized (lockLastWXModel) {
			mLastWXModel = null;
		}
	}

	/**
	 * Same lazy load and copy as the QQ version, guarded by both the instance monitor and
	 * lockLastWXModel.
	 */
	public synchronized WxLoginModel getLastWxLoginModel() {
		synchronized (lockLastWXModel) {
			if (mLastWXModel == null) {
				mLastWXModel = new WxLoginModel().getLastWxLoginUserinfo();
				if (mLastWXModel == null) {
					return null;
				}
			}

			// 每次都return一个新的对象，避免外部的人去修改了局部变量，影响到了产品内部
			WxLoginModel lastUserInfo = new WxLoginModel();
			lastUserInfo.open_id = mLastWXModel.open_id;
			lastUserInfo.access_token = mLastWXModel.access_token;
			lastUserInfo.access_token_expire = mLastWXModel.access_token_expire;
			lastUserInfo.refresh_token = mLastWXModel.refresh_token;
			lastUserInfo.refresh_token_expire = mLastWXModel.refresh_token_expire;
			lastUserInfo.pf = mLastWXModel.pf;
			lastUserInfo.pf_key = mLastWXModel.pf_key;
			lastUserInfo.create_at = mLastWXModel.create_at;

			return lastUserInfo;
		}
	}

	/**
	 * Separate locks let the QQ and WeChat caches load and reset independently.
	 */
	private Object lockLastQQModel = new Object();
	private Object lockLastWXModel = new Object();
	private QQLoginModel mLastQQModel = null;
	private WxLoginModel mLastWXModel = null;

	/**
	 * The openid falls back to current_uin when openid is empty. A URL login goes to switchUser,
	 * no difference or a needed account choice goes to local verification with the wakeup, and any
	 * other flag requests a pf key with notifyState 2.
	 */
	private void handleQQCallback(Bundle b, int diffAccoutFlag) {
		Logger.d("handleQQCallback");

		String openID;
		if (!T.ckIsEmpty(b.getString("openid"))) {
			openID = b.getString("openid");
		}else{
			openID = b.getString("current_uin");
		}

		Logger.d("qq SetOpenid " + openID);

		WakeupRet wakeup = new WakeupRet();
		wakeup.platform = WeGame.QQPLATID;
		wakeup.open_id = openID;
		wakeup.flag = diffAccoutFlag;
		LoginUtils.bundleToVector(b, wakeup);

		switch (diffAccoutFlag) {
		case LoginUtils.DIFF_URL_LOGIN: {
			switchUser(true, wakeup);
			break;
		}

		case LoginUtils.DIFF_NONE:
		case LoginUtils.DIFF_NEED_SELECT_ACCOUNT: {
			// 进行验证本地票据是否复用
			WGLoginWithLocalInfo(false, wakeup, 4);
			break;
		}
		default: {
			getPfKeyReqWithWakeup(2, wakeup);
			break;
		}
		}


		Map<String, String> params = new HashMap<String, String>();
		params.put("platform", "" + WeGame.QQPLATID);
		params.put("flag", "" + diffAccoutFlag);
		WeGame.getInstance().reportFunction(true, "WGLogin_OtherLogin", params);
	}

	/**
	 * A null bundle is only logged and nothing is reported. Otherwise the pending flag is set
	 * before the two auth values are passed to qqA8Req with 2, and the logs show only whether they
	 * are empty.
	 */
	private void handleHallCallback(Bundle b, int diffAccoutFlag) {
		if (b == null) {
			Logger.d("handleHallCallback Bundle EMPTY");
		} else {
			setIsCheckingToken(true);
			String channelId = b.getString("channelId");
			String openAuthData = b.getString("OPEN_AUTH_DATA");
			String openAuthSt = b.getString("OPEN_AUTH_ST");

			Logger.d("From Hall, channelId: " + channelId);
			Logger.d("From Hall, openAuthData: " + (T.ckIsEmpty(openAuthData) ? "empty" : "******"));
			Logger.d("From Hall, openAuthSt: " + (T.ckIsEmpty(openAuthSt) ? "empty" : "******"));

			MsdkThreadManager.getInstance().qqA8Req(openAuthData, openAuthSt, 2);

			Map<String, String> params = new HashMap<String, String>();
			params.put("platform", "" + WeGame.QQHALL);
			WeGame.getInstance().reportFunction(true, "WGLogin_OtherLogin", params);
		}
	}

	/**
	 * The callback field picks login wakeup (onReq) or QR result (onQrcode); failing both, the
	 * transaction value picks share, card, create group or join group, and anything else is
	 * treated as a WeChat auth response.
	 */
	private void handleWXCallback(Bundle b, int diffAccoutFlag) {
		Logger.d("handleWXCallback");
		if (b == null) {
			Logger.d("handleWXCallback Bundle EMPTY");
		} else {

			String callback = b.getString("wx_callback");
			// Bundle.getInt returns 0 for a missing key, so a bundle without wx_errCode is handled
			// as success in every branch.
			int errorCode = b.getInt("wx_errCode");
			String errorStr = b.getString("wx_errStr");
			String transaction = b.getString("wx_transaction");
			String openId = b.getString("wx_openId");
			String token = b.getString("wx_token");
			String mediaTagName =  b.getString("wx_mediaTagName");
			String messageExt = b.getString("messageExt");
			String country = b.getString("country");
			String lang = b.getString("lang");

			Logger.d("handleWXCallback errorCode: " + errorCode);

			if ("onReq".equals(callback)) {
				// 微信拉起游戏的回调
				WakeupRet wakeup = new WakeupRet();
				wakeup.platform = WeGame.WXPLATID;
				wakeup.open_id = openId;
				wakeup.flag = diffAccoutFlag;

				// Optional fields are copied only when non-empty, leaving the WakeupRet defaults
				// otherwise.
				if(!T.ckIsEmpty(mediaTagName)) {
					Logger.d("handleWXCallbackmediaTagName : " + mediaTagName);
					wakeup.media_tag_name = mediaTagName;
				}else{
					Logger.d("handleWXCallbackmediaTagName null or empty");
				}
				if(!T.ckIsEmpty(messageExt)) {
					Logger.d("handleWXCallbackmessageExt : " + messageExt);
					wakeup.messageExt = messageExt;
				}
				if(!T.ckIsEmpty(country)) {
					Logger.d("handleWXCallbackcountry : " + country);
					wakeup.country = country;
				}
				if(!T.ckIsEmpty(lang)) {
					Logger.d("handleWXCallbacklang : " + lang);
					wakeup.lang = lang;
				}


				LoginUtils.bundleToVector(b, wakeup);

				switch (diffAccoutFlag) {
					case LoginUtils.DIFF_NONE:
					case LoginUtils.DIFF_NEED_SELECT_ACCOUNT: {
						// 本地校验票据
						WGLoginWithLocalInfo(false, wakeup, 4);
						break;
					}
					// An account that needs refreshing skips gate verification; with no stored
					// record the method returns before the report below is sent.
					case LoginUtils.DIFF_ACCOUNT_REFRESH: {
						WxLoginModel qui = getLastWxLoginModel();
						if(qui == null) {
							Logger.e("WxLoginModel getLastWx is null");
							return;
						}
						qui.setWakeUpRet(wakeup);
						qui.scenes = 4;
						verifyLocalAndRefreshWxToken(qui, false);
						break;
					}
					default: {
						getPfKeyReqWithWakeup(2, wakeup);
						break;
					}
				}

				Map<String, String> params = new HashMap<String, String>();
				params.put("platform", "" + WeGame.WXPLATID);
				params.put("flag", "" + diffAccoutFlag);
				WeGame.getInstance().reportFunction(true, "WGLogin_OtherLogin", params);

			} else if ("onQrcode".equals(callback)) {
				Logger.d("onQrcode");
				LoginRet loginRet = new LoginRet();
				loginRet.platform = WeGame.WXPLATID;
				Logger.d("WXEntryActivity errcode:" + errorCode);

				// On success the QR token becomes a type 4 code sent to wxFirstLoginReq with scene
				// 1; loginRet is only delivered to the game on failure, with flag 2004.
				if (errorCode == 0) {
					loginRet.flag = 0;
					TokenRet code = new TokenRet();
					code.type = 4;
					if (token == null) {
						code.value = "";
					} else {
						code.value = token;
					}
					loginRet.token.add(code);
					Logger.d("code: " + (T.ckIsEmpty(code.value) ? "empty" : "******"));

					// 走获取key流程
					int scenes = 1;
					wxFirstLoginReq(code.value, scenes);
				} else {
					loginRet.flag = 2004;
					loginRet.desc = "errCode:" + errorCode + ";errStr:"
							+ errorStr;
					// 回调游戏，登录失败
					WeGameNotifyGame.getInstance().OnPlatformLoginNotify(loginRet);
				}
			} else if ("appdata".equals(transaction) || "img".equals(transaction) || "msdkwebpage".equals(transaction) || "webpage".equals(transaction)) {
				// 分享
				ShareRet shareResp = new ShareRet();
				shareResp.flag = errorCode;
				shareResp.platform = WeGame.WXPLATID;

				if (!T.ckIsEmpty(errorStr)) {
					shareResp.desc = errorStr;
				}
				Logger.d("WX Share ErrorCode :"+errorCode);
				// Maps WeChat codes to share flags: -5 to 2001, -2 to 2002, 0 to 0, and anything
				// else such as -3 to -1.
				switch (errorCode) {
				case -5:
					shareResp.flag = 2001;
					break;
				case -2:
					shareResp.flag = 2002;
					break;
				case 0:
					shareResp.flag = 0;
					break;
				default:
					shareResp.flag = -1;// 其他错误码定义成分享失败
					break;
				}
				// Webpage shares posted with the msdkwebpage transaction are mapped and logged but
				// never reach the game.
				if ("msdkwebpage".equals(transaction)){
					Logger.d("webpage share, flag:"+shareResp.flag);
					// 此类回调不通知游戏
					return;
				}
				WeGameNotifyGame.getInstance().OnShareNotify(shareResp);
			}else if("wechatAddCardToWXCardPackage".equals(transaction)){
				Logger.d("wechatAddCardToWXCardPackage, transaction:"+transaction+";errStr:"+errorStr+";errCode:"+errorCode);
				CardRet tempRet = new CardRet();
				// Card results map -2 to 2002, -4 to 2003, 0 to 0 and all others to -1, with the
				// raw code kept in desc.
				switch (errorCode) {
				case -2:
					tempRet.flag = 2002;
					break;
				case -4:
					tempRet.flag = 2003;
					break;
				case 0:
					tempRet.flag = 0;
					break;
				default:
					tempRet.flag = -1;// 其他错误码定义成失败
					break;
				}
				String tempCardList = b.getString("wxapi_add_card_to_wx_card_list");
				tempRet.open_id = openId;
				tempRet.wx_card_list = tempCardList;
				tempRet.desc = "transaction:"+transaction+";errStr:"+errorStr+";errCode:"+errorCode;
				LoginUtils.bundleToVector(b, tempRet);
				WeGameNotifyGame.getInstance().OnAddWXCardNotify(tempRet);
			}else if("create_room".equals(transaction)){//创建群
				// flag is 0 only for errCode 0; the raw code stays in errorCode and the result
				// passes through Tools.handlerWxGroupErrorCode before the game is notified.
				int returnCode = -1;

				if(errorCode == 0){
					returnCode = 0;
				}

				GroupRet ret = new GroupRet();
				ret.flag = returnCode;
				ret.errorCode = errorCode;
				ret.desc = errorStr;
				ret.platform = WeGame.WXPLATID;

				Tools.handlerWxGroupErrorCode(ret, true);

				WeGameNotifyGame.getInstance().NotifyGameCreateWXGroup(ret);
			}else if("join_room".equals(transaction)){ //加入群
				int returnCode = -1;

				if(errorCode == 0){
					returnCode = 0;
				}
				GroupRet ret = new GroupRet();
				ret.flag = returnCode;
				ret.errorCode = errorCode;
				ret.desc = errorStr;
				ret.platform = WeGame.WXPLATID;

				Tools.handlerWxGroupErrorCode(ret, true);

				WeGameNotifyGame.getInstance().NotifyGameJoinWXGroup(ret);
			} else {
				LoginRet loginRet = new LoginRet();
				loginRet.platform = WeGame.WXPLATID;
				Logger.d("WXEntryActivity errcode:" + errorCode);
				Map<String, String> params = new HashMap<String, String>();
				params.put("errCode", "" + errorCode);
				// Both -2 and 0 count as ok for this report, although -2 still becomes a login
				// failure below.
				boolean isOk = false;
				if (errorCode == -2
						|| errorCode == 0) {
					isOk = true;
				}

				WeGame.getInstance().reportFunction(isOk, "WGLogin_handleWXCallback", params);

				int beaconErrorCode = 0;
				boolean logicError = false;
				// -2 gives flag 2002 with beacon code 1000 marked as a logic error, -4 gives 2003
				// with 1004, other non-zero codes give 2004 with 1005; only 0 starts the
				// first-login request instead of notifying the game.
				switch (errorCode) {
				case -2:
					loginRet.flag = 2002;
					beaconErrorCode = 1000;
					logicError = true;
					WeGameNotifyGame.getInstance().OnPlatformLoginNotify(loginRet);
					break;
				case -4:
					loginRet.flag = 2003;
					beaconErrorCode = 1004;
					WeGameNotifyGame.getInstance().OnPlatformLoginNotify(loginRet);
					break;
				case 0:
					loginRet.flag = 0;

					if (openId != null) {
						loginRet.open_id = openId;
					}

					TokenRet code = new TokenRet();
					code.type = 4;
					if (token == null) {
						code.value = "";
					} else {
						code.value = token;
					}

					loginRet.token.add(code);
					Logger.d("code: " + (T.ckIsEmpty(code.value) ? "empty" : "******"));
					int scenes = 1;
					wxFirstLoginReq(code.value, scenes);

					params = new HashMap<String, String>();
					// The first two msdkIp entries are reported as domain and ip.
					String[] ips = WeGame.getInstance().msdkIp;
					params.put("domain", ips[0]);
					params.put("ip", ips[1]);
					WeGame.getInstance().reportFunction(true, "WGLogin_wxFirstLogin", params);
					break;

				default:
					loginRet.flag = 2004;
					loginRet.desc = "errcode:" + errorCode;
					beaconErrorCode = 1005;

					// 回调游戏，登录失败
					WeGameNotifyGame.getInstance().OnPlatformLoginNotify(loginRet);
					break;
				}
				// Only the success case leaves beaconErrorCode at 0, so exactly one success or
				// failure beacon event is sent per auth response.
				if(beaconErrorCode == 0) {
					BeaconHelper.reportMSDKEvent("wxEntryFirstLogin",
							WeGame.getInstance().getWxRequestStartTime(), true, null, true);
				}else {
					Map<String,String> param = new HashMap<>();
					param.put("param_FailCode",beaconErrorCode+"");
					param.put("msdk_logic_error",logicError?1 + "":0 + "");
					BeaconHelper.reportMSDKEvent("wxEntryFirstLogin",
							WeGame.getInstance().getWxRequestStartTime(),false,param,true);
				}

				HashMap<String, String> values = new HashMap<String, String>();
				values.put("platform", "" + loginRet.platform);
				values.put("errcode", "" + errorCode);
				SaveLogHelper.getInstance().reportLog("handleCallback", values, false);
			}
		}
	}

	/**
	 * Keeps the openid and platform for the getters before forwarding the report.
	 */
	public void reportLogin(String openID, int plat) {
		openid = openID;
		platform = plat;
		MsdkThreadManager.getInstance().sendReportLogin(openID, plat);
	}

	public String getCurrentOpenid() {
		return openid;
	}

	public int getCurrentPlatform() {
		return platform;
	}

}
