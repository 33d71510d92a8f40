/*
 * Serves the "ui" namespace of the JavaScript bridge for pages shown in a CustomWebView, covering
 * title bar setup, toasts, loading state, orientation, closing pages, opening URLs, login data,
 * and starting and stopping a live broadcast. canHandleJsRequest accepts only JsBridgeParserResult
 * requests whose business name is "ui", and doHandleJsRequest hands them to handleJsBridgeResult,
 * which dispatches on the method name and usually answers by calling a named JS callback with a
 * small JSON string. Each web view gets a UIApiPluginData entry, keyed by its web id, holding
 * RxBus subscriptions and the callback names that later live and keyboard results go to. A map of
 * weak web view references lets one page close others by sequence number. onCreate must run before
 * onWebViewCreated, and onDestroy removes what onWebViewCreated added.
 */
package com.tencent.qgame.livesdk.webview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qgame.component.utils.GLog;
import com.tencent.qgame.component.utils.RxBus;
import com.tencent.component.webview.WebViewManager;
import com.tencent.component.webview.interfaces.LogInterface;
import com.tencent.component.webview.parser.JsBridgeParserResult;
import com.tencent.component.webview.parser.ParserResult;
import com.tencent.component.webview.plugin.WebUiPlugin;
import com.tencent.component.webview.ui.CustomWebView;
import com.tencent.component.webview.webviewplugin.WebUiUtils;
import com.tencent.qgame.live.LiveSdkManager;
import com.tencent.qgame.live.data.model.LiveApplyRspInfo;
import com.tencent.qgame.live.presentation.LiveDataManager;
import com.tencent.qgame.live.rxevent.EndLiveEvent;
import com.tencent.qgame.live.rxevent.StartLiveEvent;
import com.tencent.qgame.live.util.LiveLog;
import com.tencent.qgame.livesdk.R;
import com.tencent.qgame.livesdk.ipc.BridgeManager;
import com.tencent.qgame.livesdk.ipc.LiveProcessManager;
import com.tencent.qgame.livesdk.live_media.LiveBroadcastManager;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * 提供浏览器UI操作的插件
 *
 */
public class UIApiPlugin extends WebUiPlugin {
    private static final String TAG = "UIApiPlugin";
    public static final int ANIM_STYLE_SHOW_UP_CLOSE_DOWN = 1001;
    /**
     * Request code used when a URL is handed to an external app with target 2 in openUrl.
     */
    private static final byte CODE_OPEN_URL_ONBROWSER = 101;
    /**
     * Request code matched in onActivityResult; the result is then passed to the web view's
     * jsCallback.
     */
    private static final byte CODE_OPEN_VIEW = 4;
    protected final static int REQUEST_MEDIA_PROJECTION = 31;

    /**
     * Only bridge calls whose business name equals this string are accepted by canHandleJsRequest
     * and dispatched by handleJsBridgeResult.
     */
    private static final String BUSINESS_NAME = "ui";

    /**
     * Assigned by the private openLive helper to the shared LiveBroadcastManager instance just
     * before it starts a broadcast.
     */
    LiveBroadcastManager liveBroadcastManager = null;

    private static final String KEY_ID = "id";
    /**
     * Keys of the closeWebViews argument object; their values are passed to dispatchCloseEvent.
     */
    private static final String KEY_MODE = "mode";
    private static final String KEY_NUMBER = "number";
    private static final String KEY_EXCLUDE = "exclude";

    /**
     * Log sink taken from the web view manager's client in onCreate, so logging only works after
     * onCreate has run.
     */
    private LogInterface mLog;

    /**
     * Per-web-view state keyed by web id: RxBus subscriptions, plus the callback names and weak
     * web view references that asynchronous live and keyboard results are delivered to. Entries
     * are added in onWebViewCreated and removed in onDestroy.
     */
    private HashMap<String, UIApiPluginData> mDataHashMap = new HashMap<>();

    /**
     * webview ptr map, for the benifit of interior communication
     */
    private HashMap<String, WeakReference<CustomWebView>> mWebViewPtrMap;


    @Override
    protected void onCreate() {
        // mWebViewPtrMap is created here rather than at its declaration, so onWebViewCreated and
        // dispatchCloseEvent depend on onCreate having been called first.
        mLog = WebViewManager.getInstance().getClient().mLog;
        mWebViewPtrMap = new HashMap<>();
    }

    @Override
    public void onActivityReady() {

    }


    @Override
    protected void onWebViewCreated(final CustomWebView webView) {
        // A null view gets no map entries and no subscriptions, so later requests from it find no
        // UIApiPluginData.
        if (webView == null) {
            return;
        }
        // Weak references let dispatchCloseEvent reach every registered page without keeping a
        // destroyed view alive.
        mWebViewPtrMap.put(webView.getWebId(), new WeakReference<CustomWebView>(webView));
        // The data entry must exist before the three init calls below, because each of them looks
        // it up by the same web id and adds its subscription to it.
        mDataHashMap.put(webView.getWebId(), new UIApiPluginData());
        initStartLiveEvent(webView);
        initEndLiveEvent(webView);
        initKeyboardEvent(webView);
    }

    private void initStartLiveEvent(final CustomWebView webview) {
        // Every registered web view holds its own subscription, so one StartLiveEvent reaches each
        // page. Each page passes it on only through the callback and view reference its own
        // openLive call stored in data; until then callBackWeb finds no reference and does
        // nothing.
        final UIApiPluginData data = mDataHashMap.get(webview.getWebId());
        data.startLiveSubscriber.add(RxBus.getInstance().toObservable(StartLiveEvent.class).subscribe(new Action1<StartLiveEvent>() {
            @Override
            public void call(StartLiveEvent startLiveEvent) {
                String event = startLiveEvent.getType();
                mLog.i(TAG, "event=" + event);
                // Events whose type is not "start_live_event" are logged and dropped.
                if ("start_live_event".equals(event)) {
                    callBackWeb(data, startLiveEvent.getErrorCode(), startLiveEvent.getErrorMsg());
                }
            }
        }));
    }

    private void initEndLiveEvent(final CustomWebView webview) {
        final UIApiPluginData data = mDataHashMap.get(webview.getWebId());
        data.endLiveSubscriber.add(RxBus.getInstance().toObservable(EndLiveEvent.class).subscribe(new Action1<EndLiveEvent>() {
            @Override
            public void call(EndLiveEvent endLiveEvent) {
                String event = endLiveEvent.getType();
                mLog.i(TAG, "event=" + event);
                if ("end_live_event".equals(event)) {
                    // An end event first completes the pending openLive-style callback, then the
                    // stopLive callback. The empty pid tells callBackStopLive to fill it in from
                    // the current live info.
                    callBackWeb(data, endLiveEvent.getErrorCode(), endLiveEvent.getErrorMsg());
                    callBackStopLive(data, endLiveEvent.getErrorCode(), endLiveEvent.getErrorMsg(), "");
                }
            }
        }));
    }

