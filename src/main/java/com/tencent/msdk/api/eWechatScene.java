/*
 * Two share scenes with values 0 and 1, readable both through the public value field and through
 * val().
 */
package com.tencent.msdk.api;

/**
 * 微信分享场景：会话或朋友圈
 */
public enum eWechatScene {
    WechatScene_Session(0),
    WechatScene_Timeline(1);

    public final int value;

    eWechatScene(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }
}
