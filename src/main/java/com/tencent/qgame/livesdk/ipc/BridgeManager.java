/*
 * Singleton entry point that either drives the live modules in this process or, when init is given
 * isLiveProcess, forwards each call as a named request to LiveProcessService over a Messenger.
 * init must run first: it stores the configuration, initialises the SDK and, in remote mode, binds
 * the service. Requests sent before the binding completes wait in mPending and are flushed, after
 * a register message, once it connects. Pushes arrive on the main looper and become listener
 * callbacks, with the last state and error code cached. In local mode, setup subscribes to the
 * start and end events on the RxBus instead.
 */
package com.tencent.qgame.livesdk.ipc;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.tencent.component.webview.ipc.IPCServerManager;
import com.tencent.component.webview.ipc.WebProcessService;
import com.tencent.qgame.component.utils.Checker;
import com.tencent.qgame.component.utils.RxBus;
import com.tencent.qgame.live.LiveSdkManager;
import com.tencent.qgame.live.data.model.LiveApplyRspInfo;
import com.tencent.qgame.live.data.model.LiveStartRspInfo;
import com.tencent.qgame.live.data.model.ShareContentInfo;
import com.tencent.qgame.live.data.model.VideoLatestDanmakus;
import com.tencent.qgame.live.domain.interactor.GetShareContent;
import com.tencent.qgame.live.presentation.LiveDataManager;
import com.tencent.qgame.live.rxevent.EndLiveEvent;
import com.tencent.qgame.live.rxevent.StartLiveEvent;
import com.tencent.qgame.live.startup.director.LiveManager;
import com.tencent.qgame.live.util.LiveLog;
import com.tencent.qgame.live.wns.LiveAppData;
import com.tencent.qgame.livesdk.LiveSdkConstants;
import com.tencent.qgame.livesdk.bridge.CommentReceiveListener;
import com.tencent.qgame.livesdk.bridge.UserAccountListener;
import com.tencent.qgame.livesdk.bridge.WebViewStatusChangedListener;
import com.tencent.qgame.livesdk.live_media.LiveBroadcastManager;
import com.tencent.qgame.livesdk.webview.AccountManager;
import com.tencent.qgame.livesdk.webview.BrowserManager;
import com.tencent.qgame.livesdk.webview.ShareContent;
import com.tencent.qgame.livesdk.widget.WidgetManager;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 游戏、页面与直播核心之间的桥：启动SDK，把开播、结束、暂停等请求交给LiveBroadcastManager，
 * 把页面生命周期交给BrowserManager，直播开始和结束时管理弹幕面板。
 * 直播放在单独进程（isLiveProcess）时，请求发给那里的LiveProcessService，它的push_*推送
 * 再变回监听器回调，直播状态和错误码在这里缓存。
 */
public class BridgeManager {
    private static final String TAG = "BridgeManager";
    private static final BridgeManager INSTANCE = new BridgeManager();

    /**
     * 页面发起的开播或结束的结果
     */
    public interface ILiveInfo {
        void onLiveInfo(int errorCode, String message, String pid);
    }

    /**
     * 页面查询的直播状态
     */
    public interface ILiveStatus {
        void onLiveStatus(boolean isLive, String pid);
    }

    private Context mContext;
    private String mGameId;
    private String mWnsId;
    /**
     * Written and read only through setActivityStart and isActivityStart; nothing else in this
     * class consults it.
     */
    private boolean mActivityStart;
    /**
     * One-shot listeners: each is answered once by the matching start or end result and then
     * cleared. A second openLive before the result arrives replaces the first listener, which is
     * then never called.
     */
    private ILiveInfo mOpenLiveInfo;
    private ILiveInfo mStopLiveInfo;
    private ILiveStatus mLiveStatusListener;
    private CompositeSubscription mLiveEvents;
    private IPCPushListener mPushListener;

