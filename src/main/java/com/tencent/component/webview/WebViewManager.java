/*
 * Holds the process-wide setup for the web view component. One lazily created instance keeps the
 * Application, a WebViewPluginClient and an EventDispatcher for registered CustomWebViews. The
 * client's fields carry the app's setting, author, log, report, thread and download
 * implementations. Setup methods return the instance so calls can be chained at startup. Kernel
 * pre-init, plugin engine and session removal are handed to the WebAccelerateHelper singleton, and
 * Sonic sessions come from a SonicEngine created on first use from the stored Application.
 */
package com.tencent.component.webview;

import android.app.Application;
import android.content.Context;

import com.tencent.component.webview.build.WebViewPluginClient;
import com.tencent.component.webview.interfaces.AppSettingInterface;
import com.tencent.component.webview.interfaces.AuthorInterface;
import com.tencent.component.webview.interfaces.DownloadInterface;
import com.tencent.component.webview.interfaces.LogInterface;
import com.tencent.component.webview.interfaces.ReportInterface;
import com.tencent.component.webview.interfaces.ThreadInterface;
import com.tencent.component.webview.parser.JsApiParserFactory;
import com.tencent.component.webview.receiver.EventDispatcher;
import com.tencent.component.webview.sonic.SonicRuntimeImpl;
import com.tencent.component.webview.ui.CustomWebView;
import com.tencent.component.webview.webviewplugin.WebAccelerateHelper;
import com.tencent.component.webview.webviewplugin.WebViewPlugin;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicSessionConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WebViewManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile WebViewManager mInstance;

    private static final  String TAG = "WebViewManager";
    private Application mApplication;
    private WebViewPluginClient mClient;
    /**
     * Shared by every view registered through registerEvent; dispatch goes through this same
     * object.
     */
    private EventDispatcher mEventDispatcher = new EventDispatcher();

    // 打开后每次回调js都会弹出Toast
    public boolean isJsApiDebuggable = false;

    /**
     * Package-private; callers reach the shared instance through getInstance. The client is
     * created here, so setters that write into mClient have a target before setClient is ever
     * called.
     */
    WebViewManager() {
        init();
    }

    private void init() {
        if(mClient == null) {
            mClient = new WebViewPluginClient();
        }
    }

    /**
     * Stores the Application read later by getApplication and getSonicEngine; a null argument
     * throws instead of clearing the stored value.
     */
    public WebViewManager init(Application application) {
        if (application == null) {
            throw new IllegalArgumentException("application is null");
        }
        mApplication = application;
        return this;
    }

    /**
     * A non-null client is copied into a new WebViewPluginClient rather than kept. A null client
     * only builds a default one when none exists, so setClient(null) after construction leaves the
     * current client unchanged.
     */
    public WebViewManager setClient(WebViewPluginClient client) {
        if(mClient == null || client != null) {
            if(client != null) {
                mClient = new WebViewPluginClient(client);
            } else {
                mClient = new WebViewPluginClient();
            }
        }
        return this;
    }

    /**
     * Falls back to a fresh default client, which is not stored, when none is set.
     */
    public WebViewPluginClient getClient() {
        return mClient != null ? mClient : new WebViewPluginClient();
    }

    public static WebViewManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each building one.
        if (mInstance == null) {
            synchronized (WebViewManager.class) {
                if (mInstance == null) {
                    mInstance = new WebViewManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Null is ignored, keeping the previous implementation; the same rule holds for the author,
     * log, report, thread and download setters below.
     */
    public WebViewManager setAppSetting(AppSettingInterface appSetting) {
        if (appSetting != null) mClient.mAppSetting = appSetting;
        return this;
    }

    /**
     * 软件启动的时候调用，静默加载x5内核
     */
    public WebViewManager preInit(Context context, QbSdk.PreInitCallback callback) {
        WebAccelerateHelper.getInstance().preInit(context, callback);
        return this;
    }

    /**
     * 软件启动的时候调用，静默加载x5内核
     */
    public WebViewManager preInit(Context context) {
        // Same as the overload above, with a callback whose two methods do nothing.
        WebAccelerateHelper.getInstance().preInit(context, new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {

            }

            @Override
            public void onCoreInitFinished() {

            }
        });
        return this;
    }

    /**
     * 初始化插件引擎和预设置的插件
     *
     * @param list     this list is your preset plugin !!
     */
    public WebViewManager createWebViewPluginEngine(WebAccelerateHelper.CommonJsPluginFactory factory, List<WebViewPlugin> list, JsApiParserFactory parserFactory) {
        WebAccelerateHelper.getInstance().createWebViewPluginEngine(factory, list, parserFactory);
        return this;
    }

    public boolean judgeSchemeAvailable(CustomWebView mCustomWebView, String schemeUrl) {
        return WebAccelerateHelper.getInstance().getEngine().judgeSchemeAvailable(mCustomWebView, schemeUrl);
    }

    /**
     * 初始化插件引擎
     */
    public WebViewManager initEngine() {
        WebAccelerateHelper.getInstance().initEngine();
        return this;
    }

    public WebViewManager setAuthor(AuthorInterface iAuthor) {
        if (iAuthor != null) {
            mClient.mAuthor = iAuthor;
        }
        return this;
    }

    public WebViewManager setLog(LogInterface iLog) {
        if (iLog != null) {
            mClient.mLog = iLog;
        }
        return this;
    }

    public WebViewManager setReport(ReportInterface report) {
        if (report != null) {
            mClient.mReport = report;
        }
        return this;
    }

    public WebViewManager setThread(ThreadInterface iThread) {
        if (iThread != null) {
            mClient.mThread = iThread;
        }
        return this;
    }

    public WebViewManager setDownloadListener(DownloadInterface iDownload) {
        if (iDownload != null) {
            mClient.mDownload = iDownload;
        }
        return this;
    }

    public DownloadInterface getDownloadListener() {
        return mClient != null ? mClient.mDownload : null;
    }

    public void registerEvent(CustomWebView webView) {
        mEventDispatcher.registerWebView(webView);
    }

    public void unregisterEvent(CustomWebView webView) {
        mEventDispatcher.unregisterWebView(webView);
    }

    /**
     * Forwards the event id, name, payload, source and domain list unchanged to the shared
     * dispatcher.
     */
    public void dispatch(String id, String eventName, JSONObject data, JSONObject source, ArrayList<String> domains) {
        mEventDispatcher.dispatch(id, eventName, data, source, domains);
    }

    public Application getApplication() {
        return mApplication;
    }

    public void removeSession(Context context) {
        WebAccelerateHelper.removeSession(context);
    }

    /**
     * When SonicEngine reports no instance yet, creates one from a SonicRuntimeImpl over the
     * stored Application and a default SonicConfig; otherwise returns the existing one. The
     * runtime receives a non-null Application only if init(Application) ran before the first call.
     */
    public SonicEngine getSonicEngine() {
        if(!SonicEngine.isGetInstanceAllowed()) {
            return SonicEngine.createInstance(new SonicRuntimeImpl(mApplication), new SonicConfig());
        }
        return SonicEngine.getInstance();
    }

    /**
     * Logs through the client's log implementation, then pre-creates a session with a default
     * SonicSessionConfig on the shared instance's engine.
     */
    public void preInitSonicSession(String url) {
        mClient.mLog.d("SonicImpl_WebViewManager", "preInit sonic url=" + url);
        getInstance().getSonicEngine().preCreateSession(url, new SonicSessionConfig());
    }
}
