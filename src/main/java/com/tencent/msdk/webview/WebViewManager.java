package com.tencent.msdk.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.WeGameNotifyGame;
import com.tencent.msdk.crypto.CryptoEngine;
import com.tencent.msdk.crypto.KeyHelper;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.login.LoginUtils;
import com.tencent.msdk.notice.NoticeManager;
import com.tencent.msdk.notice.eMSDK_SCREENDIR;
import com.tencent.msdk.permission.PermissionManage;
import com.tencent.msdk.tools.HexUtil;
import com.tencent.msdk.tools.Logger;
import com.tencent.msdk.tools.MsdkSig;
import com.tencent.msdk.tools.T;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;

public class WebViewManager {

    /**
     * Last URL built by openUrl, fragment included; stays empty until openUrl reaches the end of
     * its signing steps.
     */
    private String url = "";
    /**
     * Activity used by loadUrlInWnd to start WebViewActivity; set only by the first init call.
     */
    private Activity act = null;
    /**
     * Makes init take effect once, so the first Activity and app id passed in are kept.
     */
    private Boolean isInit = false;

    public String getCurrentUrl() {
        return url;
    }

    public String qqAppId = null;
    private static WebViewManager instance = null;

    /**
     * Creates the shared instance on first use; the lock and second null check stop two threads
     * from each constructing one.
     */
    public static WebViewManager getInstance() {

        if (instance == null) {
            synchronized (WebViewManager.class) {
                if (instance == null)
                    instance = new WebViewManager();
            }
        }

        return instance;
    }

    /**
     * A second call with another Activity or app id changes nothing, because isInit is already
     * true.
     */
    public void init(Activity cnt, final String qqAppId) {
        if (!isInit) {
            this.isInit = true;
            this.act = cnt;
            this.qqAppId = qqAppId;
        }

    }

    public void openUrl(String openUrl) {
        openUrl(openUrl, null);
    }

