package com.tencent.component.webview.cookie;

/**
 * Set on a CustomWebView by a host that wants to hear of its cookie changes.
 */
public interface CookieChangedListener {
}
