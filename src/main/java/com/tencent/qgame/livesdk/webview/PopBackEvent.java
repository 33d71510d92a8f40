package com.tencent.qgame.livesdk.webview;

/**
 * 页面要求返回上一页
 */
public class PopBackEvent {
}
