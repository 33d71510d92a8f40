/*
 * Callback receiving the page status as a single int code.
 */
package com.tencent.qgame.livesdk.bridge;

/**
 * 直播大厅页面状态：打开、关闭、小窗、全屏、隐藏
 */
public interface WebViewStatusChangedListener {
    void onWebViewStatusChanged(int status);
}
