/*
 * Per-page state in three parallel groups: start-live, stop-live and keyboard. Each group has a
 * CompositeSubscription, a callback name and a weak reference to the requesting web view; the
 * start-live group uses the unprefixed callback and webViewWeakReference. The weak references do
 * not keep a page reachable, so a closed page can be collected while this object lives on.
 */
package com.tencent.qgame.livesdk.webview;

import com.tencent.component.webview.ui.CustomWebView;

import java.lang.ref.WeakReference;

import rx.subscriptions.CompositeSubscription;

/**
 * 一个页面在UIApiPlugin里的状态：事件订阅、回调名和发起请求的页面
 */
public class UIApiPluginData {
    public CompositeSubscription startLiveSubscriber = new CompositeSubscription();
    public CompositeSubscription endLiveSubscriber = new CompositeSubscription();
    public CompositeSubscription keyboardSubscriber = new CompositeSubscription();
    public String callback;
    public String stopLiveCallback;
    public String keyboardCallback;
    public WeakReference<CustomWebView> webViewWeakReference;
    public WeakReference<CustomWebView> stopLiveWebViewWeakReference;
    public WeakReference<CustomWebView> keyboardWebViewWeakReference;
}
