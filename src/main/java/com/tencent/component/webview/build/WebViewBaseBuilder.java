/*
 * Builds and drives a web page inside an Activity. A builder is created from the Activity and its
 * Intent and optionally given a URL. It is then advanced through the numbered build steps by a
 * WebViewDirector that it creates on the first build call. The step methods create a
 * CustomWebView, bind the plugin engine through inherited helpers, and load the URL kept in the
 * Intent's "url" extra. Lifecycle, back-key and activity-result methods pass through to inherited
 * handlers or the plugin engine, and login or logout results reach the page's engine on the UI
 * thread.
 */
package com.tencent.component.webview.build;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.component.webview.cookie.ILogin;
import com.tencent.component.webview.parser.JsApiParserFactory;
import com.tencent.component.webview.tracer.WebViewTracer;
import com.tencent.component.webview.ui.CustomWebView;
import com.tencent.component.webview.webviewplugin.WebAccelerateHelper;
import com.tencent.component.webview.webviewplugin.WebUiUtils;
import com.tencent.component.webview.webviewplugin.WebViewPlugin;
import com.tencent.component.webview.webviewplugin.WebViewPluginEngine;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class WebViewBaseBuilder extends AbsWebView implements IWebViewBuilder, WebUiUtils.WebUiMethodInterface,ILogin {
    public static final String TAG = "WebViewBaseBuilder";
    protected Context mContext;
    /**
     * Handed to the CustomWebView in initWebView, so the director's step timings and the view's
     * own traces land in one tracer.
     */
    protected WebViewTracer mTracer = new WebViewTracer();
    protected Activity mInActivity;
    /**
     * When created through createBuilder, this is the same Intent object the Activity returned.
     * setUrl writes into it, and the director and loadUrl read from it.
     */
    private Intent mIntent;
    /**
     * Created on the first build call and kept, so later build calls resume from the last finished
     * step.
     */
    private WebViewDirector mDirector;
    private JsApiParserFactory mParserFactory;
    private WebAccelerateHelper.CommonJsPluginFactory factory;

    /**
     * Keeps the Activity for views and its application context separately, and stamps the creation
     * time as the first trace.
     */
    public WebViewBaseBuilder(Activity inActivity, Intent intent) {
        super(inActivity);
        mContext = inActivity.getApplicationContext();
        mInActivity = inActivity;
        mIntent = intent;
        mTracer.traceState("createBuilderTime");
        mTracer.trace("webCreateBuilderTime", System.currentTimeMillis());
    }

    /**
     * Also keeps the parser and JS plugin factories, which preInitWebViewPlugin and buildWebView
     * pass to the inherited engine setup; the public constructor leaves both null.
     */
    protected WebViewBaseBuilder(Activity inActivity, Intent intent, JsApiParserFactory factory1, WebAccelerateHelper.CommonJsPluginFactory factory2) {
        super(inActivity);
        mContext = inActivity.getApplicationContext();
        mInActivity = inActivity;
        mIntent = intent;
        mParserFactory = factory1;
        factory = factory2;
        mTracer.traceState("createBuilderTime");
        mTracer.trace("webCreateBuilderTime", System.currentTimeMillis());
    }

    public static WebViewBaseBuilder createBuilder(Activity activity) {
        if (activity == null) {
            throw new NullPointerException("create WebViewBaseBuilder Error, activity Context is null");
        }
        return new WebViewBaseBuilder(activity, activity.getIntent());
    }

    public static WebViewBaseBuilder createBuilder(Activity activity, JsApiParserFactory factory1, WebAccelerateHelper.CommonJsPluginFactory factory2) {
        if (activity == null) {
            throw new NullPointerException("create WebViewBaseBuilder Error, activity Context is null");
        }
        return new WebViewBaseBuilder(activity, activity.getIntent(), factory1, factory2);
    }

    /**
     * Ignored when the URL is null or empty or there is no Intent, so a URL already in the extras
     * stays.
     */
    public WebViewBaseBuilder setUrl(String url) {
        if (mIntent != null && !TextUtils.isEmpty(url)) {
            mIntent.putExtra("url", url);
        }
        return this;
    }

    /**
     * 构造到指定的步骤
     */
    public WebViewBaseBuilder build(int buildStep) {
        // Runs the steps up to and including buildStep. For example, build(STEP_BUILD_LAYOUT) on a
        // new builder runs pre-init and layout; a later build() continues with initWebView,
        // composeView, buildWebView and loadUrl without repeating the first two.
        if (mDirector == null) {
            mDirector = new WebViewDirector(this);
        }
        mDirector.construct(mIntent, buildStep);
        return this;
    }

    @Override
    public WebViewBaseBuilder trace(String key, long value) {
        mTracer.trace(key, value);
        return this;
    }

    /**
     * Equivalent to build(STEP_LOAD_URL), running every remaining step.
     */
    public WebViewBaseBuilder build() {
        if (mDirector == null) {
            mDirector = new WebViewDirector(this);
        }
        mDirector.construct(mIntent, STEP_LOAD_URL);
        return this;
    }

    @Override
    public final void preInitWebViewPlugin() {
        super.preInitPluginEngine(mParserFactory, factory);
    }

    @Override
    public void initWebView() {
        client.mLog.d(TAG, "initWebView");
        // Created with the Activity rather than the application context held in mContext; every
        // later step that touches webView needs this one to have run.
        webView = new CustomWebView(mInActivity);
        webView.setTracer(mTracer);
    }

    @Override
    public void buildLayout() {
        client.mLog.d(TAG, "initLayout");
    }

    @Override
    public void composeView() {
        client.mLog.d(TAG, "composeView");
    }

    @Override
    public void buildWebView() {
        super.buildBaseWebView(mParserFactory, factory);
    }

    @Override
    public void loadUrl() {
        client.mLog.d(TAG, "onWebViewReady");
        // Read at load time, so a setUrl call made any time before this step takes effect. With no
        // URL the start time is still traced but nothing loads.
        String url = mIntent.getStringExtra("url");
        mTracer.traceState("startLoadUrlTime");
        trace("webStartLoadUrlTime", System.currentTimeMillis());
        if (!TextUtils.isEmpty(url)) {
            setWebUrl(url);
            webView.loadUrl(url);
        }

    }

    /**********
     * managed activity, like activity, fragment delegate
     ****/
    public boolean handleMessageImp(Message msg) {
        return false;
    }

    public void onCreate() {
        client.mLog.d(TAG, "onCreate");
        super.doOnCreate(mIntent);
    }

    @TargetApi(14)
    public void onResume() {
        client.mLog.d(TAG, "onResume");
        super.doOnResume();
    }

    public void onPause() {
        super.doOnPause();
    }

    public void onSaveInstanceState(Bundle outState) {

    }

    public void onStop() {

    }


    public void onDestroy() {
        super.doOnDestroy();
    }

    public void finish() {

    }

    public void onNewIntent(Intent intent) {

    }

    /**
     * Passed on only once a view with a plugin engine exists; before that the result is dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 交由插件引擎处理
        if (webView != null && webView.getPluginEngine() != null)
            webView.getPluginEngine().onActivityResult(webView, requestCode, resultCode, data);
    }

    public void onWindowFocusChanged(boolean hasFocus) {

    }

    public void onBackPressed() {
        super.doOnBackPressed();
    }

    /**
     * Offers a system-back event to the view's handlers and returns their answer. webView must
     * already exist, so the init-WebView step has to have run first.
     */
    public boolean onBackKey() {
        Map<String, Object> data = new HashMap<>(1);
        data.put(WebViewPlugin.KEY_TARGET, WebViewPlugin.TARGET_SYS_BACK);
        return webView.handleBackEvent(data);
    }

    @Override
    public void setBottomBarVisible(boolean visible) {

    }

    @Override
    public boolean isFullScreen() {
        return false;
    }


    @Override
    public void pullInput(int type, String tip, int advice, String pad, String requestParam) {

    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        // The title only reaches the Activity when it implements the title-bar interface;
        // otherwise it is dropped.
        if (mInActivity instanceof WebUiUtils.WebTitleBarInterface) {
            ((WebUiUtils.WebTitleBarInterface) mInActivity).setWebTitle(title);
        }
    }

    @Override
    public void onLoginFinished(CustomWebView customWebView, final int result) {
        // Off the main thread the engine call is posted to the view's message queue. The weak
        // reference lets the view be collected if it goes away before the task runs, in which case
        // the event is skipped.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            if (customWebView != null) {
                final WeakReference<CustomWebView> webViewRef = new WeakReference<>(customWebView);
                customWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (webViewRef.get() != null) {
                            CustomWebView webView = webViewRef.get();
                            WebViewPluginEngine engine = webView.getPluginEngine();
                            if (engine != null) {
                                Map<String, Object> args = new HashMap<>();
                                // The login result travels to plugins under the "result" key.
                                args.put("result", result);
                                engine.handleEvent(webView, webView.getUrl(), WebViewPlugin.EVENT_LOGIN, args);
                            }
                        }
                    }
                });
            }
        } else {
            // On the main thread the event goes straight to the engine; a null view or engine
            // drops it.
            if (customWebView != null) {
                WebViewPluginEngine engine = customWebView.getPluginEngine();
                if (engine != null) {
                    Map<String, Object> args = new HashMap<>();
                    args.put("result", result);
                    engine.handleEvent(customWebView, customWebView.getUrl(), WebViewPlugin.EVENT_LOGIN, args);
                }
            }
        }
    }

    @Override
    public void onLogout(CustomWebView customWebView) {

        // Same thread handling as onLoginFinished, but the logout event carries no arguments.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            if (customWebView != null) {
                final WeakReference<CustomWebView> webViewRef = new WeakReference<>(customWebView);
                customWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (webViewRef.get() != null) {
                            CustomWebView webView = webViewRef.get();
                            WebViewPluginEngine engine = webView.getPluginEngine();
                            if (engine != null) {
                                engine.handleEvent(webView, webView.getUrl(), WebViewPlugin.EVENT_LOGOUT, null);
                            }
                        }
                    }
                });
            }
        } else {
            if (customWebView != null) {
                WebViewPluginEngine engine = customWebView.getPluginEngine();
                if (engine != null) {
                    engine.handleEvent(customWebView, customWebView.getUrl(), WebViewPlugin.EVENT_LOGOUT, null);
                }
            }
        }
    }
}
