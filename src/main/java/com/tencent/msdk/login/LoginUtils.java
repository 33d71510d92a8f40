/*
 * Reads the newest stored login from the QQ and WeChat records and turns it into a LoginRet with a
 * validity flag, and parses the Bundle that comes with a platform wakeup into another LoginRet.
 * getPlatformFromCallbackInfo gives the platform id as a string, which setmCallbackRet parses
 * while it fills the wakeup result. checkDiffLogin then loads the local login through
 * getLocalLoginRet and compares platform, openid and QQ access token against that result. The two
 * bundleToVector overloads copy every Bundle entry into string pairs for wakeup and card results.
 */
package com.tencent.msdk.login;

import android.os.Bundle;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.CardRet;
import com.tencent.msdk.api.KVPair;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.db.QQLoginModel;
import com.tencent.msdk.db.WxLoginModel;
import com.tencent.msdk.tools.Logger;
import com.tencent.msdk.tools.T;

import java.util.Vector;

/**
 * 登录记录与平台拉起数据的解析。拉起数据的键：微信为wx_*（见LoginManager），大厅为OPEN_AUTH_DATA，
 * QQ为openid/current_uin与atoken、atoken_expires、ptoken、ptoken_expires、pf、pfkey（秒）
 */
public class LoginUtils {
    // 本地记录的错误码
    public static final int FLAG_NO_RECORD = -1;
    /**
     * Flags set by getLocalLoginRet when the chosen record holds an expired token; 0 means its
     * tokens are still valid.
     */
    public static final int FLAG_QQ_ACCESS_TOKEN_EXPIRED = 1006;
    public static final int FLAG_QQ_PAY_TOKEN_EXPIRED = 1007;
    public static final int FLAG_WX_ACCESS_TOKEN_EXPIRED = 2007;
    public static final int FLAG_WX_REFRESH_TOKEN_EXPIRED = 2008;

    // 拉起时的异账号结果
    public static final int DIFF_NONE = 0;
    public static final int DIFF_NEED_LOGIN = 3001;
    public static final int DIFF_URL_LOGIN = 3002;
    public static final int DIFF_NEED_SELECT_ACCOUNT = 3003;
    public static final int DIFF_ACCOUNT_REFRESH = 3004;

    /**
     * 读取最近一次登录（两个平台中较新的一条）：flag 0有效，1006/1007 QQ票据过期，2007/2008 微信票据过期，没有记录时平台为0
     */
    public static void getLocalLoginRet(LoginRet ret) {
        // The null checks below treat a null model as no record for that platform.
        QQLoginModel qq = new QQLoginModel().getLastQQLoginUserinfo();
        WxLoginModel wx = new WxLoginModel().getLastWxLoginUserinfo();
        // Expiry times are compared in seconds since the epoch, and a stored expiry equal to now
        // already counts as expired.
        long now = System.currentTimeMillis() / 1000;
        // A fresh token list replaces whatever ret held, so tokens from an earlier call never mix
        // in.
        ret.token = new Vector<TokenRet>();
        // QQ wins ties: with qq.create_at 100 and wx.create_at 100 the QQ record is used; WeChat
        // is chosen only when QQ is missing or strictly older.
        if (qq != null && (wx == null || qq.create_at >= wx.create_at)) {
            ret.platform = WeGame.QQPLATID;
            ret.open_id = qq.open_id;
            ret.pf = qq.pf;
            ret.pf_key = qq.pf_key;
            // Type 1 holds the QQ access token and type 2 the pay token; checkDiffLogin and
            // RemoteApiBase read type 1 back.
            ret.token.add(new TokenRet(1, qq.access_token, qq.access_token_expire));
            ret.token.add(new TokenRet(2, qq.pay_token, qq.pay_token_expire));
            // The access token is checked first, so when both QQ tokens are expired the flag is
            // 1006.
            if (qq.access_token_expire <= now) {
                ret.flag = FLAG_QQ_ACCESS_TOKEN_EXPIRED;
                ret.desc = "QQ access token expired";
            } else if (qq.pay_token_expire <= now) {
                ret.flag = FLAG_QQ_PAY_TOKEN_EXPIRED;
                ret.desc = "QQ pay token expired";
            } else {
                ret.flag = 0;
                ret.desc = "";
            }
        } else if (wx != null) {
            ret.platform = WeGame.WXPLATID;
            ret.open_id = wx.open_id;
            ret.pf = wx.pf;
            ret.pf_key = wx.pf_key;
            // Type 3 holds the WeChat access token, which RemoteApiBase reads, and type 5 holds
            // the refresh token.
            ret.token.add(new TokenRet(3, wx.access_token, wx.access_token_expire));
            ret.token.add(new TokenRet(5, wx.refresh_token, wx.refresh_token_expire));
            // The refresh token is checked first, so when both WeChat tokens are expired the flag
            // is 2008.
            if (wx.refresh_token_expire <= now) {
                ret.flag = FLAG_WX_REFRESH_TOKEN_EXPIRED;
                ret.desc = "WeChat refresh token expired";
            } else if (wx.access_token_expire <= now) {
                ret.flag = FLAG_WX_ACCESS_TOKEN_EXPIRED;
                ret.desc = "WeChat access token expired";
            } else {
                ret.flag = 0;
                ret.desc = "";
            }
        } else {
            // Platform 0 marks the no-record case; checkDiffLogin and WGPfManager.getPf both test
            // for it. The token list stays empty.
            ret.platform = 0;
            ret.flag = FLAG_NO_RECORD;
            ret.desc = "no login record";
            ret.open_id = "";
            ret.pf = "";
            ret.pf_key = "";
        }
    }

