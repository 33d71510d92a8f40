/*
 * Process-wide holder of the current login. Every change replaces the Account object and copies
 * its openId, token and login type into LiveAppData for later requests.
 */
package com.tencent.qgame.livesdk.webview;

import com.tencent.qgame.live.wns.LiveAppData;

/**
 * 当前用户登录态：游戏传入或页面设置，请求用它的openId和token
 */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();
    /**
     * Starts as an empty Account, so before any login the getters return null or 0 instead of
     * throwing.
     */
    private Account mAccount = new Account();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /**
     * Builds a fresh Account, so uid and userType go back to 0 on every call.
     */
    public void setAccount(int loginType, String appId, String openId, String accessToken) {
        Account account = new Account();
        account.loginType = loginType;
        account.appId = appId;
        account.openId = openId;
        account.accessToken = accessToken;
        setTestAccount(account);
    }

    /**
     * The given Account is stored as it is, and its login fields go to LiveAppData at once.
     */
    public void setTestAccount(Account account) {
        mAccount = account;
        LiveAppData.getInstance().setAccount(account.openId, account.accessToken, account.loginType);
    }

    public int getLoginType() {
        return mAccount.loginType;
    }

    public String getAppId() {
        return mAccount.appId;
    }

    public String getOpenId() {
        return mAccount.openId;
    }

    public String getAccessToken() {
        return mAccount.accessToken;
    }
}