    /**
     * SCREEN_ORIENTATION may be null, which leaves the web page's orientation unspecified.
     */
    public void openUrl(String openUrl, eMSDK_SCREENDIR SCREEN_ORIENTATION) {
        Logger.d(openUrl);

        // 平台特征信息
        LoginRet ret = new LoginRet();
        // Fills ret from the stored login; ret.platform picks which account fields are added
        // further down.
        LoginUtils.getLocalLoginRet(ret);

        // A null URL is only logged, and nothing is opened.
        if (openUrl == null) {
            Logger.w("this api need a valid url start with http:// or https:// or file:// or ftp://");
            return;
        }

        String protoco = "://";

        // 如果不是以协议头开始。。属于用户使用问题。需要提供提示
        if (!(openUrl.startsWith("http://") || openUrl.startsWith("https://")
                || openUrl.startsWith("file://") || openUrl
                    .startsWith("ftp://"))) {
            Logger.w("you had better use a valid url start with http:// or https:// or ftp:// or file://");
            Logger.d("open url = " + openUrl);
            if (-1 != openUrl.indexOf(protoco)) {
                /* 转跳app */
                NoticeManager.getInstance().onPause();
                openseudoProtoco(openUrl);
                return;
            }
            openUrl = "http://" + openUrl;
        }

        // 参数要加在 #片段 之前，否则服务器收不到
        int hash = openUrl.indexOf('#');
        String fragment = hash == -1 ? "" : openUrl.substring(hash);
        openUrl = openUrl.substring(0, hash == -1 ? openUrl.length() : hash);
        try {
            URL url = new URL(openUrl);
            // The parse only chooses the separator: no query adds "?", an existing query adds "&"
            // unless the base already ends in "&"; a MalformedURLException stops the call before
            // anything is opened.
            if (T.ckIsEmpty(url.getQuery())) {
                openUrl += "?";
            } else {
                if (!openUrl.endsWith("&")) {
                    openUrl += "&";
                }
            }
        }catch (MalformedURLException e){
            Logger.w("this api need a valid url start with http:// or https:// ");
            e.printStackTrace();
            return;
        }

        String algorithm = "v2";
        openUrl += "algorithm=" + algorithm;

        String version = WeGame.getInstance().WGGetVersion();
        openUrl += "&version=" + version;
        // Milliseconds since the epoch; the same value is sent as timestamp and is used to make
        // sig, so the two must match.
        String timestamp = "" + System.currentTimeMillis();
        openUrl += "&timestamp=" + timestamp;

        String msdkEncodeParamSrcStr = "";
        String hexEncry = "";

        // With neither platform id, only algorithm, version and timestamp are added, and
        // msdkEncodeParam carries an encrypted empty string.
        if (ret.platform == WeGame.QQPLATID) {

            String appid = WeGame.getInstance().qq_appid;
            String openid = ret.open_id;
            String sig = MsdkSig.make(timestamp, WeGame.getInstance()
                    .getMSDKKey());
            String encode = "2";

            openUrl += "&appid=" + appid;
            openUrl += "&openid=" + openid;
            openUrl += "&sig=" + sig;
            openUrl += "&encode=" + encode;


            // These account fields never appear in clear text in the URL; they reach it only
            // inside msdkEncodeParam.
            msdkEncodeParamSrcStr += "acctype=qq";
            msdkEncodeParamSrcStr += "&appid=" + appid;
            msdkEncodeParamSrcStr += "&openid=" + openid;
            msdkEncodeParamSrcStr += "&access_token="
                    + ret.getTokenByType(1);
            msdkEncodeParamSrcStr += "&pay_token="
                    + ret.getTokenByType(2);
            msdkEncodeParamSrcStr += "&platid=1";

        } else if (ret.platform == WeGame.WXPLATID) {
            String appid = WeGame.getInstance().wx_appid;
            String openid = ret.open_id;
            String sig = MsdkSig.make(timestamp, WeGame.getInstance()
                    .getMSDKKey());
            String encode = "2";

            openUrl += "&appid=" + appid;
            openUrl += "&openid=" + openid;
            openUrl += "&sig=" + sig;
            openUrl += "&encode=" + encode;


            msdkEncodeParamSrcStr += "acctype=weixin";
            msdkEncodeParamSrcStr += "&appid=" + appid;
            msdkEncodeParamSrcStr += "&openid=" + openid;
            msdkEncodeParamSrcStr += "&access_token="
                    + ret.getTokenByType(3);
            msdkEncodeParamSrcStr += "&platid=1";

        }

        CryptoEngine test = new CryptoEngine(KeyHelper.getKey(""));
        byte[] encrybyte = null;

        try {
            // ISO-8859-1 maps each char below 256 to one byte; if that charset is unavailable,
            // msdkEncodeParam is left out but the URL is still opened.
            encrybyte = test.encrypt(msdkEncodeParamSrcStr.getBytes("ISO-8859-1"));
            hexEncry = HexUtil.bytes2HexStr(encrybyte);
            Logger.d("hexEncry: " + hexEncry);
            openUrl += "&msdkEncodeParam=" + hexEncry;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        // The fragment is reattached only after every parameter, so all of them stay in the query
        // part.
        this.url = openUrl + fragment;
        Logger.d("open url = " + this.url);


        // Notices are paused while the web view is up; loadUrlInWnd resumes them if the Activity
        // cannot be started.
        NoticeManager.getInstance().onPause();

        /**
         * 只有传了横竖屏设置才会限制浏览器界面的横竖屏
         */
        int ORIENTATION = getOrientation(SCREEN_ORIENTATION);

        loadUrlInWnd(this.url, ORIENTATION);
    }

    @SuppressLint("NewApi")
    private void openseudoProtoco(String openUrl) {
        try {
            Uri uri = Uri.parse(openUrl);
            Intent intent = Intent.parseUri(uri.toString(),
                    Intent.URI_INTENT_SCHEME);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                intent.setSelector(null);
            }

            WeGame.getInstance().getContext().startActivity(intent);
        } catch (Exception e) {
            Logger.d("not find " + openUrl + " protoco to open app ");
            e.printStackTrace();
        }

    }

    /**
     * APP 中打开 Activity 界面时的横屏还是竖屏进行设置
     *
     * @param SCREEN_ORIENTATION 需要设置的屏幕方向
     */
    private int getOrientation(eMSDK_SCREENDIR SCREEN_ORIENTATION) {
        int ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

        if (SCREEN_ORIENTATION != null) {
            switch (SCREEN_ORIENTATION) {
                case eMSDK_SCREENDIR_LANDSCAPE:
                    ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case eMSDK_SCREENDIR_PORTRAIT:
                    ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case eMSDK_SCREENDIR_SENSOR:
                    ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                    break;
                default:
                    break;
            }
        }

        return ORIENTATION;
    }