    private void initKeyboardEvent(final CustomWebView webview) {
        final UIApiPluginData data = mDataHashMap.get(webview.getWebId());
        // Unlike the live events there is no type filter: every KeyboardEvent is pushed to the
        // page, but only once getKeyboardHeight has stored a callback and view reference.
        data.keyboardSubscriber.add(RxBus.getInstance().toObservable(KeyboardEvent.class).subscribe(new Action1<KeyboardEvent>() {
            @Override
            public void call(KeyboardEvent keyboardEvent) {
                callBackKeyboardChanged(data, keyboardEvent.getKeyboardHeight());
            }
        }));
    }

    /**
     * Sends {"result":code,"error":code,"msg":msg} to the callback stored by openLive or stopLive.
     * For example code 0 and msg "ok" give {"result":0,"error":0,"msg":"ok"}. It silently does
     * nothing when there is no data, no stored reference, or the view has been collected.
     */
    private void callBackWeb(final UIApiPluginData data, int code, String msg) {
        if (data != null) {
            if (data.webViewWeakReference != null) {
                if (data.webViewWeakReference.get() != null) {
                    final CustomWebView webview = data.webViewWeakReference.get();
                    try {
                        final JSONObject jsonObject = new JSONObject();
                        jsonObject.put("result", code);
                        jsonObject.put("error", code);
                        jsonObject.put("msg", msg);
                        // The JS call is queued with post instead of being made inside the event
                        // callback, so it runs on the view's own thread.
                        webview.post(new Runnable() {
                            @Override
                            public void run() {
                                webview.callJs(data.callback, jsonObject.toString());
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Delivers {"result":height} to the callback stored by getKeyboardHeight. Unlike callBackWeb
     * it calls callJs directly, without posting to the view.
     */
    private void callBackKeyboardChanged(final UIApiPluginData data, int keyboardHeight) {
        if (data != null) {
            if (data.keyboardWebViewWeakReference != null) {
                if (data.keyboardWebViewWeakReference.get() != null) {
                    final CustomWebView webView = data.keyboardWebViewWeakReference.get();
                    try {
                        webView.callJs(data.keyboardCallback, "{\"result\":" + keyboardHeight + "}");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Builds {"error","msg","pid"} for the callback stored by stopLive. It follows the same null
     * and collected-view checks as callBackWeb.
     */
    private void callBackStopLive(final UIApiPluginData data, int code, String msg, String pid) {
        if (data != null) {
            if (data.stopLiveWebViewWeakReference != null) {
                if (data.stopLiveWebViewWeakReference.get() != null) {
                    final CustomWebView webview = data.stopLiveWebViewWeakReference.get();
                    try {
                        final JSONObject jsonObject = new JSONObject();
                        jsonObject.put("error", code);
                        jsonObject.put("msg", msg);
                        // Example: the EndLiveEvent path passes pid "", so the pid of
                        // LiveDataManager's current live info is used instead; if that info is
                        // null the reply carries an empty pid.
                        if (TextUtils.isEmpty(pid)) {
                            LiveApplyRspInfo rspInfo = LiveDataManager.getInstance().getCurrentLiveInfo();
                            if (rspInfo != null) {
                                pid = rspInfo.pid;
                            }
                        }
                        jsonObject.put("pid", pid);
                        webview.post(new Runnable() {
                            @Override
                            public void run() {
                                webview.callJs(data.stopLiveCallback, jsonObject.toString());
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * These three lookups expose optional capabilities of the hosting Activity. Each returns null
     * when the Activity does not implement the interface, and every caller skips its UI change in
     * that case. They cast getContext() to Activity, so they assume the web view sits in an
     * Activity.
     */
    private WebUiUtils.WebTitleBarInterface titleInterface(CustomWebView webView) {
        if (webView != null) {
            Activity activity = (Activity) webView.getContext();
            if (activity instanceof WebUiUtils.WebTitleBarInterface) {
                return (WebUiUtils.WebTitleBarInterface) activity;
            }
        }
        return null;
    }

    private WebUiUtils.WebUiMethodInterface uiMethodInterface(CustomWebView webView) {
        if (webView == null) {
            return null;
        }
        Activity activity = (Activity) webView.getContext();
        if (activity instanceof WebUiUtils.WebUiMethodInterface) {
            return (WebUiUtils.WebUiMethodInterface) activity;
        }
        return null;
    }

    private WebUiUtils.WebProgressInterface progressInterface(CustomWebView webView) {
        if (webView == null) {
            return null;
        }
        Activity activity = (Activity) webView.getContext();
        if (activity instanceof WebUiUtils.WebProgressInterface) {
            return (WebUiUtils.WebProgressInterface) activity;
        }
        return null;
    }

    @Override
    protected boolean canHandleJsRequest(CustomWebView webView, ParserResult parserResult) {
        // Only a JsBridgeParserResult whose businessName is exactly "ui" is claimed. Any other
        // parser result type, or a different namespace, is logged and left to other plugins.
        boolean can = false;
        if (webView != null && parserResult != null) {
            if (parserResult instanceof JsBridgeParserResult) {
                JsBridgeParserResult jsParserResult = (JsBridgeParserResult) parserResult;
                String businessName = jsParserResult.businessName;
                if (BUSINESS_NAME.equals(businessName)) {
                    mLog.i(TAG, "canHandleJsRequest:" + BUSINESS_NAME);
                    can = true;
                }
            }
            if (!can) {
                mLog.i(TAG, "can't dandleJsRequest:" + BUSINESS_NAME);
            }
        } else {
            mLog.w(TAG, new StringBuilder().append("canHandleJsRequest error, webview:")
                    .append(webView == null ? "null" : "nonull")
                    .append(" result:").append(parserResult == null ? "null" : "nonull").toString());
        }
        return can;
    }

    @Override
    protected void doHandleJsRequest(CustomWebView webView, ParserResult parserResult) {
        if (webView == null) {
            mLog.w(TAG, "handleJsRequest error, webView is null");
        } else {
            // Requests that are not JsBridgeParserResult are dropped without a log line.
            if (parserResult instanceof JsBridgeParserResult) {
                JsBridgeParserResult jsParserResult = (JsBridgeParserResult) parserResult;
                handleJsBridgeResult(webView, jsParserResult);
            }
        }
    }

    /**
     * Branches on methodName. Most branches first require exactly one argument, a JSON string, and
     * catch parse errors, so malformed input turns into a debug log or silence rather than a
     * crash. Replies go to the callback name taken from that JSON.
     */
    private boolean handleJsBridgeResult(final CustomWebView webView, JsBridgeParserResult parserResult) {
        String businessName = parserResult.businessName;
        String methodName = parserResult.methodName;
        String[] args = parserResult.args;
        String url = parserResult.url;
        mLog.i(TAG, businessName + "." + methodName + ", url=" + url);
        if (BUSINESS_NAME.equals(businessName)) {
            if ("openUrl".equals(methodName)) {
                // A call with zero or several arguments is ignored, yet still counted as handled
                // by the true returned at the end.
                if (args.length == 1) {
                    openUrl(webView, args[0]);
                }
            } else if ("pageVisibility".equals(methodName)) {
                if (args.length == 1) {
                    try {
                        JSONObject json = new JSONObject(args[0]);
                        String callbackName = json.optString("callback");
                        // Reports the visibility flag that handleEvent keeps up to date on
                        // activity pause and resume, encoded as 1 or 0.
                        callJs(webView, callbackName, "{\"visibility\":" + (webView.visibility ? 1 : 0) + "}");
                    } catch (JSONException e) {
                        mLog.d(TAG, "setActionButton error : " + e.getMessage());
                    }
                }
            } else if ("setActionButton".equals(methodName)) {
                if (args.length == 1) {
                    try {
                        JSONObject json = new JSONObject(args[0]);
                        setActionButton(webView, json, null);
                    } catch (JSONException e) {
                        mLog.d(TAG, "setActionButton error : " + e.getMessage());
                    }
                }
            } else if ("setTitleButtons".equals(methodName)) {
                if (args.length == 1) {
                    try {
                        Activity activity = (Activity) webView.getContext();
                        if (activity != null && !activity.isFinishing()) {
                            JSONObject json = new JSONObject(args[0]);
                            //添加标题
                            String title = json.optString("title", null);
                            setWebTitle(webView, title);
                            //添加左按钮
                            JSONObject leftJson = json.optJSONObject("left");
                            setLeftButton(webView, leftJson);
                            //添加右按钮
                            JSONObject rightJson = json.optJSONObject("right");
                            setRightButton(webView, rightJson);
                        }
                    } catch (JSONException e) {
                        mLog.d(TAG, "setTitleButtons error : " + e.getMessage());
                    }
                }

            } else if ("setRightButton".equals(methodName)) {
                if (args.length == 1) {
                    try {
                        Activity activity = (Activity) webView.getContext();
                        if (activity != null && !activity.isFinishing()) {
                            JSONObject json = new JSONObject(args[0]);
                            setRightButton(webView, json);
                        }
                    } catch (JSONException e) {
                        mLog.d(TAG, "setRightButton error : " + e.getMessage());
                    }
                }
            } else if ("setLeftButton".equals(methodName)) {
                if (args.length == 1) {
                    try {
                        Activity activity = (Activity) webView.getContext();
                        if (activity != null && !activity.isFinishing()) {
                            JSONObject json = new JSONObject(args[0]);
                            setLeftButton(webView, json);
                        }
                    } catch (JSONException e) {
                        mLog.d(TAG, "setLeftButton error : " + e.getMessage());
                    }
                }
            } else if ("setOnCloseHandler".equals(methodName)) {
                if (args.length == 1) {
                    try {
                        JSONObject json = new JSONObject(args[0]);
                        String callbackName = json.optString("callback");
                        // Storing the handler here and in setLeftButton lets the left button and
                        // the back or forward events in handleEvent call the page instead of
                        // leaving it.
                        webView.onCloseHandler = callbackName;
                        // The listener reads onCloseHandler at click time, so a page load that
                        // clears the handler also disables this hook.
                        setLeftButtonListener(webView);
                    } catch (JSONException e) {
                        mLog.d(TAG, "setOnCloseHandler error : " + e.getMessage());
                    }
                }
            } else if ("openView".equals(methodName)) {
                if (args.length == 1) {
                    // Clears any earlier callback so onActivityResult does not answer a stale
                    // request for CODE_OPEN_VIEW.
                    webView.jsCallback = "";
                    try {
                        JSONObject argsJson = new JSONObject(args[0]);
                        openView(webView, argsJson);
                    } catch (JSONException e) {
                        mLog.d(TAG, "openView error : " + e.getMessage());
                    }
                }
            } else if ("setWebViewBehavior".equals(methodName)) {
                if (args.length == 1) {
                    setWebViewBehavior(webView, args[0]);
                }
            } else if ("closeWebViews".equals(methodName)) {
                if (args.length == 1) {
                    try {
                        Activity activity = (Activity) webView.getContext();
                        if (activity == null || activity.isFinishing()) {
                            return false;
                        }
                        JSONObject json = new JSONObject(args[0]);
                        // Missing keys default to mode 0, number 0 and exclude false. For example
                        // {} closes every registered page including the sender, while
                        // {"exclude":true} keeps only the sender open.
                        int mode = json.optInt(KEY_MODE, 0);
                        int number = json.optInt(KEY_NUMBER, 0);
                        boolean exclude = json.optBoolean(KEY_EXCLUDE, false);
                        // The sender is identified by its sequence number, not its id;
                        // dispatchCloseEvent uses the id only to reject an empty value.
                        dispatchCloseEvent(mode, exclude, number, webView.getSequence(), webView.getWebId());
                    } catch (JSONException e) {
                        mLog.d(TAG, "closeWebViews error : " + e.getMessage());
                    }
                }
            } else if ("popBack".equals(methodName)) {
                // 关闭浏览器
                Activity activity = (Activity) webView.getContext();
                if (activity == null || activity.isFinishing()) {
                    return false;
                }
                mLog.d(TAG, "Activity" + activity + " was finished");
                // A BrowserActivity closes itself; any other host is told through a PopBackEvent
                // on RxBus and handles the pop itself.
                if (activity instanceof BrowserActivity) {
                    activity.finish();
                } else {
                    RxBus.getInstance().post(new PopBackEvent());
                }
            } else if ("setLoading".equals(methodName)) {
                if (args.length == 1) {
                    try {
                        JSONObject json = new JSONObject(args[0]);
                        // A missing "visible" key shows the loading indicator.
                        boolean visible = json.optBoolean("visible", true);
                        WebUiUtils.WebProgressInterface progressInterface = progressInterface(webView);
                        if (progressInterface != null) {
                            if (visible) {
                                progressInterface.showLoading();
                            } else {
                                progressInterface.hideLoading();
                            }
                        }
                    } catch (JSONException e) {
                        mLog.d(TAG, "setLoading error : " + e.getMessage());
                    }
                }
            } else if ("showToast".equals(methodName)) {
                if (args.length == 1) {
                    try {
                        JSONObject json = new JSONObject(args[0]);

                        String message = json.optString("toast");
                        if (!TextUtils.isEmpty(message)) {
                            // The toast uses the application context from LiveSdkManager rather
                            // than the page's Activity, and an empty or missing "toast" value
                            // shows nothing.
                            Toast.makeText(LiveSdkManager.getInstance().getApplication(), message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        mLog.d(TAG, "showToast error : " + e.getMessage());
                    }
                }
            } else if ("setTitleColor".equals(methodName)) {
                if (args.length == 1) {
                    try {
                        JSONObject json = new JSONObject(args[0]);
                        int color = json.optInt("color", -1);
                        WebUiUtils.WebTitleBarInterface titleBarInterface = titleInterface(webView);
                        if (titleBarInterface != null) {
                            // -1 stands for the default colour. Any other value is forced opaque:
                            // color 0x336699 becomes 0xFF336699, so a page cannot send a
                            // translucent colour.
                            if (color == -1) {
                                titleBarInterface.resetTitleBarTextColor();
                            } else {
                                titleBarInterface.setTitleBarTextColor(0xFF000000 | color);
                            }
                        }
                    } catch (JSONException e) {
                        mLog.d(TAG, "setLoading error : " + e.getMessage());
                    }
                }
            } else if ("setBackgroundColor".equals(methodName)) {
                if (args.length == 1) {
                    try {
                        JSONObject json = new JSONObject(args[0]);
                        int color = json.optInt("color", -1);
                        WebUiUtils.WebTitleBarInterface titleBarInterface = titleInterface(webView);
                        if (titleBarInterface != null) {
                            if (color == -1) {
                                // Here the default for -1 is a transparent background rather than
                                // a reset.
                                titleBarInterface.setBackgroundColor(Color.TRANSPARENT);
                            } else {
                                titleBarInterface.setBackgroundColor(0xFF000000 | color);
                            }
                        }
                    } catch (JSONException e) {
                        mLog.d(TAG, "setLoading error : " + e.getMessage());
                    }
                }
            } else if ("setTitleBgColor".equals(methodName)) {
                if (args.length == 1) {
                    try {
                        JSONObject json = new JSONObject(args[0]);
                        int color = json.optInt("color", -1);
                        WebUiUtils.WebTitleBarInterface titleBarInterface = titleInterface(webView);
                        if (titleBarInterface != null) {
                            if (color == -1) {
                                titleBarInterface.setTitleBgColor(Color.TRANSPARENT);
                            } else {
                                titleBarInterface.setTitleBgColor(0xFF000000 | color);
                            }
                        }
                    } catch (JSONException e) {
                        mLog.d(TAG, "setLoading error : " + e.getMessage());
                    }
                }
            } else if ("setOrientation".equals(methodName)) {
                // No argument count check: a missing args[0] throws, and the catch below swallows
                // it with no reply to the page.
                try {
                    JSONObject json = new JSONObject(args[0]);
                    int orientation = json.optInt("type");
                    setOrientation(webView, orientation);
                    String callbackName = json.optString("callback");
                    // The callback receives true whatever the type was, including values other
                    // than 0 and 1 that setOrientation ignores.
                    webView.callJs(callbackName, "{\"result\":" + true + "}");
                } catch (Exception e) {

                }
            } else if ("getKeyboardHeight".equals(methodName)) {
                try {
                    JSONObject json = new JSONObject(args[0]);
                    UIApiPluginData data = mDataHashMap.get(webView.getWebId());

                    // The callback and a weak reference are kept so later KeyboardEvents from
                    // initKeyboardEvent reach this page. The current height is also answered at
                    // once, and is 0 outside a BrowserActivity.
                    data.keyboardCallback = json.optString("callback");
                    data.keyboardWebViewWeakReference = new WeakReference<>(webView);
                    webView.callJs(data.keyboardCallback, "{\"result\":" + getKeyboardHeight(webView) + "}");
                } catch (Exception e) {

                }
            } else if ("openLive".equals(methodName)) {
                try {
                    UIApiPluginData data = mDataHashMap.get(webView.getWebId());

                    JSONObject json = new JSONObject(args[0]);

                    String title = json.optString("title");
                    String notify = json.optString("notify");
                    json.optString("appid");

                    // Title and notify are kept on the LiveDataManager singleton so getLiveState
                    // can report them back to any page later.
                    LiveDataManager.getInstance().mLiveTitle = title;
                    LiveDataManager.getInstance().mLiveNotify = notify;

                    // getString throws when "callback" is missing, so the catch below skips the
                    // whole start without reaching the broadcast call.
                    data.callback = json.getString("callback");
                    // Stored for callBackWeb, which serves both the listener below and the
                    // StartLiveEvent and EndLiveEvent subscriptions.
                    data.webViewWeakReference = new WeakReference<>(webView);

                    Activity activity = (Activity) webView.getContext();
                    if (activity != null && !activity.isFinishing()) {
                        // When getProcessType() is 2, the result comes back through the ILiveInfo
                        // listener. Otherwise no listener is passed, and the page can hear back
                        // through the StartLiveEvent subscription made in initStartLiveEvent.
                        if (LiveProcessManager.getInstance().getProcessType() == 2) {
                            BridgeManager.getInstance().openLive(title, notify, new BridgeManager.ILiveInfo() {
                                @Override
                                public void onLiveInfo(int errorCode, String message, String pid) {
                                    LiveLog.d(TAG, "openLive...errorCode=", errorCode, "message=", message);
                                    // The data is looked up again when the result arrives. If the
                                    // web view was destroyed in the meantime its entry is gone,
                                    // callBackWeb receives null and does nothing.
                                    UIApiPluginData data = mDataHashMap.get(webView.getWebId());
                                    callBackWeb(data, errorCode, message);
                                }
                            });
                        } else {
                            BridgeManager.getInstance().openLive(title, notify, null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("openLogin".equals(methodName)) {
                openLogin(webView, args);
            } else if ("setTitleVisible".equals(methodName)) {
                try {
                    JSONObject json = new JSONObject(args[0]);
                    boolean visible = json.optBoolean("visible");
                    String callback = json.getString("callback");
                    webView.callJs(callback, "{\"result\":" + setTitleVisible(webView, visible) + "}");
                } catch (Exception e) {

                }
            } else if ("getLiveState".equals(methodName)) {
                try {
                    // The reply has the form {"result":{"state":1 or
                    // 0,"title","notify","pid"},"error":0,"msg":""}. Title and notify come from
                    // the last openLive call, not from the live status service.
                    final JSONObject data = new JSONObject(args[0]);
                    final String callback = data.optString("callback");
                    final JSONObject json = new JSONObject();
                    final JSONObject result = new JSONObject();
                    BridgeManager.getInstance().getLiveStatus(new BridgeManager.ILiveStatus() {
                        @Override
                        public void onLiveStatus(boolean isLive, String pid) {
                            try {
                                result.put("state", isLive ? 1 : 0);
                                result.put("title", LiveDataManager.getInstance().mLiveTitle);
                                result.put("notify", LiveDataManager.getInstance().mLiveNotify);
                                result.put("pid", pid);
                                json.put("result", result);
                                json.put("error", 0);
                                json.put("msg", "");
                                webView.callJs(callback, json.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("stopLive".equals(methodName)) {
                try {
                    UIApiPluginData data = mDataHashMap.get(webView.getWebId());
                    final JSONObject json = new JSONObject(args[0]);
                    // A missing "callback" gives an empty name here, unlike openLive, which
                    // requires it.
                    data.stopLiveCallback = json.optString("callback");
                    data.stopLiveWebViewWeakReference = new WeakReference<>(webView);
                    // With process type 2, the listener feeds both the openLive callback and the
                    // stopLive callback, passing the pid it receives; otherwise a later
                    // EndLiveEvent reaches the same two callbacks with pid filled from the current
                    // live info.
                    if (LiveProcessManager.getInstance().getProcessType() == 2) {
                        BridgeManager.getInstance().stopLive(new BridgeManager.ILiveInfo() {
                            @Override
                            public void onLiveInfo(int errorCode, String message, String pid) {
                                LiveLog.d(TAG, "stopLive...errorCode=", errorCode, "message=", message);
                                UIApiPluginData data = mDataHashMap.get(webView.getWebId());
                                callBackWeb(data, errorCode, message);
                                callBackStopLive(data, errorCode, message, pid);
                            }
                        });
                    } else {
                        BridgeManager.getInstance().stopLive(null);
                    }
                } catch (Exception e) {

                }
            } else if ("setLogin".equals(methodName)) {
                try {
                    JSONObject json = new JSONObject(args[0]);
                    // Builds an Account from the pgg_ prefixed fields; missing numeric fields
                    // become 0 and missing strings empty, because the opt getters are used.
                    final Account account = new Account();
                    account.setUid(json.optLong("pgg_uid"));
                    account.openId = json.optString("pgg_openid");
                    account.accessToken = json.optString("pgg_access_token");
                    account.loginType = json.optInt("pgg_type");
                    account.appId = json.optString("pgg_appid");
                    account.userType = json.optInt("pgg_user_type");

                    AccountManager.getInstance().setTestAccount(account);

                    String callback = json.optString("callback");
                    // Success is reported to the page before the host Activity is notified.
                    webView.callJs(callback, "{\"result\":" + true + "}");

                    // Only a BrowserActivity host is told that login finished; other hosts get no
                    // notification.
                    if (webView.getContext() instanceof BrowserActivity) {
                        BrowserActivity browserActivity = (BrowserActivity) webView.getContext();
                        if (browserActivity != null && !browserActivity.isFinishing()) {
                            browserActivity.onLoginFinished();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("showSmallWindow".equals(methodName)) {
                // Window mode changes apply only when the page is not inside a BrowserActivity;
                // there the request is ignored with no reply. Small window, full screen and hide
                // all post a WebViewChangedEvent with the matching BrowserManager constant and
                // then reply true.
                if (webView != null && !(webView.getContext() instanceof BrowserActivity)) {
                    try {
                        JSONObject json = new JSONObject(args[0]);
                        String callback = json.optString("callback");
                        RxBus.getInstance().post(new WebViewChangedEvent(BrowserManager.WEBVIEW_SMALL_WINDOW));
                        webView.callJs(callback, "{\"result\":" + true + "}");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if ("showFullScreen".equals(methodName)) {
                if (webView != null && !(webView.getContext() instanceof BrowserActivity)) {
                    try {
                        JSONObject json = new JSONObject(args[0]);
                        String callback = json.optString("callback");
                        RxBus.getInstance().post(new WebViewChangedEvent(BrowserManager.WEBVIEW_FULL_SCREEN));
                        webView.callJs(callback, "{\"result\":" + true + "}");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if ("isSupportSmallWindow".equals(methodName)) {
                if (webView != null) {
                    try {
                        JSONObject json = new JSONObject(args[0]);
                        String callback = json.optString("callback");
                        // Mirrors the guard used by showSmallWindow: support is reported as false
                        // inside a BrowserActivity.
                        boolean isSupport = true;
                        if (webView.getContext() instanceof BrowserActivity) {
                            isSupport = false;
                        }
                        webView.callJs(callback, "{\"result\":" + isSupport + "}");
                    } catch (Exception e) {

                    }
                }
            } else if ("hideLiveHallWindow".equals(methodName)) {
                if (webView != null && !(webView.getContext() instanceof BrowserActivity)) {
                    try {
                        JSONObject json = new JSONObject(args[0]);
                        String callback = json.optString("callback");
                        RxBus.getInstance().post(new WebViewChangedEvent(BrowserManager.WEBVIEW_HIDE_WINDOW));
                        webView.callJs(callback, "{\"result\":" + true + "}");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if ("isSupport".equals(methodName)) {
                if (webView != null) {
                    try {
                        JSONObject json = new JSONObject(args[0]);
                        String callback = json.optString("callback");
                        String apiName = json.optString("apiName");
                        boolean result = false;
                        // Only the exact name "ui.hideLiveHallWindow" is reported as supported;
                        // every other apiName answers false.
                        if ("ui.hideLiveHallWindow".equals(apiName)) {
                            result = true;
                        }
                        webView.callJs(callback, "{\"result\":" + result + "}");
                    } catch (Exception e) {

                    }
                }
            } else if ("getWebViewSize".equals(methodName)) {
                if (webView != null && !(webView.getContext() instanceof BrowserActivity)) {
                    try {
                        JSONObject json = new JSONObject(args[0]);
                        String callback = json.optString("callback");
                        // The size is derived from the container's scale rather than from the
                        // view's own measured size. A parent that is not a RelativeLayout throws
                        // here and the catch drops the request silently.
                        RelativeLayout webViewContainer = (RelativeLayout) webView.getParent();
                        int width = 0;
                        int height = 0;
                        int DisplayWidth = 0;
                        int DisplayHeight = 0;
                        if (webView.getContext() instanceof Activity) {
                            DisplayMetrics dm = webView.getContext().getResources().getDisplayMetrics();
                            DisplayWidth = dm.widthPixels;
                            DisplayHeight = dm.heightPixels;
                        }
                        if (webViewContainer != null) {
                            float scaleX = webViewContainer.getScaleX();
                            float scaleY = webViewContainer.getScaleY();
                            // Example: a 1080x1920 display with container scale 0.5 and 0.5 yields
                            // width 540 and height 960. A missing parent or a context that is not
                            // an Activity yields 0 for both.
                            width = (int) (DisplayWidth * scaleX);
                            height = (int) (DisplayHeight * scaleY);
                        }
                        webView.callJs(callback, "{\"result\": {\"width\":" + width + ", \"height\":" + height + "} }");
                    } catch (Exception e) {

                    }
                }
            }

            // Any method in the "ui" namespace counts as handled, unknown names included; only
            // closeWebViews and popBack return false, and only when the Activity is missing or
            // finishing.
            return true;
        }

        return false;
    }

    @Override
    protected boolean handleEvent(CustomWebView webView, String url, int type, Map<String, Object> args) {
        // A new page load or URL switch clears onCloseHandler so one page's close hook is not
        // inherited by the next page.
        if (type == EVENT_LOAD_START) {
            webView.onCloseHandler = null;
        } else if (type == EVENT_ACTIVITY_PAUSE) {
            // Pause and resume keep the visibility flag read by pageVisibility in step, and
            // dispatch a qbrowserVisibilityChange DOM event whose hidden property carries the new
            // state.
            webView.visibility = false;
            callJs(webView, "~function(d,e){try{e=d.createEvent('Event');e.initEvent('qbrowserVisibilityChange');e.hidden=true;d.dispatchEvent(e)}catch(err){}}(document);");
        } else if (type == EVENT_ACTIVITY_RESUME) {
            webView.visibility = true;
            callJs(webView, "~function(d,e){try{e=d.createEvent('Event');e.initEvent('qbrowserVisibilityChange');e.hidden=false;d.dispatchEvent(e)}catch(err){}}(document);");
        } else if (type == EVENT_SWITCH_URL) {
            webView.onCloseHandler = null;
        } else if (type == EVENT_GO_BACK || type == EVENT_FORWARD) {
            // When the page registered a close handler, back and forward navigation call it
            // instead, and returning true reports the event as handled; otherwise false leaves the
            // event to normal handling.
            if (!TextUtils.isEmpty(webView.onCloseHandler)) {
                callJs(webView, webView.onCloseHandler, "");
                return true;
            }
        }

        return false;
    }

    @Override
    public void onActivityResult(CustomWebView webView, Intent data, int requestCode, int resultCode) {
        // The superclass runs first; this plugin then reacts only to CODE_OPEN_VIEW, and only
        // while a jsCallback is set.
        super.onActivityResult(webView, data, requestCode, resultCode);
        switch (requestCode) {
            case CODE_OPEN_VIEW:
                if (!TextUtils.isEmpty(webView.jsCallback)) {
                    // A result code of 0 produces
                    // {"code":0,"data":{"retcode":source,"resultCode":resultCode}}, with retcode
                    // filled from the "source" extra. The values are concatenated as text, so a
                    // missing extra becomes the word null inside the quotes. Any other result code
                    // gives {"code":-1}.
                    if (resultCode == 0) {
                        String resultRetcode = "", source="";
                        if (data != null) {
                            resultRetcode = data.getStringExtra("resultCode");
                            source = data.getStringExtra("source");
                        }
                        String result = "{\"code\":0,\"data\":{\"retcode\":\"" + source + "\",\"resultCode\":\"" + resultRetcode + "\"}}";
                        mLog.d(TAG, "onActivityResult callback:" + webView.jsCallback + " result:" + result);
                        callJs(webView, webView.jsCallback, result);
                    } else {
                        String result = "{\"code\":-1}";
                        callJs(webView, webView.jsCallback, result);
                    }
                }
                break;

            default:
                break;
        }
    }


    /**
     *
     * @param mode  0是全部关闭，1是关闭sender之后(sequence更大)的页面，2是关闭sender之前(sequence更小)的页面
     * @param exclude 是否保留sender页面本身
     * @param number 如果number>0，则指定关闭sender邻近的number个页面
     * @param sender 发起事件的目标页面
     * @param webViewId webView id
     */
    private void dispatchCloseEvent(int mode, boolean exclude, int number, int sender, final String webViewId) {
        // Walks every web view registered with this plugin and finishes the hosting Activity of
        // those selected by sequence number relative to sender. Pages whose weak reference was
        // collected, or whose context is not an Activity, are skipped with a warning.
        if (TextUtils.isEmpty(webViewId)) {
            return;
        }

        if (mWebViewPtrMap == null || mWebViewPtrMap.size() <= 0) {
            return;
        }

        // Each page finishes its Activity at most once, because every branch continues right after
        // finish.
        for (WeakReference<CustomWebView> wbPtr : mWebViewPtrMap.values()) {
            if (wbPtr == null || wbPtr.get() == null) {
                mLog.w(TAG, "dispatchCloseEvent error, webView is recycle");
                continue;
            }
            CustomWebView webView = wbPtr.get();

            Activity activity;
            if (!(webView.getContext() instanceof Activity)) {
                mLog.w(TAG, "dispatchCloseEvent error, webView context type wrong");
                continue;
            } else {
                activity = (Activity) webView.getContext();
            }

            int curSequence = webView.getSequence();
            // Example: sender 5, number 2, mode 1, exclude true closes sequences 6 and 7.
            // Sequences 3 and 4 are only closed for mode 0 or 2, 5 is kept by exclude, and 8 and
            // above are outside the window.
            if (number > 0) { //如果number > 0，则指定关闭sender邻近的number个页面
                if(sender == curSequence) { //发起的页面本身，根据exclude判断
                    if (!exclude) {
                        activity.finish();
                        continue;
                    }

                } else if (curSequence >= (sender - number) && curSequence < sender) {
                    if (mode == 0 || mode == 2) {
                        activity.finish();
                        continue;
                    }
                } else if (curSequence > sender && curSequence <= (sender + number)) {
                    if (mode == 0 || mode ==1) {
                        activity.finish();
                        continue;
                    }
                }
            } else { //number <= 0
                //按照sequence对page进行分组，分成发起事件页面，发起事件之后的页面，发起事件之前的页面
                if (sender == curSequence) {
                    // With number 0 or less there is no distance limit: mode 0 closes both sides,
                    // mode 1 only later pages, mode 2 only earlier pages. Any other mode closes at
                    // most the sender.
                    if (!exclude) {  //如果是发起窗口，判断exclude字段
                        activity.finish();
                        continue;
                    }
                } else if (sender > curSequence) { //发起窗口之前的页面,根据mode字段进行区分处理
                    // Earlier pages are those with a smaller sequence than the sender.
                    if (mode == 0 || mode == 2) {
                        activity.finish();
                        continue;
                    }
                } else if (sender < curSequence) { //发起窗口之后的页面，根据mode字段区分处理
                    // Later pages are those with a larger sequence than the sender.
                    if (mode == 0 || mode == 1) {
                        activity.finish();
                        continue;
                    }
                }
            } //number <= 0
        }
    }

    @Override
    public String getBusinessName() {
        return BUSINESS_NAME;
    }

    @Override
    protected void onDestroy(CustomWebView webView) {
        // The data is fetched before its map entry is removed, because the subscriptions and weak
        // references it holds still have to be cleared below.
        UIApiPluginData data = mDataHashMap.get(webView.getWebId());

        if (mWebViewPtrMap != null && webView != null) {
            mWebViewPtrMap.remove(webView.getWebId());
        }
        mDataHashMap.remove(webView.getWebId());
        // Clearing the subscriptions stops RxBus from delivering events to a destroyed page;
        // clearing the references drops any pending callback targets.
        data.startLiveSubscriber.clear();
        data.endLiveSubscriber.clear();
        data.keyboardSubscriber.clear();
        if (data.webViewWeakReference != null) {
            data.webViewWeakReference.clear();
        }
        if (data.stopLiveWebViewWeakReference != null) {
            data.stopLiveWebViewWeakReference.clear();
        }
        if (data.keyboardWebViewWeakReference != null) {
            data.keyboardWebViewWeakReference.clear();
        }
        super.onDestroy(webView);
    }

    /**
     * Configures the title bar's right button from the JSON. Missing numeric fields default to 0
     * and missing strings to "". A null listener is replaced by one that calls the page's callback
     * with an empty argument, but only if the callback is non-empty.
     */
    private void setActionButton(final CustomWebView webView, final JSONObject json, View.OnClickListener listener) {
        if (webView != null) {
            Activity activity = (Activity) webView.getContext();
            if (activity != null && !activity.isFinishing()) {
                int icon = json.optInt("iconID");
                final String title = json.optString("title");
                final String callback = json.optString("callback");
                String color = json.optString("color");
                boolean hidden = json.optBoolean("hidden");
                int cornerID = json.optInt("cornerID");
                if (listener == null) {
                    listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(callback)) {
                                callJs(webView, callback, "");
                            }
                        }
                    };
                }
                WebUiUtils.WebTitleBarInterface titleBarInterface = titleInterface(webView);
                if (titleBarInterface != null) {
                    // The callback name goes to the title bar together with the listener; nothing
                    // changes when the Activity does not implement WebTitleBarInterface.
                    titleBarInterface.setRightButton(callback, title, color, hidden, icon, cornerID, listener);
                }
            }
        }
    }

    /**
     * Applies each behaviour key present in the JSON in a fixed order. A wrongly typed value for
     * actionButton or bottomBar throws out of getInt or getBoolean, and the catch then skips every
     * key after it.
     */
    private void setWebViewBehavior(CustomWebView webView, String arg) {
        if (webView != null) {
            try {
                JSONObject json = new JSONObject(arg);
                Activity activity = (Activity) webView.getContext();
                if (activity != null && !activity.isFinishing()) {
                    WebUiUtils.WebTitleBarInterface titleBarInterface = titleInterface(webView);
                    // Only the value 1 leaves swipe-back alone; any other value, such as 0, asks
                    // the Activity to intercept the swipe.
                    if (json.has("swipeBack")) {
                        int swipeBack = json.optInt("swipeBack", 1);
                        if (activity instanceof WebUiUtils.WebSwipeBackInterceptInterface) {
                            ((WebUiUtils.WebSwipeBackInterceptInterface) activity).setNeedIntercept((swipeBack != 1));
                        }
                    }

                    if (json.has("actionButton")) {
                        if (titleBarInterface != null) {
                            // Value 1 shows the right icon if it has a drawable and falls back to
                            // the text otherwise; any other value hides both.
                            int actionButton = json.getInt("actionButton");
                            TextView rightText = titleBarInterface.getRightText();
                            ImageView rightImage = titleBarInterface.getRightImage();
                            if (rightText != null && rightImage != null) {
                                if (actionButton == 1) {
                                    if (rightImage.getDrawable() != null) {
                                        rightImage.setVisibility(View.VISIBLE);
                                        rightText.setVisibility(View.GONE);
                                    } else {
                                        rightImage.setVisibility(View.GONE);
                                        rightText.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    rightText.setVisibility(View.GONE);
                                    rightImage.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    WebUiUtils.WebUiMethodInterface uiMethodInterface = uiMethodInterface(webView);
                    // The navigation bar background is changed only outside full-screen mode, and
                    // only when the Activity implements WebUiMethodInterface.
                    if (uiMethodInterface != null && !uiMethodInterface.isFullScreen()) {
                        if (json.has("navBgColor")) {
                            int color = getColorFromJSON(json, "navBgColor");
                            if (titleBarInterface != null) {
                                // -1 selects black here; any other colour is forced opaque, so
                                // 0x102030 becomes 0xFF102030.
                                if (color == -1) {
                                    titleBarInterface.setBackgroundColor(Color.BLACK);
                                } else {
                                    titleBarInterface.setBackgroundColor(0xFF000000 | color);
                                }
                            }
                        }
                    }

                    if (json.has("navTextColor")) {
                        if (titleBarInterface != null) {
                            int color = getColorFromJSON(json, "navTextColor");
                            // -1 restores the default title text colour; getColorFromJSON only
                            // returns -1 when the JSON holds the integer -1.
                            if (color == -1) {
                                titleBarInterface.resetTitleBarTextColor();
                            } else {
                                titleBarInterface.setTitleBarTextColor(0xFF000000 | color);
                            }
                        }
                    }


                    // The bottom bar toggle runs even in full-screen mode, unlike navBgColor.
                    WebUiUtils.WebUiMethodInterface uiMethodInterfaceEx = uiMethodInterface(webView);
                    if (uiMethodInterfaceEx != null) {
                        if (json.has("bottomBar")) {
                            boolean bVisiable = json.getBoolean("bottomBar");
                            uiMethodInterfaceEx.setBottomBarVisible(bVisiable);
                        }
                    }
                }
            } catch (Exception e) {
                mLog.e(TAG, "setWebViewBehavior failed:" + e.getMessage());
            }
        }
    }

    private void openView(CustomWebView webView, JSONObject argsJson) {
    }

    /**
     * Picks where a URL opens. A _pggwv rule in the URL can force loading in the current view;
     * otherwise options.target chooses between the current view (0), an external VIEW intent (2),
     * or a new BrowserActivity (any other value). A missing target counts as 0.
     */
    private void openUrl(CustomWebView webView, String arg) {
        if (webView != null) {
            Activity activity = (Activity) webView.getContext();
            if (activity != null && !activity.isFinishing()) {
                try {
                    JSONObject json = new JSONObject(arg);
                    String url = json.optString("url");
                    String left = json.optString("left");
                    String title = json.optString("title");
                    JSONObject options = json.optJSONObject("options");
                    // The target and animation settings may sit in a nested "options" object or at
                    // the top level of the argument.
                    if (options == null) {
                        options = json;
                    }
                    int target = options.optInt("target");

                    // continue inside do-while(false) jumps to the false condition and leaves the
                    // block, so a BrowserActivity host skips the rule check and goes straight to
                    // the target handling.
                    do {
                        if (activity instanceof BrowserActivity) {
                            continue;
                        }

                        long rules = 0L;
                        if (!TextUtils.isEmpty(url)) {
                            Uri uri = Uri.parse(url);
                            // getQueryParameter throws for opaque URIs such as mailto:, so only
                            // hierarchical URIs are searched for the rule value.
                            if (uri.isHierarchical()) {
                                String ruleStr = uri.getQueryParameter("_pggwv");
                                if(ruleStr != null) {
                                    try{
                                        // The rule value is parsed as a decimal long; a value that
                                        // does not parse leaves rules at 0.
                                        rules = Long.parseLong(ruleStr, 10);
                                    } catch (NumberFormatException ex) {
                                        GLog.i(TAG, "get ruleStr is exception:" + ex.getMessage());
                                    }
                                }
                            }
                        }
                        // 规则位0x10：在当前webView中打开
                        if ((rules & 0x10L) != 0) {
                            // Example: _pggwv=16 or 17 sets bit 0x10, so the URL loads in place,
                            // an OpenUrlEvent is posted and target is ignored. _pggwv=32 does not
                            // set the bit and falls through to target handling.
                            webView.loadUrl(url);
                            RxBus.getInstance().post(new OpenUrlEvent(url));
                            return;
                        }
                    } while(false);

                    // With target 0 even an empty URL is passed to loadUrl; the empty check only
                    // guards the BrowserActivity branch.
                    if (target == 0) {
                        webView.loadUrl(url);
                    } else if (target == 2) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        // Started for a result with CODE_OPEN_URL_ONBROWSER, which
                        // onActivityResult does not match, so the result is ignored.
                        activity.startActivityForResult(intent, CODE_OPEN_URL_ONBROWSER);
                    } else {
                        if (!TextUtils.isEmpty(url)) {
                            // The animation is applied right after the new Activity starts: 1
                            // disables the transition, 2 slides the new page in from the bottom,
                            // and any other value keeps the default.
                            BrowserActivity.start(activity, url, left, title, 0, null);
                            int animType = options.optInt("animation");
                            switch (animType) {
                                case 1:
                                    activity.overridePendingTransition(0, 0);
                                    break;
                                case 2:
                                    activity.overridePendingTransition(R.anim.qzone_slide_in_from_bottom, 0);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                } catch (JSONException e) {
                    mLog.e(TAG, "openUrl error:" + e.getMessage());
                }
            }
        }
    }

    /**
     * Accepts either a numeric colour or a colour string that Color.parseColor understands. For
     * example {"c":16711680} returns 0xFF0000 directly, while {"c":"#FF0000"} fails getInt, is
     * parsed, and is masked to 0xFF0000.
     */
    static int getColorFromJSON(JSONObject json, String colorTag) {
        int color = 0;
        // getInt also accepts numeric strings, so "255" is read as the number 255 and never
        // reaches parseColor.
        try {
            color = json.getInt(colorTag);
        } catch (JSONException e) {
            try {
                String hexColor = json.getString(colorTag);
                // 只取RGB：不透明的白色不能变成 -1（恢复默认的标记）
                color = Color.parseColor(hexColor) & 0xFFFFFF;
            } catch (Exception ex) {
            }
        }
        // If both attempts fail the result is 0, which callers turn into opaque black by OR-ing in
        // 0xFF000000.
        return color;
    }

    /**
     * A null object, such as a missing "right" key in setTitleButtons, leaves the right button
     * unchanged.
     */
    private void setRightButton(CustomWebView webView, JSONObject json) {
        if (json != null) {
            setActionButton(webView, json, null);
        }
    }

    private void setLeftButton(final CustomWebView webView, JSONObject json) {
        if (webView != null) {
            Activity activity = (Activity) webView.getContext();
            if (activity != null && !activity.isFinishing()) {
                if (json != null) {
                    String title = json.optString("title");
                    String callback = json.optString("callback");
                    // An empty callback keeps any existing close handler rather than clearing it.
                    if (!TextUtils.isEmpty(callback)) {
                        webView.onCloseHandler = callback;
                    }

                    // optString returns "" rather than null for a missing key, so this check
                    // passes whenever json is non-null and the listener is always installed.
                    if (title != null) {
                        WebUiUtils.WebTitleBarInterface titleBarInterface = titleInterface(webView);
                        if (titleBarInterface != null) {
                            // The listener is stored by the title bar, so it holds the web view
                            // weakly and reads onCloseHandler at click time; a handler set or
                            // cleared later takes effect without rebinding.
                            final WeakReference<CustomWebView> webViewPtr = new WeakReference<>(webView);
                            titleBarInterface.setLeftButton(title, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (webViewPtr.get() != null && !TextUtils.isEmpty(webViewPtr.get().onCloseHandler)) {
                                        callJs(webViewPtr.get(), webViewPtr.get().onCloseHandler, "");
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    // title如果不需要更改，传null即可
    private void setWebTitle(CustomWebView webView, String title) {
        // When the Activity does not implement WebTitleBarInterface, the title is not set.
        if (title != null) {
            WebUiUtils.WebTitleBarInterface titleBarInterface = titleInterface(webView);
            if (titleBarInterface != null) {
                titleBarInterface.setWebTitle(title);
            }
        }
    }


    /**
     * Installs the close-handler click listener on the left button without changing its title,
     * passing null as the title. This is used after setOnCloseHandler, which has no title of its
     * own.
     */
    private void setLeftButtonListener(CustomWebView webView) {
        if (webView != null) {
            Activity activity = (Activity) webView.getContext();
            if (activity != null && !activity.isFinishing()) {

                WebUiUtils.WebTitleBarInterface titleBarInterface = titleInterface(webView);
                if (titleBarInterface != null) {
                    final WeakReference<CustomWebView> webViewPtr = new WeakReference<>(webView);
                    titleBarInterface.setLeftButton(null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (webViewPtr.get() != null && !TextUtils.isEmpty(webViewPtr.get().onCloseHandler)) {
                                callJs(webViewPtr.get(), webViewPtr.get().onCloseHandler, "");
                            }
                        }
                    });
                }
            }
        }
    }


    /**
     * Type 0 asks for portrait and type 1 for landscape; any other value changes nothing.
     * LiveBroadcastManager is told the orientation first, and the Activity is only asked to change
     * when its requested orientation differs.
     */
    public void setOrientation(CustomWebView webView, int type) {
        if (webView != null) {
            Activity activity = (Activity) webView.getContext();
            if (activity != null && !activity.isFinishing()) {
                if (type == 0) {
                    LiveBroadcastManager.instance().setIsLandscape(false);
                    if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                } else if (type == 1) {
                    LiveBroadcastManager.instance().setIsLandscape(true);
                    if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
            }
        }
    }

    /**
     * Returns 0 unless the host is a live BrowserActivity, which supplies the height itself.
     */
    private int getKeyboardHeight(CustomWebView webView) {
        int keyboardHeight = 0;
        if (webView != null) {
            Activity activity = (Activity) webView.getContext();
            if (activity != null && !activity.isFinishing()) {
                if (activity instanceof BrowserActivity) {
                    keyboardHeight = ((BrowserActivity) activity).getKeyboardHeight();
                }
            }
        }
        return keyboardHeight;
    }


    /**
     * Before starting a broadcast, a manager left in STATUS_ERROR is reset first. The game id
     * comes from the same LiveBroadcastManager instance, and appId is not passed on.
     */
    private void openLive(WebView webView, String title, String notify, String appId) {
        LiveLog.d(TAG, "openLive");
        Activity activity = (Activity) webView.getContext();
        if (activity != null && !activity.isFinishing()) {
            liveBroadcastManager = LiveBroadcastManager.instance();

            if (liveBroadcastManager.getLiveBroadcastStatus() == LiveBroadcastManager.STATUS_ERROR) {
                LiveLog.d(TAG, "openLive...reset");
                liveBroadcastManager.reset();
            }
            liveBroadcastManager.startLiveBroadcast(activity, title, notify, LiveBroadcastManager.instance().getGameID(), 0);
        }
    }

    private void openLogin(final CustomWebView webView, String[] args) {
        if (webView != null) {
            Activity activity = (Activity) webView.getContext();
            if (activity != null && !activity.isFinishing()) {
            }
        }
    }


    /**
     * Returns true only when a live BrowserActivity accepted the change; setTitleVisible sends
     * this value to the page as its result.
     */
    private boolean setTitleVisible(CustomWebView webView, boolean visiable) {
        if (webView != null) {
            Activity activity = (Activity) webView.getContext();
            if (activity != null && !activity.isFinishing()) {
                if (activity instanceof BrowserActivity) {
                    BrowserActivity browserActivity = (BrowserActivity) activity;
                    browserActivity.setTitleBarVisible(visiable);
                    return true;
                }
            }
        }
        return false;
    }
}
