/*
 * Extends the SDK WebView with a unique web id, load hooks, JavaScript callback helpers,
 * cross-page events and pull-past-the-top overscroll handling. On the first load, each load method
 * runs the plugin engine's before-load hook. loadUrl also checks cookies and lets the session
 * client or plugin engine take over the URL before the real load. Creation registers the view with
 * WebViewManager for events; destroy unregisters it and defers the real teardown until the view is
 * detached. As its own callback client it receives touch and scroll callbacks, feeds a gesture
 * detector that tracks overscroll, and forwards everything to the super_ implementations.
 */
package com.tencent.component.webview.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.Toast;

import com.tencent.component.webview.WebViewManager;
import com.tencent.component.webview.cookie.CookieChangedListener;
import com.tencent.component.webview.interfaces.LogInterface;
import com.tencent.component.webview.sonic.SonicSessionClientImpl;
import com.tencent.component.webview.tracer.WebViewTracer;
import com.tencent.component.webview.utils.Util;
import com.tencent.component.webview.webviewplugin.WebAccelerateHelper;
import com.tencent.component.webview.webviewplugin.WebViewPlugin;
import com.tencent.component.webview.webviewplugin.WebViewPluginEngine;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebSettingsExtension;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewCallbackClient;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomWebView extends WebView implements WebViewCallbackClient {
    public static final String TAG = CustomWebView.class.getSimpleName();
    public static final String TAG_WEB_VIEW_CHECK = "WEB_VIEW_CHECK";
    public static final String TAG_WEB_VIEW_LOAD = "webViewLoad";

    /**
     * Process-wide counter that gives each instance a distinct sequence number.
     */
    private static AtomicInteger number = new AtomicInteger(0);
    /**
     * Last URI written by addContextLog, shared by all instances, so repeated loads of the same
     * URI are logged only once in a row.
     */
    private static String sLastContextLog = null;

    public static final String KEY_EVENT = "event";
    public static final String KEY_DATA = "data";
    public static final String KEY_OPTIONS = "options";
    public static final String KEY_ECHO = "echo";
    public static final String KEY_BROADCAST = "broadcast";
    public static final String KEY_DOMAINS = "domains";
    public static final String KEY_URL = "url";

    /**
     * Stays true until onResume runs; isResume reports its inverse.
     */
    public boolean isPaused = true;
    public boolean isDestroyed = false;
    /**
     * Updated by the attach and detach callbacks; destroy reads it to decide whether to schedule
     * the real teardown itself.
     */
    private boolean attachedToWindow = false;
    /**
     * True until the first load call. While it is set, the load methods run the plugin before-load
     * hook; reset sets it again.
     */
    private boolean isFirstLoad = true;

    // weebview当前的可见状态
    public boolean visibility = false;

    // webview 关闭处理方法
    public String onCloseHandler = "";

    // 特殊的js回调方法
    public String jsCallback = "";

    protected Intent mIntent = null;
    protected LogInterface log = null;

    protected WebViewPluginEngine mPluginEngine;

    OnOverScrollHandler overScrollHandler;
    GestureDetector mGesture;
    protected boolean overScroll;
    OnScrollChangedListener scrollChangedListener;

    private String id = "";
    private int sequence;

    public boolean mPerfFirstLoadTag = true;

    protected SonicSessionClientImpl sonicSessionClient;

    /**
     * Self reference set in init and cleared in destroy. loadUrl reads the current URL through it,
     * and it returns before that point once isDestroyed is set.
     */
    private CustomWebView mWebView;

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomWebView(Context context) {
        super(context);
        init();
    }

    public void setIntent(Intent i) {
        this.mIntent = i;
    }

    @SuppressLint("InlinedApi")
    private void init() {
        // The id joins the creation time in milliseconds and the sequence. For example, a time of
        // 1000 and sequence 3 give "1000_3", so two views created in the same millisecond still
        // get different ids.
        this.sequence = number.incrementAndGet();
        this.id = System.currentTimeMillis() + "_" + sequence;
        mWebView = this;
        log = WebViewManager.getInstance().getClient().mLog;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.removeJavascriptInterface("searchBoxJavaBridge_");
        }
        mGesture = new GestureDetector(getContext(), mOnGesture);
        // Routes the SDK's touch and scroll callbacks to this object's WebViewCallbackClient
        // overrides below.
        setWebViewCallbackClient(this);
        setFadingEdgeLength(0);
        // Registers this view for cross-webview events; destroy removes it again.
        WebViewManager.getInstance().registerEvent(this);
    }

    public void setPluginEngine(WebViewPluginEngine pluginEngine) {
        // onWebViewCreate runs only when the engine actually changes, so setting the same engine
        // twice does not notify it again.
        if (pluginEngine != mPluginEngine) {
            mPluginEngine = pluginEngine;

            mPluginEngine.onWebViewCreate(this);
        }
    }

    public String getWebId() {
        return id;
    }

    public void setSonicSessionClient(SonicSessionClientImpl client) {
        sonicSessionClient = client;
    }

    private WebViewTracer mTracer;

    public void setTracer(WebViewTracer tracer) {
        // Only the first non-null tracer is kept and later calls are ignored. Until one is set,
        // getTraceTime returns 0 and trace does nothing.
        if (mTracer == null && tracer != null) {
            mTracer = tracer;
        }
    }

    public long getTraceTime(String key) {
        return mTracer != null ? mTracer.fetchTraceTime(key) : 0;
    }

    public void trace(String key, long time) {
        if (mTracer != null) {
            mTracer.trace(key, time);
        }
    }

    public int getSequence() {
        return sequence;
    }

    public SonicSessionClientImpl getSonicSessionClient() {
        return sonicSessionClient;
    }

    public WebViewPluginEngine getPluginEngine() {
        return mPluginEngine;
    }

    @Override
    public void loadUrl(String url) {
        // A destroyed view ignores every load.
        if(isDestroyed){
            return;
        }

        // The cookie check runs on the first load. After that it runs only when the target differs
        // from the page currently shown, so reloading the same URL, or loading while getUrl is
        // still null, skips it.
        if (isFirstLoad) {
            isFirstLoad = false;
            checkCookie(url);
        } else {
            if (null != mWebView.getUrl() && !mWebView.getUrl().equals(url)) {
                checkCookie(url);
            }
        }
        // Only URLs starting with http or data: go to the context log, after filtering by
        // Util.filterKeyForLog.
        if(url != null && (url.startsWith("http") || url.startsWith("data:"))) {
            addContextLog(Util.filterKeyForLog(url));
        }

        log.d(TAG_WEB_VIEW_CHECK, "CustomWebView loadUrl url:" + Util.filterKeyForLog(url));
        // A Sonic session that matches the URL and reports itself ready takes over the load, and
        // super.loadUrl is not called. Otherwise the plugin engine may consume the URL as a JS
        // request or a handled request; if it does neither, the URL loads normally.
        if (sonicSessionClient != null && sonicSessionClient.getSession().isMatchCurrentUrl(url) && sonicSessionClient.getSession().onClientReady()) {
            log.d("SonicImpl_CustomWebView", "loadUrl intercept by sonic client.");
        } else {
            if (null == mPluginEngine) {
                super.loadUrl(url);
            } else if (mPluginEngine.canHandleJsRequest(this, url)) {
                log.d(TAG, "handlerJsRequest");
            } else if (mPluginEngine.handleRequest(this, url)) {
                log.d(TAG, "handleRequest");
            } else {
                super.loadUrl(url);
            }
        }
    }

    /**
     * The before-load hook may rewrite the "url" entry of para. If the hook returns true the
     * cookie check is skipped; otherwise WebAccelerateHelper checks cookies for the URL, which may
     * have been rewritten. The load itself goes ahead either way.
     */
    private void checkCookie(String url) {
        Map<String, Object> para = new java.util.HashMap<String, Object>();
        para.put("url", url);
        if (null == mPluginEngine || !mPluginEngine.handleBeforeLoad(this, para)) {
            url = (String) para.get("url");
            WebAccelerateHelper.getInstance().checkCookie(url);
        }
    }

    /**
     * Loads without the session-client and plugin routing of loadUrl and without the context log.
     * On the first load, a before-load hook that returns true cancels the load entirely.
     */
    public void loadUrlOriginal(String url) {
        if(isDestroyed){
            return;
        }

        if (isFirstLoad) {
            isFirstLoad = false;
            Map<String, Object> para = new java.util.HashMap<String, Object>();
            para.put("url", url);
            if (null != mPluginEngine && mPluginEngine.handleBeforeLoad(this, para)) {
                return;
            }
            url = (String) para.get("url");
            WebAccelerateHelper.getInstance().checkCookie(url);
        }
        super.loadUrl(url);
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        // The data string goes to the before-load hook under the "url" key. The hook may replace
        // it, or cancel the load by returning true. No cookie check runs here.
        if (isFirstLoad) {
            isFirstLoad = false;
            Map<String, Object> para = new java.util.HashMap<String, Object>();
            para.put("url", data);
            if (null != mPluginEngine && mPluginEngine.handleBeforeLoad(this, para)) {
                return;
            }
            data = (String) para.get("url");
        }

        super.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        // Runs the same first-load hook as loadData, applied to the base URL instead of the data.
        if (isFirstLoad) {
            isFirstLoad = false;
            Map<String, Object> para = new java.util.HashMap<String, Object>();
            para.put("url", baseUrl);
            if (null != mPluginEngine && mPluginEngine.handleBeforeLoad(this, para)) {
                return;
            }
            baseUrl = (String) para.get("url");
        }
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    /**
     * Logs a loaded URI together with the code location that requested it. Consecutive duplicates
     * are dropped and URIs longer than 512 characters are cut to 512. The reported cost is the
     * time spent building the entry.
     */
    public static void addContextLog(String uri) {
        if(uri == null || uri.equals(sLastContextLog)) {
            return;
        }

        long startTime = System.currentTimeMillis();
        sLastContextLog = uri;

        if(uri.length() > 512) {
            uri = uri.substring(0, 512);
        }

        // Frame 0 is this method and frame 1 is its caller, such as loadUrl, so frame 2 is the
        // code that called the load method.
        StackTraceElement[] traces = new Throwable().getStackTrace();
        if(traces.length > 2) {
            uri += " at " + traces[2].toString();
        }
        WebViewManager.getInstance().getClient().mLog.i(TAG_WEB_VIEW_LOAD, "cost:" + (System.currentTimeMillis() - startTime) + " " + uri);
    }
    /**
     * 首次加载耗时记录标记
     *
     * @return
     */
    public boolean isFirstLoad() {
        // Returns mPerfFirstLoadTag, which this class never changes; it is separate from the
        // isFirstLoad field that the load methods use.
        return mPerfFirstLoadTag;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The custom listener is notified after the base class has handled the scroll.
        if (customScrollListener != null) {
            customScrollListener.onSChanged(l, t, oldl, oldt);
        }
    }

    /**
     * 设置自定义滚动监听
     *
     * @param listener
     */
    public void setOnCustomScrollChangeListener(ScrollInterface listener) {
        customScrollListener = listener;
    }

    ScrollInterface customScrollListener = null;

    /**
     * ScrollInterface: 给自定滚动事件派发的接口
     */
    public interface ScrollInterface {
        void onSChanged(int l, int t, int oldl, int oldt);
    }

    public void onPause() {
        isPaused = true;
        super.onPause();
    }

    public void onResume() {
        isPaused = false;
        super.onResume();
    }

    public void reset() {
        log.d(TAG, "reset()");
        // Makes the next load act as a first load again, so the before-load hook runs again.
        isFirstLoad = true;
    }

    public boolean isNeedLoadUrl() {
        log.d(TAG, "isNeedLoadUrl()");
        // True until a load has started since creation or since the last reset.
        return isFirstLoad;
    }

    /**
     * 未附着在窗口上时，1s后真正销毁 Webview
     */
    @Override
    public void destroy() {
        // Set first, so loads, callJs and scripts already posted all stop from this point on.
        isDestroyed = true;
        mWebView = null;
        if (null != sonicSessionClient) {
            sonicSessionClient = null;
        }

        WebViewManager.getInstance().unregisterEvent(this);
        // If the view is still attached, the real teardown waits for onDetachedFromWindow.
        // Otherwise it is posted here with a one-second delay.
        if (!attachedToWindow) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    log.d(TAG, "webview real destroy now");
                    destroyWebView();
                }
            }, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedToWindow = false;

        // Completes a destroy that was requested while the view was attached, again after one
        // second.
        if (isDestroyed) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    log.d(TAG, "webview real destroy now");
                    destroyWebView();
                }
            }, 1000);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
    }

    private CookieChangedListener mCookieChangeListener;

    public void setCookieChangedListener(CookieChangedListener listener) {
        mCookieChangeListener = listener;
    }

    public CookieChangedListener getCookieChangedListener() {
        return mCookieChangeListener;
    }

    static final String CALLBACK_NAME_HOLDER = "((0))";
    static final String CALLBACK_PARAM_HOLDER = "((1))";
    /**
     * Template with two placeholders, one for the callback name and one for the parameter list. It
     * calls the page's mqq.execGlobalCallback when that object passes the version check. Otherwise
     * it uses a fallback that calls window[cb] with the remaining arguments, if such a function
     * exists.
     */
    static final String CALL_JS_DEFAULT_TPL = "(window.mqq && mqq.version > 20140616001 && mqq.execGlobalCallback"
            + " || function(cb) {window[cb] && window[cb].apply(window, [].slice.call(arguments, 1));})"
            + ".apply(window, [" + CALLBACK_NAME_HOLDER + ", " + CALLBACK_PARAM_HOLDER + "]);";

    /**
     * Template used by callJs; the first callJs that finds it unset fills in the default.
     */
    static String sCallJsTpl = null;

    /**
     * Calls a named page callback. The name is quoted by Util.toJsString, but each arg is inserted
     * as raw script, so string args must already be quoted JS literals. For args {"1", "'ok'"} the
     * parameter list becomes 1,'ok'. No args, or an empty first arg, gives void(0), and any later
     * args are then dropped.
     */
    public void callJs(final String func, final String... args) {
        // In JS API debug mode, a toast showing the callback and its args is posted to the UI
        // thread.
        if (WebViewManager.getInstance().isJsApiDebuggable) {
            final Context context = getContext().getApplicationContext();
            post(new Runnable() {

                @Override
                public void run() {
                    StringBuilder sb = new StringBuilder("");
                    for (String s : args) {
                        sb.append(s).append(", ");
                    }
                    Toast.makeText(context, "回调js, callback:" + func + " args={" + sb.toString() + "}",
                            Toast.LENGTH_SHORT).show();
                }
            });
        }

        // An empty name is logged with a stack trace and no script runs; any debug toast has
        // already been posted by then.
        if(TextUtils.isEmpty(func)) {
            log.w(TAG, Util.getStackTraceString(new Throwable("func is empty")));
            return;
        }

        if (sCallJsTpl == null) {
            sCallJsTpl = CALL_JS_DEFAULT_TPL;
        }

        StringBuilder param = new StringBuilder();
        if (args != null && args.length > 0 && !"".equals(args[0])) {
            param.append(args[0]);
            final int len = args.length;
            for (int i = 1; i < len; i++) {
                param.append(',').append(args[i]);
            }
        } else {
            param.append("void(0)");
        }

        callJs(sCallJsTpl.replace(CALLBACK_NAME_HOLDER, Util.toJsString(func)).replace(CALLBACK_PARAM_HOLDER, param));
    }

    /**
     * Runs the script as a javascript: URL through the base loadUrl, which skips this class's load
     * hooks. On the main thread it runs at once. From any other thread it is posted, and
     * isDestroyed is checked again when the post runs, because the view may have been destroyed in
     * between.
     */
    public void callJs(final String script) {
        if(isDestroyed){
            return;
        }

        log.d(TAG, "call javascript");
        if (Looper.myLooper() == Looper.getMainLooper()) {
            try {
                super.loadUrl("javascript:" + script);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    if(isDestroyed){
                        return;
                    }
                    try {
                        CustomWebView.super.loadUrl("javascript:" + script);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Performs the real base destroy and is reached only from the delayed posts. Exceptions,
     * including reflection failures, are logged and not rethrown.
     */
    private void destroyWebView() {
        try {
            // when accessibility is enabled on old system webviews, shut down the TTS service via reflection
            AccessibilityManager amn = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
            boolean is_accessibility_enabled = amn.isEnabled();
            boolean cts = (getWebViewClientExtension() != null);
            // The reflection path runs only when accessibility is on, the API level is below
            // KitKat Watch, and there is no client extension.
            if (is_accessibility_enabled && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH && !cts) {
                // get mSysWebView
                Field field = WebView.class.getDeclaredField("mSysWebView");
                field.setAccessible(true);
                Object webViewClassic = field.get(this);

                // get mProvider
                Field field2 = android.webkit.WebView.class.getDeclaredField("mProvider");
                field2.setAccessible(true);
                Object webViewProvider = field2.get(webViewClassic);

                Field field3 = Class.forName("android.webkit.WebViewClassic").getDeclaredField("mAccessibilityInjector");
                field3.setAccessible(true);
                Object accessibilityInjector = field3.get(webViewProvider);

                // get mTextToSpeech
                Field field4 = Class.forName("android.webkit.AccessibilityInjector").getDeclaredField("mTextToSpeech");
                field4.setAccessible(true);
                Object textToSpeech = field4.get(accessibilityInjector);

                if (textToSpeech != null) {
                    // set null
                    field4.set(accessibilityInjector, null);

                    // shutdown and release the TTS service
                    Method shutdown = Class.forName("android.webkit.AccessibilityInjector$TextToSpeechWrapper").getDeclaredMethod("shutdown");
                    shutdown.setAccessible(true);
                    shutdown.invoke(textToSpeech);
                }
            }
            super.destroy();
        } catch (Exception e) {
            log.e(TAG, "destroy_webview:" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Maps result codes 0 to 5 to message strings; the static block below fills it in.
     */
    protected static HashMap<Integer, String> mMsg4CallbackMap = new HashMap<Integer, String>();

    /**
     * Returns true only when the plugin engine consumes the go-back event, and false when no
     * engine is set.
     */
    public boolean handleBackEvent(Map<String, Object> para) {
        boolean result = false;
        if (null != mPluginEngine && mPluginEngine.handleEvent(this, getUrl(), WebViewPlugin.EVENT_GO_BACK, para)) {
            result = true;
        }
        return result;
    }

    @Override
    public void goBack() {
        // The plugin is told about the back navigation, but its answer is ignored: loading stops
        // and history goes back regardless.
        Map<String, Object> para = new HashMap<String, Object>(1);
        para.put(WebViewPlugin.KEY_TARGET, WebViewPlugin.TARGET_NAV_BACK);
        handleBackEvent(para);
        super.stopLoading();
        super.goBack();
    }

    /**
     * If the plugin engine consumes the forward event, this returns false and does not navigate.
     * Otherwise it stops loading, goes forward and returns true.
     */
    public boolean goForward(Map<String, Object> para) {
        boolean result = false;
        if (null != mPluginEngine && mPluginEngine.handleEvent(this, getUrl(), WebViewPlugin.EVENT_FORWARD, para)) {
            result = false;
        } else {
            super.stopLoading();
            super.goForward();
            result = true;
        }
        return result;
    }

    public void recordHttpStream(boolean enable) {
        // Throwable is caught, so a kernel without the settings extension or request recording
        // only causes a log message.
        try {
            IX5WebSettingsExtension settings = this.getSettingsExtension();
            if (settings != null) {
                settings.setRecordRequestEnabled(enable);
            }
        } catch (Throwable e) {
            log.d(TAG, "webkit not support request record!");
        }
    }

    static {
        mMsg4CallbackMap.put(0, "recode_successed");
        mMsg4CallbackMap.put(1, "recode_failed_permission_denied");
        mMsg4CallbackMap.put(2, "recode_failed_token_verify_time_out");
        mMsg4CallbackMap.put(3, "recode_failed_no_such_method");
        mMsg4CallbackMap.put(4, "recode_failed_params_error");
        mMsg4CallbackMap.put(5, "recode_failed_frequency_limit");
    }

    public interface OnOverScrollHandler {
        void onOverScroll(int offset);

        void onBack();
    }

    public void setOnOverScrollHandler(OnOverScrollHandler handler) {
        overScrollHandler = handler;
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt, View view);
    }

    /**
     * Tracks a downward pull past the top of the page. onDown returns true so the detector keeps
     * receiving the rest of the gesture.
     */
    GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // && binds before ||, so an overscroll starts when the page is at its top and the
            // finger moves down (negative distanceY), and once started it takes every later scroll
            // event. The offset is damped by 1.5, so distanceY -30 reports -20. overScrolling is
            // set only when a handler exists.
            if (overScroll && distanceY < 0 || overScrolling) {
                if (overScrollHandler != null) {
                    overScrollHandler.onOverScroll((int) (distanceY / 1.5));
                    overScrolling = true;
                }
            }
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }
    };
    /**
     * True while an overscroll gesture is in progress; dispatchTouchEvent clears it on finger up
     * or cancel.
     */
    boolean overScrolling = false;

    @Override
    public void computeScroll(View view) {
        // This override and the callback overrides after it receive events forwarded by the SDK
        // and pass them to the matching super_ implementations.
        super.super_computeScroll();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev, View view) {
        // Each touch event is first offered to the plugin engine, whose result is ignored, and
        // then fed to the gesture detector.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("event", ev);
        if (null != getPluginEngine()) {
            getPluginEngine().handleEvent(this, getUrl(), WebViewPlugin.EVENT_DISPATCH_TOUCH_EVENT, param);
        }

        mGesture.onTouchEvent(ev);
        // Lifting or cancelling ends an active overscroll: the handler's onBack runs and both
        // flags reset.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            if (overScrollHandler != null && overScrolling) {
                overScrollHandler.onBack();
                overScrolling = false;
                overScroll = false;
            }
        }
        // While an overscroll is active the event is not passed on and false is returned, so the
        // page itself does not scroll during the pull.
        return !overScrolling && super.super_dispatchTouchEvent(ev);
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) {
        // Marks the page as at or above its top edge, which lets a downward drag start an
        // overscroll.
        overScroll = (scrollY <= 0);
        super.super_onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt, View view) {
        super.super_onScrollChanged(l, t, oldl, oldt);

        if (scrollChangedListener != null) {
            scrollChangedListener.onScrollChanged(l, t, oldl, oldt, view);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent, View view) {
        // 处理放手反弹效果
        if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            // While overScrolling is still set, a finger up or cancel is consumed here without
            // reaching the base handler.
            if (overScrolling) {
                return true;
            }
        }
        return super.super_onTouchEvent(motionEvent);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener scrollChangedListener) {
        this.scrollChangedListener = scrollChangedListener;
    }

    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View view) {
        return super.super_overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev, View view) {
        return super.super_onInterceptTouchEvent(ev);
    }


    /**
     * Reports whether the last overscroll callback found the page at its top.
     */
    public boolean inOverScroll() {
        return overScroll;
    }

    /**
     * Handles an event raised by page script. It returns false and does nothing only when "event"
     * is missing or empty. For example, {"event":"e","options":{"echo":false}} on a page with host
     * h is broadcast to pages on h and its subdomains, but not delivered back to this page.
     */
    public boolean dispatchEvent(JSONObject contentObj) throws JSONException {
        boolean result = false;
        String eventName = contentObj.optString(KEY_EVENT, "");
        if (TextUtils.isEmpty(eventName)) {
            log.w(TAG, "param event is requested");
        } else {
            JSONObject data = contentObj.optJSONObject(KEY_DATA);
            JSONObject options = contentObj.optJSONObject(KEY_OPTIONS);
            // echo and broadcast default to true when options or those keys are missing; empty
            // domain strings are dropped.
            boolean echo = true;
            boolean broadcast = true;
            ArrayList<String> domains = new ArrayList<String>();
            String curUrl = getUrl();
            if (options != null) {
                echo = options.optBoolean(KEY_ECHO, true);
                broadcast = options.optBoolean(KEY_BROADCAST, true);
                JSONArray arr = options.optJSONArray(KEY_DOMAINS);
                if (arr != null) {
                    int len = arr.length();
                    for (int i = 0; i < len; i++) {
                        String domain = arr.optString(i);
                        if (!TextUtils.isEmpty(domain)) {
                            domains.add(domain);
                        }
                    }
                }
            }

            JSONObject source = new JSONObject();
            source.put(KEY_URL, curUrl);

            // When no domains are given, delivery is limited to this page's own host and its
            // subdomains. For a non-hierarchical URL such as data:, or a null URL, no domain is
            // added, so the broadcast reaches no page.
            if (domains.size() == 0 && curUrl != null) { // add self to watched
                                                         // domains list
                Uri uri = Uri.parse(curUrl);
                if (uri.isHierarchical()) {
                    domains.add(uri.getHost());
                }
            }

            if (broadcast) { // dispatch event to other webview
                // Passing the web id lets EventDispatcher skip this view, so this page receives
                // its own copy only through echo.
                WebViewManager.getInstance().dispatch(getWebId(), eventName, data, source, domains);
            }

            if (echo) {
                dispatchJsEvent(eventName, data, source);
            }
            result = true;
        }
        return result;
    }

    /**
     * The event name is quoted by Util.toJsString, while data and source are inserted as their
     * JSON text, so null data appears as null in the call. The script does nothing if the page
     * defines no native.execEventCallback. callJs takes care of threading and of the destroyed
     * state.
     */
    public void dispatchJsEvent(String eventName, JSONObject data, JSONObject source) {
        final String script = "if(window.native && native.execEventCallback) {native.execEventCallback(" + Util.toJsString(eventName) + "," + data + ","
                + source + ")};";
        log.d(TAG, "dispatchJsEvent");
        if (WebViewManager.getInstance().isJsApiDebuggable) {
            final Context context = getContext().getApplicationContext();
            post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "分发JsEvent, script:" + script, Toast.LENGTH_SHORT).show();
                }
            });
        }
        callJs(script);
    }

    public boolean isResume() {
        // True only after onResume has run without a later onPause.
        return !isPaused;
    }
}
