/*
 * A single callback for webview results; WeGameNotifyGame passes it a WebviewRet with only flag
 * set.
 */
package com.tencent.msdk.api;

/**
 * 内置浏览器结果的回调
 */
public interface WGWebviewObserver {
    void OnWebviewNotify(WebviewRet webviewRet);
}
