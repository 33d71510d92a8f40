/*
 * Immutable event carrying one display-mode value; the int is stored as passed, with no range
 * check.
 */
package com.tencent.qgame.livesdk.webview;

/**
 * 页面要求切换显示方式（BrowserManager.WEBVIEW_*）
 */
public class WebViewChangedEvent {
    private final int webViewStatus;

    public WebViewChangedEvent(int webViewStatus) {
        this.webViewStatus = webViewStatus;
    }

    public int getWebViewStatus() {
        return webViewStatus;
    }
}