    public String getEncodeUrl(String openUrl) {
        Logger.d(openUrl);

        // 平台特征信息
        LoginRet ret = new LoginRet();
        LoginUtils.getLocalLoginRet(ret);

        if (openUrl == null) {
            Logger.w("this url is null");
            return null;
        }

        // 参数要加在 #片段 之前，否则服务器收不到
        int hash = openUrl.indexOf('#');
        String fragment = hash == -1 ? "" : openUrl.substring(hash);
        openUrl = openUrl.substring(0, hash == -1 ? openUrl.length() : hash);
        try {
            URL url = new URL(openUrl);
            if (T.ckIsEmpty(url.getQuery())) {
                openUrl += "?";
            } else {
                if (!openUrl.endsWith("&")) {
                    openUrl += "&";
                }
            }

        }catch (MalformedURLException e){
            Logger.w("you had better use a valid url start with http:// or https:// ");
            e.printStackTrace();
            return "";
        }

        String algorithm = "v2";
        openUrl += "algorithm=" + algorithm;

        String version = WeGame.getInstance().WGGetVersion();
        openUrl += "&version=" + version;
        String timestamp = "" + System.currentTimeMillis();
        openUrl += "&timestamp=" + timestamp;

        String msdkEncodeParamSrcStr = "";
        String hexEncry = "";
        if (ret.platform == WeGame.QQPLATID) {

            String appid = WeGame.getInstance().qq_appid;
            String openid = ret.open_id;
            String sig = MsdkSig.make(timestamp, WeGame.getInstance()
                    .getMSDKKey());
            String encode = "2";

            openUrl += "&appid=" + appid;
            openUrl += "&openid=" + openid;
            openUrl += "&sig=" + sig;
            openUrl += "&encode=" + encode;


            msdkEncodeParamSrcStr += "acctype=qq";
            msdkEncodeParamSrcStr += "&appid=" + appid;
            msdkEncodeParamSrcStr += "&openid=" + openid;
            msdkEncodeParamSrcStr += "&access_token="
                    + ret.getTokenByType(1);
            msdkEncodeParamSrcStr += "&pay_token="
                    + ret.getTokenByType(2);
            msdkEncodeParamSrcStr += "&platid=1";

        } else if (ret.platform == WeGame.WXPLATID) {
            String appid = WeGame.getInstance().wx_appid;
            String openid = ret.open_id;
            String sig = MsdkSig.make(timestamp, WeGame.getInstance()
                    .getMSDKKey());
            String encode = "2";

            openUrl += "&appid=" + appid;
            openUrl += "&openid=" + openid;
            openUrl += "&sig=" + sig;
            openUrl += "&encode=" + encode;


            msdkEncodeParamSrcStr += "acctype=weixin";
            msdkEncodeParamSrcStr += "&appid=" + appid;
            msdkEncodeParamSrcStr += "&openid=" + openid;
            msdkEncodeParamSrcStr += "&access_token="
                    + ret.getTokenByType(3);
            msdkEncodeParamSrcStr += "&platid=1";

        }

        CryptoEngine test = new CryptoEngine(KeyHelper.getKey(""));

        byte[] encrybyte = null;
        try {
            encrybyte = test.encrypt(msdkEncodeParamSrcStr.getBytes("ISO-8859-1"));
            hexEncry = HexUtil.bytes2HexStr(encrybyte);
            Logger.d("hexEncry: " + hexEncry);
            openUrl += "&msdkEncodeParam=" + hexEncry;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        openUrl += fragment;
        Logger.d("open url = " + openUrl);

        return openUrl;
    }

    /**
     * Returns false when WeGame has no api object, so no install check is made.
     */
    private boolean isWXInstall() {
        if (WeGame.getInstance().api != null) {
            return WeGame.getInstance().api.isWXAppInstalled();
        }

        return false;
    }

    /**
     * Sends the URL, empty favUrl and adIds, the two share permissions and the install flag to
     * WebViewActivity as Intent extras.
     */
    private void loadUrlInWnd(String url, int SCREEN_ORIENTATION) {
        Intent webviewIntent = new Intent();
        webviewIntent.putExtra("url", url);

        String favUrlStr = "";
        String adIdStr = "";

        webviewIntent.putExtra("favUrl", favUrlStr);
        webviewIntent.putExtra("adIds", adIdStr);

        boolean sendToQQ = PermissionManage.getInstance().isHavePermission(
                "WGSendToQQ");
        boolean sendToWX = PermissionManage.getInstance().isHavePermission(
                "WGSendToWeixin");

        webviewIntent.putExtra("sendToQQ", sendToQQ);
        webviewIntent.putExtra("sendToWX", sendToWX);
        webviewIntent.putExtra("isWXInstall", isWXInstall());

        // Only these three values are forwarded; for UNSPECIFIED the extra is left out and
        // WebViewActivity decides the orientation.
        if (SCREEN_ORIENTATION == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || SCREEN_ORIENTATION == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || SCREEN_ORIENTATION == ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
            webviewIntent.putExtra("screen_orientation", SCREEN_ORIENTATION);
        }

        webviewIntent.setClass(this.act, WebViewActivity.class);
        try {
            this.act.startActivity(webviewIntent);
            // The game is notified with 0 only after startActivity has returned without throwing.
            WeGameNotifyGame.getInstance().OnWebviewNotify(0);// webview打开的状态回调给游戏
        } catch (ActivityNotFoundException e) {
            Logger.w("cann't start WVMActivity，Are you sure to register activity?");
            NoticeManager.getInstance().onResume();
        }
    }
}
