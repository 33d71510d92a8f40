/*
 * Holds, in one lazily made singleton, the game's current and first Activity, the platform app
 * ids, msdkKey and the observers the game registers, all read by other modules through getters.
 * Initialized must run first: it stores the ids, creates api with wx_appid and starts the login,
 * timer, webview and auto-update modules. Share requests all go through share, which answers the
 * game itself when the target app is missing and otherwise hands the request to api or
 * MsdkThreadManager.
 */
package com.tencent.msdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.RealNameAuthInfo;
import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.WGGroupObserver;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.api.WGRealNameAuthObserver;
import com.tencent.msdk.api.WGWebviewObserver;
import com.tencent.msdk.api.eQQScene;
import com.tencent.msdk.api.eWechatScene;
import com.tencent.msdk.config.ConfigManager;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.db.QQLoginModel;
import com.tencent.msdk.db.WxLoginModel;
import com.tencent.msdk.handle.MsdkThreadManager;
import com.tencent.msdk.login.LoginManager;
import com.tencent.msdk.login.LoginTimer;
import com.tencent.msdk.login.LoginUtils;
import com.tencent.msdk.myapp.autoupdate.AutoUpdateManager;
import com.tencent.msdk.qq.ApiName;
import com.tencent.msdk.stat.BeaconHelper;
import com.tencent.msdk.stat.eBuglyLogLevel;
import com.tencent.msdk.tools.Logger;
import com.tencent.msdk.tools.WeGameTools;
import com.tencent.msdk.webview.WebViewManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * MSDK的核心：保存游戏的Activity、各平台appid、msdkKey和游戏注册的回调，初始化各模块，并把分享等请求交给平台
 */
public class WeGame {
    /**
     * Platform ids from EPlatform; share, wakeUpFromHall and the version and support checks
     * compare against these.
     */
    public static final int WXPLATID = EPlatform.ePlatform_Weixin.val();
    public static final int QQPLATID = EPlatform.ePlatform_QQ.val();
    public static final int QQHALL = EPlatform.ePlatform_QQHall.val();

    public static final String MSDK_VERSION = "2.18.0a";

    // 是否上报MSDK事件与日志（关闭）
    public static boolean bNeedMSDKEventReport = false;
    public static boolean bNeedMSDKLogReport = false;

    private static WeGame instance;

    /**
     * The ids and msdkKey start empty and change only when Initialized gets a non-null baseInfo.
     */
    public String qq_appid = "";
    public String wx_appid = "";
    public String offerId = "";
    private String msdkKey = "";
    /**
     * Created in Initialized; share sends WXPLATID requests through it, so Initialized must come
     * first.
     */
    public IWXAPI api;
    // 后台的域名和IP
    public String[] msdkIp = new String[] { "", "" };

    private Activity mActivity;
    /**
     * The first game Activity still alive, as opposed to mActivity, the one calls currently use;
     * onDestory clears either when that Activity goes.
     */
    private Activity mFirstGameActivity;
    private int mPermissions = 0;
    /**
     * Set each time a WXPLATID share is sent, for readers of getWxRequestStartTime.
     */
    private long mWxRequestStartTime;

    private WGPlatformObserver mObserver;
    private WGGroupObserver mGroupObserver;
    private WGWebviewObserver mWebviewObserver;
    private WGRealNameAuthObserver mRealNameAuthObserver;

    /**
     * synchronized keeps two threads racing on the first call from making two instances.
     */
    public static synchronized WeGame getInstance() {
        if (instance == null) {
            instance = new WeGame();
        }
        return instance;
    }

