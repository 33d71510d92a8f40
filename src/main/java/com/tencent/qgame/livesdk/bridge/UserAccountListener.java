/*
 * Single-method callback, fired with no arguments, asking for account details.
 */
package com.tencent.qgame.livesdk.bridge;

/**
 * 游戏提供用户登录态：开播前没有登录态时回调，游戏随后调用updateUserAccount
 */
public interface UserAccountListener {
    void onUserAccountRequest();
}
