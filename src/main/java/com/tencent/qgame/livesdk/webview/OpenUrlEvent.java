/*
 * Immutable event holding the opened address, which the constructor stores as passed, null
 * included.
 */
package com.tencent.qgame.livesdk.webview;

/**
 * 页面打开了新地址
 */
public class OpenUrlEvent {
    private final String url;

    public OpenUrlEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