    /**
     * Chosen once in init. When it is true, the calls below send a named request to the live
     * process instead of acting locally.
     */
    private boolean mRemote;
    private boolean mBound;
    /**
     * Non-null only between onServiceConnected and a disconnect, a failed delivery or tearDown.
     * While it is null, send queues into mPending.
     */
    private Messenger mService;
    /**
     * Requests made while no connection exists, kept in call order; only onServiceConnected drains
     * this list.
     */
    private final List<Message> mPending = new ArrayList<Message>();
    /**
     * Last values pushed by the live process, returned by getLiveStatus and getErrorCode in remote
     * mode. Both stay 0 until the first push of each kind arrives.
     */
    private int mRemoteStatus;
    private int mRemoteErrorCode;
    /**
     * Kept from init so that setup can forward them to the live process in remote mode.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    private int mCaptureType;
    private int mSampleRate;
    private int mEnvironment;

    /**
     * Reply channel handed to the service. Its handler runs on the main looper, so every push is
     * handled on the main thread, and any message other than MSG_PUSH is left unhandled by
     * returning false.
     */
    private final Messenger mClient = new Messenger(new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what != WebProcessService.MSG_PUSH) {
                return false;
            }
            Bundle packet = msg.getData();
            onPush(packet.getString(IPCServerManager.KEY_PUSH_NAME), packet.getBundle(IPCServerManager.KEY_PARAMS));
            return true;
        }
    }));

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The register message carrying mClient as replyTo goes first, ahead of any queued
            // request. The queue is then replayed in its original order and cleared.
            mService = new Messenger(binder);
            Message register = Message.obtain(null, WebProcessService.MSG_REGISTER);
            register.replyTo = mClient;
            deliver(register);
            for (Message msg : new ArrayList<Message>(mPending)) {
                deliver(msg);
            }
            mPending.clear();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // After this, send queues again, and a later onServiceConnected flushes that queue.
            mService = null;
        }
    };

    public static BridgeManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String gameId, String wnsId, int screenWidth, int screenHeight, int captureType,
                     int sampleRateInHz, int environment, boolean isLiveProcess) {
        LiveLog.d(TAG, "init ", gameId, " ", screenWidth, "x", screenHeight, " capture ", captureType, " rate ", sampleRateInHz);
        mContext = context;
        mGameId = gameId;
        mWnsId = wnsId;
        mScreenWidth = screenWidth;
        mScreenHeight = screenHeight;
        mCaptureType = captureType;
        mSampleRate = sampleRateInHz;
        mEnvironment = environment;
        mRemote = isLiveProcess;
        LiveBroadcastManager.instance().setGameID(gameId);
        LiveSdkManager.getInstance().setWnsCmd(wnsId, environment);
        // A numeric wnsId becomes the app id, and any other string leaves it at 0; for example,
        // "1000" gives 1000 while "abc" gives 0.
        int appId = 0;
        try {
            appId = Integer.parseInt(wnsId);
        } catch (NumberFormatException e) {
            LiveLog.d(TAG, "wns id from the manifest");
        }
        LiveSdkManager.getInstance().initLiveSDK(appId, (Application) context.getApplicationContext(), LiveAppData.getInstance(), true);
        LiveSdkManager.getInstance().setCgiUrl(LiveSdkConstants.CGI_URL);
        LiveDataManager.getInstance().getModelConfig(gameId);
        // Binding happens once. mBound stops a repeated init from binding again, and it holds
        // bindService's result, so a bind that fails stays false.
        if (mRemote && !mBound) {
            mBound = context.bindService(new Intent(context, LiveProcessService.class), mConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * A RemoteException drops the Messenger, so later sends queue in mPending instead of failing.
     * The message that failed is not queued again.
     */
    private void deliver(Message msg) {
        try {
            mService.send(msg);
        } catch (RemoteException e) {
            LiveLog.e(TAG, "live process gone: ", e);
            mService = null;
        }
    }

    /**
     * Wraps the request name and optional params into one MSG_REQUEST; params may be null, which
     * is what the one-argument overload passes.
     */
    private void send(String requestName, Bundle params) {
        Message msg = Message.obtain(null, WebProcessService.MSG_REQUEST);
        Bundle data = new Bundle();
        data.putString(WebProcessService.KEY_REQUEST_NAME, requestName);
        data.putBundle(WebProcessService.KEY_PARAMS, params);
        msg.setData(data);
        // Before the connection exists, or after it is lost, the message waits in mPending for
        // onServiceConnected.
        if (mService != null) {
            deliver(msg);
        } else {
            mPending.add(msg);
        }
    }

    private void send(String requestName) {
        send(requestName, null);
    }

    /**
     * 直播进程的推送变回本进程的回调
     */
    private void onPush(String name, Bundle params) {
        LiveLog.d(TAG, "push ", name);
        LiveBroadcastManager manager = LiveBroadcastManager.instance();
        // Each known push name maps to one branch, and names with no branch are only logged above.
        if ("push_liveStateChanged".equals(name)) {
            // The state is cached before the listener runs, so getLiveStatus already returns the
            // new value inside the callback.
            mRemoteStatus = params.getInt("liveState");
            if (manager.getLiveStatusChangedListener() != null) {
                manager.getLiveStatusChangedListener().onLiveStatusChanged(mRemoteStatus);
            }
        } else if ("push_errorCodeChanged".equals(name)) {
            mRemoteErrorCode = params.getInt("errorCode");
            if (manager.getErrorCodeListener() != null) {
                manager.getErrorCodeListener().onResult(mRemoteErrorCode, params.getString("errorMessage"));
            }
        } else if ("push_danmakuOnLoaded".equals(name)) {
            CommentReceiveListener listener = manager.getCommentReceiveListener();
            // Each danmaku in the batch becomes one onCommentReceive call with its nick and msg,
            // in list order; a missing batch or listener skips them all.
            VideoLatestDanmakus detail = (VideoLatestDanmakus) params.getSerializable("danmaku");
            if (listener != null && detail != null) {
                for (VideoLatestDanmakus.Danmaku danmaku : detail.danmakus) {
                    listener.onCommentReceive(danmaku.nick, danmaku.msg);
                }
            }
        } else if ("push_shareInfo".equals(name)) {
            manager.shareLiveBroadcast((ShareContent) params.getSerializable("share"));
        } else if ("push_webviewStatusChanged".equals(name)) {
            WebViewStatusChangedListener listener = BrowserManager.getInstance().getWebViewStatusListener();
            if (listener != null) {
                listener.onWebViewStatusChanged(params.getInt("webviewStatus"));
            }
        } else if ("push_startLiveInfo".equals(name)) {
            if (mOpenLiveInfo != null) {
                // The start push carries no pid, so the listener receives an empty one. The
                // listener is then cleared, so only the first result is delivered.
                mOpenLiveInfo.onLiveInfo(params.getInt("errorCode"), params.getString("errorMessage"), "");
                mOpenLiveInfo = null;
            }
        } else if ("push_endLiveInfo".equals(name)) {
            if (mStopLiveInfo != null) {
                mStopLiveInfo.onLiveInfo(params.getInt("errorCode"), params.getString("errorMessage"), params.getString("pid"));
                mStopLiveInfo = null;
            }
        } else if ("push_webviewLiveStatus".equals(name)) {
            // Unlike the one-shot listeners, this one is kept and answers every later status push.
            if (mLiveStatusListener != null) {
                mLiveStatusListener.onLiveStatus(params.getBoolean("isLive"), params.getString("pid"));
            }
        }
    }

    public void setPushListener(IPCPushListener listener) {
        mPushListener = listener;
    }

    public void testBuglyReport() {
        send("testBuglyReport");
    }

    public boolean setup(UserAccountListener accountListener) {
        // A null accountListener keeps whatever listener was set before.
        if (accountListener != null) {
            LiveBroadcastManager.instance().setUserAccountListener(accountListener);
        }
        // Remote mode forwards the configuration from init so the live process can set itself up,
        // and it makes no local RxBus subscriptions.
        if (mRemote) {
            Bundle params = new Bundle();
            params.putString("gameId", mGameId);
            params.putString("wnsId", mWnsId);
            params.putInt("screenWidth", mScreenWidth);
            params.putInt("screenHeight", mScreenHeight);
            params.putInt("captureType", mCaptureType);
            params.putInt("sampleRateInHz", mSampleRate);
            params.putInt("environment", mEnvironment);
            send("setup", params);
            return true;
        }
        // mLiveEvents prevents a second subscription when setup is called again. tearDown
        // unsubscribes and nulls it, so a later setup subscribes afresh.
        if (mLiveEvents == null) {
            mLiveEvents = new CompositeSubscription();
            mLiveEvents.add(RxBus.getInstance().toObservable(StartLiveEvent.class).subscribe(new Action1<StartLiveEvent>() {
                @Override
                public void call(StartLiveEvent event) {
                    // The pid answered to the listener comes from the current live info, or is
                    // empty when there is none.
                    LiveApplyRspInfo info = LiveDataManager.getInstance().getCurrentLiveInfo();
                    // Code 0 opens the danmaku widget through createLiveWidget; any other code
                    // hides the camera and destroys the widget.
                    if (event.getErrorCode() == 0) {
                        createLiveWidget();
                    } else {
                        LiveBroadcastManager.instance().hideCamera();
                        WidgetManager.getInstance().destroyWidget();
                    }
                    if (mOpenLiveInfo != null) {
                        mOpenLiveInfo.onLiveInfo(event.getErrorCode(), event.getErrorMsg(), info != null ? info.pid : "");
                        mOpenLiveInfo = null;
                    }
                }
            }));
            mLiveEvents.add(RxBus.getInstance().toObservable(EndLiveEvent.class).subscribe(new Action1<EndLiveEvent>() {
                @Override
                public void call(EndLiveEvent event) {
                    // Ending always closes the camera and the widget, whatever the error code.
                    LiveBroadcastManager.instance().hideCamera();
                    WidgetManager.getInstance().destroyWidget();
                    if (mStopLiveInfo != null) {
                        mStopLiveInfo.onLiveInfo(event.getErrorCode(), event.getErrorMsg(), event.getPid());
                        mStopLiveInfo = null;
                    }
                }
            }));
        }
        return true;
    }

    public void initPrivacyMode(String url, String failedTips) {
        LiveLog.d(TAG, "privacy mode ", url, " ", failedTips);
        if (mRemote) {
            Bundle params = new Bundle();
            params.putString("privacyUri", url);
            params.putString("privacyNotice", failedTips);
            send("initPrivacyMode", params);
        }
    }

    public void tearDown() {
        // The tearDown request is sent before unbinding, so a connected service receives it while
        // mService is still valid.
        if (mRemote) {
            send("tearDown");
            if (mBound) {
                mBound = false;
                mContext.unbindService(mConnection);
                mService = null;
            }
        }
        if (mLiveEvents != null) {
            mLiveEvents.unsubscribe();
            mLiveEvents = null;
        }
        // Listeners on LiveBroadcastManager are cleared in both modes, and the widget and browser
        // are torn down with them.
        LiveBroadcastManager manager = LiveBroadcastManager.instance();
        manager.setUserAccountListener(null);
        manager.setCommentReceiveListener(null);
        manager.setLiveStatusChangedListener(null);
        manager.setShareListener(null);
        manager.setErrorCodeListener(null);
        manager.setmDanmakuLoadListener(null);
        WidgetManager.getInstance().destroyWidget();
        BrowserManager.getInstance().tearDown();
    }

    public boolean reset() {
        // Returns true in both branches; in remote mode only the request is sent, and no result is
        // awaited.
        if (mRemote) {
            send("reset");
            return true;
        }
        LiveBroadcastManager.instance().reset();
        return true;
    }

    public void startLiveBroadcast(Context context, String title, String description) {
        // Title and description are stored on LiveDataManager in both modes before the branch.
        LiveDataManager.getInstance().mLiveTitle = title;
        LiveDataManager.getInstance().mLiveNotify = description;
        if (mRemote) {
            Bundle params = new Bundle();
            params.putString("title", title);
            params.putString("description", description);
            send("startLive", params);
            return;
        }
        // The local start uses the context passed in rather than the one from init, together with
        // the gameId from init.
        LiveBroadcastManager.instance().startLiveBroadcast(context, title, description, mGameId, 0);
    }

    public void stopLiveBroadcast() {
        if (mRemote) {
            send("endLive");
            return;
        }
        LiveBroadcastManager.instance().stopLiveBroadcast();
    }

    public void pauseLiveBroadcast(boolean isNeedJudge, int type) {
        // type is only logged. Remote mode forwards only isNeedJudge, and local mode uses neither
        // value.
        LiveLog.d(TAG, "pause ", type);
        if (mRemote) {
            Bundle params = new Bundle();
            params.putBoolean("isNeedJudge", isNeedJudge);
            send("pauseLive", params);
            return;
        }
        LiveManager.getInstance().pause();
        // The push listener hears about the pause only in local mode.
        if (mPushListener != null) {
            mPushListener.onPushPauseLive();
        }
    }

    public void resumeLiveBroadcast() {
        if (mRemote) {
            send("resumeLive");
            return;
        }
        LiveManager.getInstance().resume();
    }

    public void frameUpdated() {
        // frames reach the encoder through the capture stand-in; nothing to hand on here
        if (mRemote) {
            send("frameUpdate");
        }
    }

    public void updateUserAccount(int loginType, String appId, String openId, String accessToken) {
        // The account is stored locally in both modes and also copied to the live process when
        // remote.
        AccountManager.getInstance().setAccount(loginType, appId, openId, accessToken);
        if (mRemote) {
            Bundle params = new Bundle();
            params.putInt("loginType", loginType);
            params.putString("appId", appId);
            params.putString("openId", openId);
            params.putString("accessToken", accessToken);
            send("updateUserAccount", params);
        }
    }

    public int getLiveStatus() {
        // Remote mode answers from the cache filled by push_liveStateChanged, so the value can
        // trail the live process until the next push arrives.
        if (mRemote) {
            return mRemoteStatus;
        }
        return LiveBroadcastManager.instance().getLiveBroadcastStatus();
    }

    public void getLiveStatus(ILiveStatus listener) {
        // Remote mode answers later through push_webviewLiveStatus. Local mode calls the listener
        // before returning, with an empty pid when there is no current live.
        if (mRemote) {
            mLiveStatusListener = listener;
            send("webviewLiveStatus");
            return;
        }
        LiveApplyRspInfo info = LiveDataManager.getInstance().getCurrentLiveInfo();
        listener.onLiveStatus(LiveBroadcastManager.instance().isLive(), info != null ? info.pid : "");
    }

    public ILiveStatus getLiveStatusListener() {
        return mLiveStatusListener;
    }

    public int getErrorCode() {
        if (mRemote) {
            return mRemoteErrorCode;
        }
        return LiveBroadcastManager.instance().getErrorCode();
    }

    public void setCommentReceiveListener() {
        // These setters take no listener. In remote mode each one only sends its named request,
        // and in local mode it does nothing.
        if (mRemote) {
            send("CommentReceiveListener");
        }
    }

    public void setLiveStatusChangedListener() {
        if (mRemote) {
            send("setLiveStatusChangedListener");
        }
    }

    public void setShareListener() {
        if (mRemote) {
            send("setShareListener");
        }
    }

    public void setErrorCodeListener() {
        if (mRemote) {
            send("setErrorCodeListener");
        }
    }

    public void setWebViewStatusChangedListener() {
        if (mRemote) {
            send("webviewStatusChanged");
        }
    }

    /**
     * 分享开播时服务器给的分享内容；还没开播时用游戏的分享配置
     */
    public void shareLiveBroadcast() {
        if (mRemote) {
            send("shareLiveBroadcast");
            return;
        }
        LiveDataManager data = LiveDataManager.getInstance();
        LiveStartRspInfo live = data.liveStartRspInfo;
        ShareContentInfo game = data.shareContent;
        ShareContent content;
        // While live with start info, the server's title, subtitle and URL are used with the
        // game's image, or an empty image when there is no game config.
        if (LiveBroadcastManager.instance().isLive() && live != null) {
            content = new ShareContent(live.shareTitle, live.shareSubtitle, live.targetUrl, game != null ? game.imageUrl : "");
        } else if (game != null) {
            content = new ShareContent(game.title, game.desc, game.targetUrl, game.imageUrl);
        } else {
            // 还没有游戏的分享配置：取回来以后再分享
            new GetShareContent(mGameId).execute().subscribe(new Action1<ShareContentInfo>() {
                @Override
                public void call(ShareContentInfo result) {
                    // The fetched config is stored before the retry, so a non-null result makes
                    // the second call take one of the first two branches.
                    LiveDataManager.getInstance().shareContent = result;
                    shareLiveBroadcast();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable e) {
                    LiveLog.e(TAG, "share content: ", e);
                }
            });
            return;
        }
        LiveBroadcastManager.instance().shareLiveBroadcast(content);
    }

    public void showCamera() {
        if (mRemote) {
            send("showCamera");
            return;
        }
        LiveBroadcastManager.instance().showCamera();
    }

    public void hideCamera() {
        if (mRemote) {
            send("hideCamera");
            return;
        }
        LiveBroadcastManager.instance().hideCamera();
    }

    public void setEnvironmentType(int type) {
        if (mRemote) {
            Bundle params = new Bundle();
            params.putInt("environmentType", type);
            send("setEnvironmentType", params);
            return;
        }
        // Locally, the environment only changes which wns command name is chosen, using the wnsId
        // from init.
        LiveSdkManager.getInstance().setWnsCmd(mWnsId, type);
    }

    public void doOnCreate() {
        if (mRemote) {
            send("doOnCreate");
            return;
        }
        BrowserManager.getInstance().doOnCreate();
    }

    public void doOnResume() {
        if (mRemote) {
            send("doOnResume");
            return;
        }
        BrowserManager.getInstance().doOnResume();
    }

    public void doOnPause() {
        if (mRemote) {
            send("doOnPause");
            return;
        }
        BrowserManager.getInstance().doOnPause();
    }

    public void doOnDestroy() {
        if (mRemote) {
            send("doOnDestroy");
            return;
        }
        BrowserManager.getInstance().doOnDestroy();
    }

    public boolean doOnBackPressed() {
        // Remote mode returns false at once, without waiting for the live process.
        if (mRemote) {
            send("doOnBackPressed");
            return false;
        }
        return BrowserManager.getInstance().doOnBackPressed();
    }

    public void setDanmakuEnabled(boolean enable) {
        if (mRemote) {
            Bundle params = new Bundle();
            params.putBoolean("danmakuEnable", enable);
            send("setDanmakuEnable", params);
            return;
        }
        LiveBroadcastManager.instance().setDanmakuEnabled(enable);
        // Enabling opens the widget right away, binding the current live only if one is running;
        // disabling destroys it.
        if (enable) {
            createLiveWidget();
        } else {
            WidgetManager.getInstance().destroyWidget();
        }
    }

    /**
     * 打开弹幕面板；直播中且面板还没绑定直播时绑定当前直播并显示
     */
    public void createLiveWidget() {
        WidgetManager widgets = WidgetManager.getInstance();
        // Nothing happens while danmaku is disabled, so a successful start with danmaku off opens
        // no widget.
        if (!LiveBroadcastManager.instance().getDanmakuEnabled()) {
            return;
        }
        // A bare widget is created first, so getProgramId below has an object to query.
        if (widgets.getWidget() == null) {
            widgets.initWidget(new Intent());
        }
        LiveApplyRspInfo info = LiveDataManager.getInstance().getCurrentLiveInfo();
        // A widget is bound only while it has no program id, so repeated calls do not rebind or
        // reshow it. The bound widget also becomes the danmaku load listener.
        if (LiveBroadcastManager.instance().isLive() && info != null && Checker.isEmpty(widgets.getWidget().getProgramId())) {
            Intent extras = new Intent();
            extras.putExtra("KeyProgramId", info.pid);
            widgets.initWidget(extras);
            LiveBroadcastManager.instance().setmDanmakuLoadListener(widgets.getWidget());
            widgets.showWidget();
        }
    }

    public void openLive(String title, String notify, ILiveInfo listener) {
        // The listener is stored before the request is made, so any result that arrives afterwards
        // finds it.
        mOpenLiveInfo = listener;
        openLiveFromWebview(title, notify);
    }

    public void openLiveFromWebview(String title, String description) {
        if (mRemote) {
            Bundle params = new Bundle();
            params.putString("title", title);
            params.putString("description", description);
            send("webviewOpenLive", params);
            return;
        }
        // From STATUS_ERROR the manager is reset before a new start is attempted.
        if (LiveBroadcastManager.instance().getLiveBroadcastStatus() == LiveBroadcastManager.STATUS_ERROR) {
            LiveBroadcastManager.instance().reset();
        }
        startLiveBroadcast(mContext, title, description);
    }

    public void stopLive(ILiveInfo listener) {
        // Stored before sending, like in openLive, so the end result or push can answer it.
        mStopLiveInfo = listener;
        if (mRemote) {
            send("webviewStopLive");
            return;
        }
        stopLiveBroadcast();
    }

    public void setActivityStart(boolean start) {
        mActivityStart = start;
    }

    public boolean isActivityStart() {
        return mActivityStart;
    }
}
