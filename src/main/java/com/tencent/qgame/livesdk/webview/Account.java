/*
 * Plain mutable holder of login fields; AccountManager replaces the whole object rather than
 * editing it.
 */
package com.tencent.qgame.livesdk.webview;

/**
 * 用户登录态
 */
public class Account {
    public long uid;
    public String openId;
    public String accessToken;
    public int loginType;
    public String appId;
    public int userType;

    public void setUid(long uid) {
        this.uid = uid;
    }
}
