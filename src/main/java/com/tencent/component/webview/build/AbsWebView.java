/*
 * Gives subclasses the shared wiring for a CustomWebView: it reads the engine from
 * WebAccelerateHelper's singleton once it is created. It then installs a WebViewClient that routes
 * URLs and load events to the engine and a WebChromeClient that passes titles on. A subclass must
 * create webView before calling buildBaseWebView, then call each doOn method from the matching
 * Activity callback.
 */
package com.tencent.component.webview.build;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.component.webview.WebViewManager;
import com.tencent.component.webview.parser.JsApiParserFactory;
import com.tencent.component.webview.ui.CustomWebView;
import com.tencent.component.webview.webviewplugin.WebAccelerateHelper;
import com.tencent.component.webview.webviewplugin.WebViewPlugin;
import com.tencent.component.webview.webviewplugin.WebViewPluginEngine;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the page builders: binds the web view to the plug-in engine and turns page and Activity
 * steps into plug-in events.
 */
public abstract class AbsWebView {
    protected Activity mActivity;
    /**
     * client is read once, at construction, from WebViewManager's singleton.
     */
    protected WebViewPluginClient client;
    protected CustomWebView webView;
    protected WebViewPluginEngine pluginEngine;
    protected String mUrl;

    public AbsWebView(Activity activity) {
        mActivity = activity;
        client = WebViewManager.getInstance().getClient();
    }

    public CustomWebView getWebView() {
        return webView;
    }

    /**
     * 创建插件引擎（进程内只创建一次）
     */
    protected void preInitPluginEngine(JsApiParserFactory parserFactory, WebAccelerateHelper.CommonJsPluginFactory factory) {
        WebAccelerateHelper.getInstance().createWebViewPluginEngine(
                factory != null ? factory : new WebAccelerateHelper.CommonJsPluginFactory(), null, parserFactory);
        // pluginEngine is read back from the helper after the create call, so it is whatever
        // engine the helper holds at that point.
        pluginEngine = WebAccelerateHelper.getInstance().getEngine();
    }

    /**
     * Precondition: webView is non-null, since its first use below has no check; the doOn methods,
     * by contrast, all tolerate a null webView.
     */
    protected void buildBaseWebView(JsApiParserFactory parserFactory, WebAccelerateHelper.CommonJsPluginFactory factory) {
        preInitPluginEngine(parserFactory, factory);
        webView.setPluginEngine(pluginEngine);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The parsers see the URL first, and the plug-ins' schema handlers see it only if
                // no parser matched; true stops the web view from loading the URL, false lets it
                // load normally.
                return pluginEngine.canHandleJsRequest(webView, url) || pluginEngine.handleRequest(webView, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pluginEngine.handleEvent(webView, url, WebViewPlugin.EVENT_LOAD_START, null);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pluginEngine.handleEvent(webView, url, WebViewPlugin.EVENT_LOAD_FINISH, null);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Plug-ins receive the code and text in a map under "errorCode" and "description",
                // with the failing URL as the event URL.
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("errorCode", errorCode);
                params.put("description", description);
                pluginEngine.handleEvent(webView, failingUrl, WebViewPlugin.EVENT_LOAD_ERROR, params);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                AbsWebView.this.onReceivedTitle(view, title);
            }
        });
    }

    protected void setWebUrl(String url) {
        // Only stores the URL; nothing here loads it.
        mUrl = url;
    }

    protected void doOnCreate(Intent intent) {
        if (webView != null) {
            webView.setIntent(intent);
        }
    }

    protected void doOnResume() {
        if (webView != null) {
            // The web view resumes before the plug-ins hear EVENT_ACTIVITY_RESUME, and doOnPause
            // pauses it before EVENT_ACTIVITY_PAUSE; in both, the event stops at the first plug-in
            // that handles it.
            webView.onResume();
            if (pluginEngine != null) {
                pluginEngine.handleEvent(webView, webView.getUrl(), WebViewPlugin.EVENT_ACTIVITY_RESUME, null);
            }
        }
    }

    protected void doOnPause() {
        if (webView != null) {
            webView.onPause();
            if (pluginEngine != null) {
                pluginEngine.handleEvent(webView, webView.getUrl(), WebViewPlugin.EVENT_ACTIVITY_PAUSE, null);
            }
        }
    }

    protected void doOnDestroy() {
        if (webView != null) {
            if (pluginEngine != null) {
                // Plug-ins get onDestroy while the web view is still alive; destroy comes last.
                pluginEngine.onDestroy(webView);
            }
            webView.destroy();
        }
    }

    /**
     * 网页能后退就后退，否则关闭页面
     */
    protected void doOnBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            mActivity.finish();
        }
    }

    /**
     * Receives each page title the WebChromeClient reports.
     */
    public abstract void onReceivedTitle(WebView webView, String title);
}
