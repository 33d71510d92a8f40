/*
 * Holds the code from a WeChat first login and an int state; the code starts empty and the state
 * at 0.
 */
package com.tencent.msdk.login;

/**
 * 微信首次登录请求：微信返回的code和登录场景
 */
public class WxFirstLoginInfo {
    public String wxCode = "";
    public int notifyState;
}