    /**
     * 拉起数据来自哪个平台（平台编号的字符串），认不出时为空串
     */
    public static String getPlatformFromCallbackInfo(Bundle b) {
        if (b == null) {
            return "";
        }
        // WeChat keys are tested before the hall and QQ keys, so a Bundle holding both wx_callback
        // and openid is reported as WeChat.
        if (b.containsKey("wx_callback") || b.containsKey("wx_transaction") || b.containsKey("wx_errCode")) {
            return String.valueOf(WeGame.WXPLATID);
        }
        if (b.containsKey("OPEN_AUTH_DATA")) {
            return String.valueOf(WeGame.QQHALL);
        }
        // QQ is recognised by a non-empty openid or current_uin.
        if (!T.ckIsEmpty(b.getString("openid")) || !T.ckIsEmpty(b.getString("current_uin"))) {
            return String.valueOf(WeGame.QQPLATID);
        }
        return "";
    }

    /**
     * 把拉起数据填进LoginRet：平台、openid、QQ带来的票据（过期时间为相对秒数）
     */
    public static void setmCallbackRet(String platid, Bundle b, LoginRet ret) {
        // A non-numeric, empty or null platid gives platform 0 instead of throwing.
        try {
            ret.platform = Integer.parseInt(platid);
        } catch (NumberFormatException e) {
            ret.platform = 0;
        }
        if (b == null) {
            return;
        }
        // WeChat takes its openid from wx_openId; every other platform, the hall included, uses
        // openid and falls back to current_uin when openid is empty.
        if (ret.platform == WeGame.WXPLATID) {
            ret.open_id = nonNull(b.getString("wx_openId"));
        } else {
            String openid = b.getString("openid");
            ret.open_id = T.ckIsEmpty(openid) ? nonNull(b.getString("current_uin")) : openid;
        }
        ret.pf = nonNull(b.getString("pf"));
        ret.pf_key = nonNull(b.getString("pfkey"));
        // Tokens are appended without clearing ret.token, which must be non-null here; an expires
        // value that is missing or not a number becomes 0.
        if (!T.ckIsEmpty(b.getString("atoken"))) {
            ret.token.add(new TokenRet(1, b.getString("atoken"), parseLong(b.getString("atoken_expires"))));
        }
        if (!T.ckIsEmpty(b.getString("ptoken"))) {
            ret.token.add(new TokenRet(2, b.getString("ptoken"), parseLong(b.getString("ptoken_expires"))));
        }
    }

    /**
     * 拉起的账号与本地登录的账号比较：
     * 0 无需处理，3001 需要登录，3002 用拉起带来的票据登录，3003 账号不同需要选择，3004 同一账号带来新票据
     */
    public static int checkDiffLogin(LoginRet callbackRet) {
        // A wakeup with no openid carries no account, so there is nothing to compare.
        if (T.ckIsEmpty(callbackRet.open_id)) {
            return DIFF_NONE;
        }
        LoginRet local = new LoginRet();
        getLocalLoginRet(local);
        // Only the QQ access token (type 1) counts as a token carried by the wakeup.
        boolean carriesToken = !T.ckIsEmpty(callbackRet.getTokenByType(1));
        if (local.platform == 0) {
            // With no local login, a wakeup that carries a token can log in directly (3002);
            // otherwise a normal login is needed (3001).
            return carriesToken ? DIFF_URL_LOGIN : DIFF_NEED_LOGIN;
        }
        // A different platform or openid means two accounts are in play, and the user must choose
        // (3003).
        if (local.platform != callbackRet.platform || !callbackRet.open_id.equals(local.open_id)) {
            return DIFF_NEED_SELECT_ACCOUNT;
        }
        // The same account with a different access token gives 3004; a wakeup without a token, or
        // with the same one, gives 0.
        if (carriesToken && !callbackRet.getTokenByType(1).equals(local.getTokenByType(1))) {
            return DIFF_ACCOUNT_REFRESH;
        }
        return DIFF_NONE;
    }

    /**
     * Replaces ret.extInfo with all Bundle entries as string pairs; a null Bundle gives an empty
     * list.
     */
    public static void bundleToVector(Bundle b, WakeupRet ret) {
        ret.extInfo = toVector(b);
    }

    /**
     * Same as the WakeupRet overload, for a card result.
     */
    public static void bundleToVector(Bundle b, CardRet ret) {
        ret.extInfo = toVector(b);
    }

    private static Vector<KVPair> toVector(Bundle b) {
        Vector<KVPair> v = new Vector<KVPair>();
        if (b != null) {
            for (String key : b.keySet()) {
                // Values of any type are stored through String.valueOf, and null values become
                // empty strings.
                Object value = b.get(key);
                v.add(new KVPair(key, value == null ? "" : String.valueOf(value)));
            }
        }
        Logger.d("extInfo size: " + v.size());
        return v;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * Null or malformed input yields 0 instead of throwing.
     */
    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return 0;
        }
    }
}
