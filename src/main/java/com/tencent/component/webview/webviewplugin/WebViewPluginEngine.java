/*
 * Builds its plug-in list in a fixed order and takes its parser list from a factory. URLs with a
 * parser's scheme go to that parser, while other URLs and all events are offered to the plug-ins
 * in list order until one returns true. Lifecycle calls reach every plug-in.
 */
package com.tencent.component.webview.webviewplugin;

import android.content.Intent;
import android.net.Uri;

import com.tencent.component.webview.WebViewManager;
import com.tencent.component.webview.parser.DefaultJsApiParserFactory;
import com.tencent.component.webview.parser.JsApiParser;
import com.tencent.component.webview.parser.JsApiParserFactory;
import com.tencent.component.webview.parser.ParserResult;
import com.tencent.component.webview.ui.CustomWebView;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the plug-ins (keyed by business name) and the URL parsers. A JS request goes to the parser
 * of its scheme, which hands it to the plug-in; events go to the plug-ins in order until one
 * handles them.
 */
public class WebViewPluginEngine {
    private static final String TAG = "WebViewPluginEngine";

    /**
     * mPlugins fixes the order in which plug-ins are asked; mPluginMap indexes them by business
     * name for getPluginMap.
     */
    private final CopyOnWriteArrayList<WebViewPlugin> mPlugins = new CopyOnWriteArrayList<WebViewPlugin>();
    private final ConcurrentHashMap<String, WebViewPlugin> mPluginMap = new ConcurrentHashMap<String, WebViewPlugin>();
    private final CopyOnWriteArrayList<JsApiParser> mParsers = new CopyOnWriteArrayList<JsApiParser>();

    public WebViewPluginEngine(WebAccelerateHelper.CommonJsPluginFactory commonJsPlugins, List<WebViewPlugin> customPlugins,
            JsApiParserFactory parserFactory) {
        if (commonJsPlugins != null) {
            // Common plug-ins are added before custom ones, so they are asked first for events and
            // schema requests.
            addPlugins(commonJsPlugins.getCommonJsPlugin());
        }
        addPlugins(customPlugins);
        // With no factory, DefaultJsApiParserFactory supplies the parsers; each is bound to this
        // engine by initParser before it can be found.
        JsApiParserFactory factory = parserFactory != null ? parserFactory : new DefaultJsApiParserFactory();
        List<JsApiParser> parsers = factory.generatePluginParsers();
        if (parsers != null) {
            for (JsApiParser parser : parsers) {
                parser.initParser(this);
                mParsers.add(parser);
            }
        }
    }

    private void addPlugins(List<WebViewPlugin> plugins) {
        if (plugins == null) {
            return;
        }
        for (WebViewPlugin plugin : plugins) {
            addPlugin(plugin);
        }
    }

    // 同一类型的插件只保留第一个
    private void addPlugin(WebViewPlugin plugin) {
        // contains uses equals, so only a plug-in equal to one already listed is skipped; onCreate
        // runs once per added plug-in, before it is listed.
        if (plugin == null || mPlugins.contains(plugin)) {
            return;
        }
        plugin.onCreate();
        mPlugins.add(plugin);
        // getBusinessName must not return null, since ConcurrentHashMap rejects null keys; for two
        // unequal plug-ins with one business name, both stay listed but the map keeps the later.
        mPluginMap.put(plugin.getBusinessName(), plugin);
    }

    private JsApiParser findParser(String url) {
        String scheme = url == null ? null : Uri.parse(url).getScheme();
        if (scheme == null) {
            return null;
        }
        for (JsApiParser parser : mParsers) {
            if (scheme.equalsIgnoreCase(parser.getScheme())) {
                return parser;
            }
        }
        return null;
    }

    /**
     * A URL of a parser's scheme is a JS request: it is parsed and answered here.
     */
    public boolean canHandleJsRequest(CustomWebView webView, String url) {
        JsApiParser parser = findParser(url);
        if (parser == null) {
            return false;
        }
        WebViewManager.getInstance().getClient().mLog.d(TAG, "js request " + parser.getScheme());
        // The URL counts as handled once a parser matches, whatever parse itself does with it.
        parser.parse(webView, url);
        return true;
    }

    public boolean judgeSchemeAvailable(CustomWebView webView, String schemeUrl) {
        return findParser(schemeUrl) != null;
    }

    /**
     * Offers a URL to the plug-ins' schema handlers.
     */
    public boolean handleRequest(CustomWebView webView, String url) {
        // scheme is null for a URL without one; each plug-in gets it with the raw URL, and the
        // first one returning true ends the search.
        String scheme = url == null ? null : Uri.parse(url).getScheme();
        for (WebViewPlugin plugin : mPlugins) {
            if (plugin.handleSchemaRequest(webView, url, scheme)) {
                return true;
            }
        }
        return false;
    }

    public boolean handleJsRequest(CustomWebView webView, WebViewPlugin plugin, ParserResult result) {
        return plugin.handleJsRequest(webView, result);
    }

    public boolean handleBeforeLoad(CustomWebView webView, Map<String, Object> params) {
        // params must not be null, and its "url" entry, if present, must be a String.
        return handleEvent(webView, (String) params.get("url"), WebViewPlugin.EVENT_BEFORE_LOAD, params);
    }

    public boolean handleEvent(CustomWebView webView, String url, int eventId, Map<String, Object> params) {
        for (WebViewPlugin plugin : mPlugins) {
            if (plugin.handleEvent(webView, url, eventId, params)) {
                return true;
            }
        }
        return false;
    }

    public void onWebViewCreate(CustomWebView webView) {
        for (WebViewPlugin plugin : mPlugins) {
            plugin.onWebViewCreated(webView);
        }
    }

    public void onActivityResult(CustomWebView webView, int requestCode, int resultCode, Intent data) {
        for (WebViewPlugin plugin : mPlugins) {
            // The plug-in method takes the Intent before the two codes, unlike this method.
            plugin.onActivityResult(webView, data, requestCode, resultCode);
        }
    }

    public void onDestroy(CustomWebView webView) {
        for (WebViewPlugin plugin : mPlugins) {
            plugin.onDestroy(webView);
        }
    }

    public ConcurrentHashMap<String, WebViewPlugin> getPluginMap() {
        return mPluginMap;
    }

    public WebViewPlugin getPluginByClass(Class<? extends WebViewPlugin> classType) {
        for (WebViewPlugin plugin : mPlugins) {
            // Compares exact classes, so a subclass of classType does not match; the earliest
            // match in the list is returned.
            if (plugin.getClass() == classType) {
                return plugin;
            }
        }
        return null;
    }

    public WebViewPlugin createPlugin(WebViewPluginConfig.PluginInfo pluginInfo) {
        try {
            // newInstance needs an accessible no-argument constructor; on any failure the class is
            // logged and null is returned.
            WebViewPlugin plugin = pluginInfo.classType.newInstance();
            addPlugin(plugin);
            return plugin;
        } catch (Exception e) {
            WebViewManager.getInstance().getClient().mLog.e(TAG, "createPlugin " + pluginInfo.classType + " " + e);
            return null;
        }
    }
}
