/*
 * Keeps a registry of live webviews keyed by their web id and passes page events from one webview
 * on to the others. Entries hold weak references, so a registered webview can still be garbage
 * collected. dispatch skips cleared entries, the sender itself, pages in finishing activities,
 * pages with no URL and pages whose host is outside the allowed domains, then hands the event to
 * each remaining target's dispatchJsEvent.
 */
package com.tencent.component.webview.receiver;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.component.webview.WebViewManager;
import com.tencent.component.webview.interfaces.LogInterface;
import com.tencent.component.webview.ui.CustomWebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class EventDispatcher {

    private static final String TAG = "EventDispatcher";

    /**
     * Concurrent map, so views can register or unregister while dispatch iterates; registering
     * again with the same web id replaces the entry.
     */
    private ConcurrentHashMap<String, WeakReference<CustomWebView>> mDispatcherMap = new ConcurrentHashMap<String, WeakReference<CustomWebView>>();

    public EventDispatcher() {
    }

    public void registerWebView(CustomWebView webView) {
        if (webView != null) {
            mDispatcherMap.put(webView.getWebId(), new WeakReference<CustomWebView>(webView));
        }
    }

    public void unregisterWebView(CustomWebView webView) {
        if (webView != null) {
            mDispatcherMap.remove(webView.getWebId());
        }
    }


    /**
     * id is the sender's web id and is used only to skip the sender. A null domains list delivers
     * to no page, because isHostInDomains returns false for it.
     */
    public void dispatch(String id, String eventName, JSONObject data, JSONObject source, ArrayList<String> domains) {

        LogInterface log = WebViewManager.getInstance().getClient().mLog;

        log.d(TAG, "dispatchEvent, id=" + id + " , event=" + eventName);
        if (mDispatcherMap == null || mDispatcherMap.size() <= 0) {
            return;
        }
        log.d(TAG, "dispatchEvent, dispatcher count=" + mDispatcherMap.size());

        Iterator<WeakReference<CustomWebView>> iterator = mDispatcherMap.values().iterator();
        while (iterator.hasNext()) {
            WeakReference<CustomWebView> webViewPtr = iterator.next();
            // Cleared references are skipped but stay in the map until unregisterWebView removes
            // them.
            if (webViewPtr == null || webViewPtr.get() == null) {
                log.w(TAG, "dispatch wrong, webView is recycle");
                continue;
            }
            CustomWebView webView = webViewPtr.get();

            // The sender is skipped here; its own copy is delivered by the sender's echo option.
            if (TextUtils.equals(id, webView.getWebId())) {
                log.w(TAG, "avoid dispatch self event");
                continue;
            }

            // The cast expects each registered webview to have an Activity as its context.
            Activity activity = (Activity) webView.getContext();
            if (activity != null && !activity.isFinishing()) {

                String currentUrl = webView.getUrl();
                if (currentUrl == null) {
                    log.w(TAG, "avoid dispatch empty page event");
                    continue;
                }

                if (!isHostInDomains(Uri.parse(currentUrl).getHost(), domains)) {
                    log.w(TAG, "avoid dispatch event to page outside domains");
                    continue;
                }

                log.d(TAG, "real dispatchEvent, id=" + id + " , event=" + eventName);
                webView.dispatchJsEvent(eventName, data, source);
            }
        }
    }

    /**
     * Matches the host against each domain, ignoring case, either exactly or as a subdomain. For
     * domain "example.com", host "M.Example.com" matches through the ".example.com" suffix, while
     * "notexample.com" does not, because the suffix needs a leading dot. Empty hosts and empty
     * domain entries never match.
     */
    private static boolean isHostInDomains(String host, ArrayList<String> domains) {
        if (TextUtils.isEmpty(host) || domains == null) {
            return false;
        }
        String lowerHost = host.toLowerCase();
        for (String domain : domains) {
            if (TextUtils.isEmpty(domain)) {
                continue;
            }
            String lowerDomain = domain.toLowerCase();
            if (lowerHost.equals(lowerDomain) || lowerHost.endsWith("." + lowerDomain)) {
                return true;
            }
        }
        return false;
    }
}
