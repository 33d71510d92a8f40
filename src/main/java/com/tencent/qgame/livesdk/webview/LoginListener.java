/*
 * A pair of callbacks that a page implements to react to login finishing and to logout.
 */
package com.tencent.qgame.livesdk.webview;

/**
 * 用户登录态更新后通知页面
 */
public interface LoginListener {
    void onLoginFinished();

    void onLogout();
}