    /**
     * activity must not be null, since its application context is used; with a null baseInfo the
     * previous ids stay, and api is created with whatever wx_appid then holds.
     */
    public void Initialized(Activity activity, MsdkBaseInfo baseInfo) {
        mActivity = activity;
        if (baseInfo != null) {
            qq_appid = baseInfo.qqAppId;
            wx_appid = baseInfo.wxAppId;
            offerId = baseInfo.offerId;
            msdkKey = baseInfo.msdkKey;
        }
        msdkIp = ConfigManager.getMsdkIp(activity);
        // The modules start only after api and msdkIp are set, in a fixed order: login, login
        // timer, webview, auto-update.
        api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), wx_appid);
        LoginManager.getInstance().init(activity);
        LoginTimer.getInstance().initTimer(activity);
        WebViewManager.getInstance().init(activity, qq_appid);
        AutoUpdateManager.init();
        Logger.d("MSDK " + MSDK_VERSION + " initialized, qq appid: " + qq_appid + ", wx appid: " + wx_appid);
    }

    /**
     * 第一个游戏Activity还在时，又来了另一个游戏Activity
     */
    public Boolean IsDifferentActivity(Activity activity) {
        // E.g. with first Activity A alive and not finishing, B gives true; A itself, or any
        // Activity once A is finishing or cleared, gives false.
        return mFirstGameActivity != null && mFirstGameActivity != activity && !mFirstGameActivity.isFinishing();
    }

    public void setmActivity(Activity activity) {
        mActivity = activity;
    }

    public void setFirstGameActivity(Activity activity) {
        // The first Activity is kept; a later one replaces it only once it is finishing or cleared
        // by onDestory.
        if (mFirstGameActivity == null || mFirstGameActivity.isFinishing()) {
            mFirstGameActivity = activity;
        }
    }

    public Activity getActivity() {
        return mActivity;
    }

    public Context getContext() {
        // Null before any Activity was set or after onDestory cleared mActivity.
        return mActivity == null ? null : mActivity.getApplicationContext();
    }

    public String getMSDKKey() {
        return msdkKey;
    }

    public long getWxRequestStartTime() {
        return mWxRequestStartTime;
    }

    public void setWxRequestStartTime(long time) {
        mWxRequestStartTime = time;
    }

    public void setObserver(WGPlatformObserver observer) {
        mObserver = observer;
    }

    public WGPlatformObserver getObserver() {
        return mObserver;
    }

    public void setGroupObserver(WGGroupObserver observer) {
        mGroupObserver = observer;
    }

    public WGGroupObserver getGroupObserver() {
        return mGroupObserver;
    }

    public void setWebviewObserver(WGWebviewObserver observer) {
        mWebviewObserver = observer;
    }

    public WGWebviewObserver getWebviewObserver() {
        return mWebviewObserver;
    }

    public void setRealNameAuthObserver(WGRealNameAuthObserver observer) {
        mRealNameAuthObserver = observer;
    }

    public WGRealNameAuthObserver getRealNameAuthObserver() {
        return mRealNameAuthObserver;
    }

    /**
     * Stored as given; getPermissions returns it, and it starts at 0.
     */
    public void WGSetPermission(int permissions) {
        mPermissions = permissions;
    }

    public int getPermissions() {
        return mPermissions;
    }

    public String WGGetVersion() {
        return MSDK_VERSION;
    }

    /**
     * 平台拉起游戏时带来的数据交给LoginManager
     */
    public void handleCallback(Intent intent) {
        if (intent == null) {
            Logger.d("handleCallback intent is null");
            return;
        }
        // A null or empty extras Bundle carries no platform data, so LoginManager is not called.
        Bundle extras = intent.getExtras();
        if (extras == null || extras.isEmpty()) {
            Logger.d("handleCallback no platform data");
            return;
        }
        LoginManager.getInstance().handleCallback(extras);
    }

    /**
     * 大厅拉起：意图里带有大厅的授权数据
     */
    public boolean wakeUpFromHall(Intent intent) {
        // True only when the extras name the QQHALL platform, compared as the decimal string of
        // QQHALL.
        return intent != null && intent.getExtras() != null
                && String.valueOf(QQHALL).equals(LoginUtils.getPlatformFromCallbackInfo(intent.getExtras()));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs; nothing is processed.
        Logger.d("onActivityResult requestCode: " + requestCode + ", resultCode: " + resultCode);
    }

    public void onDestory(Activity game) {
        // Each reference is cleared only if it is this very Activity, so destroying another
        // Activity keeps both.
        if (game != null && game == mFirstGameActivity) {
            mFirstGameActivity = null;
        }
        if (game != null && game == mActivity) {
            mActivity = null;
        }
    }

    /**
     * 注销：清掉两个平台的登录记录
     */
    public boolean logout() {
        // Deletes both platforms' login models and resets LoginManager's last models for both; the
        // result is always true.
        Context context = getContext();
        new QQLoginModel().delete(context);
        new WxLoginModel().delete(context);
        LoginManager.getInstance().resetLastQQLoginModel();
        LoginManager.getInstance().resetLastWxLoginModel();
        return true;
    }

    public void RealNameAuth(RealNameAuthInfo info) {
        LoginManager.getInstance().RealNameAuth(info);
    }

    public boolean checkApiSupport(ApiName api) {
        // Only WGSendToQQWithPhoto is checked, against the QQ platform; every other ApiName gives
        // false.
        if (api == ApiName.WGSendToQQWithPhoto) {
            return WeGameTools.isPlatformSupportApi(getActivity(), QQPLATID);
        }
        return false;
    }

    public void logPlatformSDKVersion() {
        Logger.d("MSDK: " + MSDK_VERSION + ", QQ: " + WeGameTools.WGGetPlatformAPPVersion(getActivity(), QQPLATID)
                + ", WeChat: " + WeGameTools.WGGetPlatformAPPVersion(getActivity(), WXPLATID));
    }

    public boolean feedback(String game, String txt) {
        // Game and text are joined with "|", e.g. "g" and "t" give "g|t".
        MsdkThreadManager.getInstance().sendFeedbackWithAppid(game + "|" + txt);
        return true;
    }

    public void testSpeed(ArrayList<String> addressList) {
        Logger.d("testSpeed " + addressList);
    }

    public void enableCrashReport(boolean bRdmEnable, boolean bMtaEnable) {
        Logger.d("crash report rdm: " + bRdmEnable + ", mta: " + bMtaEnable);
    }

    public void buglyLog(eBuglyLogLevel level, String log) {
        Logger.d("bugly " + level + ": " + log);
    }

    public void ReportGameTime(int type) {
        // The event name carries the type, e.g. type 2 gives "gameTime2", reported as a success
        // and not in real time.
        BeaconHelper.reportMSDKEvent("gameTime" + type, System.currentTimeMillis(), true, null, false);
    }

    public void reportFunction(boolean success, String name, Map<String, String> params) {
        Logger.d(name + " success: " + success + (params == null ? "" : " " + params));
    }

    public void reportMSDKEvent(String name, int result, String detail) {
        // result 0 counts as success, any other value as failure.
        BeaconHelper.reportMSDKEvent(name, System.currentTimeMillis(), result == 0, null, false);
    }

    public void WGReportEvent(String name, String body, boolean realTime) {
        Map<String, String> params = new HashMap<String, String>();
        // The string body is wrapped in a map under "body"; the overload below passes its map
        // unchanged.
        params.put("body", body);
        BeaconHelper.reportMSDKEvent(name, System.currentTimeMillis(), true, params, realTime);
    }

    public void WGReportEvent(String name, HashMap<String, String> map, boolean realTime) {
        BeaconHelper.reportMSDKEvent(name, System.currentTimeMillis(), true, map, realTime);
    }

    // ---------------- 分享 ----------------

    /**
     * 分享请求：平台没有安装时直接回调游戏，否则交给平台
     */
    private void share(int platform, String transaction) {
        ShareRet ret = new ShareRet();
        ret.platform = platform;
        if (!WeGameTools.isPlatformInstalled(getActivity(), platform)) {
            // The game is answered at once: flag 2000 with "WeChat not installed" for WXPLATID,
            // flag 1004 with "QQ not installed" for any other platform.
            ret.flag = platform == WXPLATID ? 2000 : 1004;
            ret.desc = (platform == WXPLATID ? "WeChat" : "QQ") + " not installed";
            WeGameNotifyGame.getInstance().OnShareNotify(ret);
            return;
        }
        if (platform == WXPLATID) {
            // The start time is recorded just before the WXPLATID request is sent; every platform
            // other than WXPLATID goes to MsdkThreadManager.shareToQQ.
            mWxRequestStartTime = System.currentTimeMillis();
            api.sendReq(transaction);
        } else {
            MsdkThreadManager.getInstance().shareToQQ(transaction);
        }
    }

    /**
     * Each WeChat share method below reaches share with WXPLATID and one transaction label:
     * "appdata", "webpage" or "img".
     */
    public void WGSendToWeixin(String title, String desc, String mediaTagName, byte[] thumbData, int thumbDataLen, String messageExt) {
        share(WXPLATID, "appdata");
    }

    public void WGSendToWeixinWithUrl(int scene, String title, String desc, String url, String mediaTagName, byte[] thumbImgData,
            int thumbImgDataLen, String messageExt) {
        share(WXPLATID, "webpage");
    }

    public void WGSendToWeixinWithPhoto(int scene, String mediaTagName, byte[] imgData, int imgDataLen) {
        share(WXPLATID, "img");
    }

    public void WGSendToWeixinWithPhoto(int scene, String mediaTagName, byte[] imgData, int imgDataLen, String messageExt, String mediaAction) {
        share(WXPLATID, "img");
    }

    public void WGSendToWeixinWithPhotoPath(int scene, String mediaTagName, String imgPath, String messageExt, String mediaAction) {
        share(WXPLATID, "img");
    }

    public void WGSendToWeixinWithMusic(eWechatScene scene, String title, String desc, String musicUrl, String musicDataUrl,
            String mediaTagName, byte[] imgData, int imgDataLen, String messageExt, String mediaAction) {
        share(WXPLATID, "webpage");
    }

    public void shareToWXGameline(byte[] data, String gameExtra) {
        share(WXPLATID, "appdata");
    }

    /**
     * The QQ share methods reach share with QQPLATID and one label each: "qq", "photo", "music",
     * "richphoto" or "video".
     */
    public void WGSendToQQ(int scene, String title, String summary, String targetUrl, String imageUrl, int imageUrlLen) {
        share(QQPLATID, "qq");
    }

    public void WGSendToQQWithPhoto(int scene, String imgFilePath) {
        share(QQPLATID, "photo");
    }

    public void WGSendToQQWithMusic(eQQScene scene, String title, String summary, String targetUrl, String musicUrl, String imageUrl) {
        share(QQPLATID, "music");
    }

    public void WGSendToQQWithRichPhoto(String summary, ArrayList<String> imageFilePaths) {
        share(QQPLATID, "richphoto");
    }

    public void WGSendToQQWithVideo(String summary, String videoPath) {
        share(QQPLATID, "video");
    }
}
