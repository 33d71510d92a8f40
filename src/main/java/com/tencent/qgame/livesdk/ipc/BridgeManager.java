package com.tencent.qgame.livesdk.ipc;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.tencent.qgame.component.utils.Checker;
import com.tencent.qgame.component.utils.RxBus;
import com.tencent.qgame.live.LiveSdkManager;
import com.tencent.qgame.live.data.model.LiveApplyRspInfo;
import com.tencent.qgame.live.data.model.LiveStartRspInfo;
import com.tencent.qgame.live.data.model.ShareContentInfo;
import com.tencent.qgame.live.presentation.LiveDataManager;
import com.tencent.qgame.live.rxevent.EndLiveEvent;
import com.tencent.qgame.live.rxevent.StartLiveEvent;
import com.tencent.qgame.live.startup.director.LiveManager;
import com.tencent.qgame.live.util.LiveLog;
import com.tencent.qgame.live.wns.LiveAppData;
import com.tencent.qgame.livesdk.bridge.UserAccountListener;
import com.tencent.qgame.livesdk.live_media.LiveBroadcastManager;
import com.tencent.qgame.livesdk.webview.AccountManager;
import com.tencent.qgame.livesdk.webview.BrowserManager;
import com.tencent.qgame.livesdk.webview.ShareContent;
import com.tencent.qgame.livesdk.widget.WidgetManager;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 游戏、页面与直播核心之间的桥：启动SDK，把开播、结束、暂停等请求交给LiveBroadcastManager，
 * 把页面生命周期交给BrowserManager，直播开始和结束时管理弹幕面板。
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
    private String mPrivacyUrl;
    private String mPrivacyNotice;
    private boolean mActivityStart;
    private ILiveInfo mOpenLiveInfo;
    private ILiveInfo mStopLiveInfo;
    private ILiveStatus mLiveStatusListener;
    private CompositeSubscription mLiveEvents;

    public static BridgeManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String gameId, String wnsId, int screenWidth, int screenHeight, int captureType,
                     int sampleRateInHz, int environment, boolean isLiveProcess) {
        LiveLog.d(TAG, "init ", gameId, " ", screenWidth, "x", screenHeight, " capture ", captureType, " rate ", sampleRateInHz);
        mContext = context;
        mGameId = gameId;
        mWnsId = wnsId;
        LiveBroadcastManager.instance().setGameID(gameId);
        LiveSdkManager.getInstance().setWnsCmd(wnsId, environment);
        int appId = 0;
        try {
            appId = Integer.parseInt(wnsId);
        } catch (NumberFormatException e) {
            LiveLog.d(TAG, "wns id from the manifest");
        }
        LiveSdkManager.getInstance().initLiveSDK(appId, (Application) context.getApplicationContext(), LiveAppData.getInstance(), true);
        LiveDataManager.getInstance().getModelConfig(gameId);
    }

    public boolean setup(UserAccountListener accountListener) {
        if (accountListener != null) {
            LiveBroadcastManager.instance().setUserAccountListener(accountListener);
        }
        if (mLiveEvents == null) {
            mLiveEvents = new CompositeSubscription();
            mLiveEvents.add(RxBus.getInstance().toObservable(StartLiveEvent.class).subscribe(new Action1<StartLiveEvent>() {
                @Override
                public void call(StartLiveEvent event) {
                    LiveApplyRspInfo info = LiveDataManager.getInstance().getCurrentLiveInfo();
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
        mPrivacyUrl = url;
        mPrivacyNotice = failedTips;
    }

    public void tearDown() {
        if (mLiveEvents != null) {
            mLiveEvents.unsubscribe();
            mLiveEvents = null;
        }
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
        LiveBroadcastManager.instance().reset();
        return true;
    }

    public void startLiveBroadcast(Context context, String title, String description) {
        LiveDataManager.getInstance().mLiveTitle = title;
        LiveDataManager.getInstance().mLiveNotify = description;
        LiveBroadcastManager.instance().startLiveBroadcast(context, title, description, mGameId, 0);
    }

    public void stopLiveBroadcast() {
        LiveBroadcastManager.instance().stopLiveBroadcast();
    }

    public void pauseLiveBroadcast(boolean isNeedJudge, int type) {
        LiveLog.d(TAG, "pause ", type);
        LiveManager.getInstance().pause();
    }

    public void resumeLiveBroadcast() {
        LiveManager.getInstance().resume();
    }

    public void frameUpdated() {
        // frames reach the encoder through the capture stand-in; nothing to hand on here
    }

    public void updateUserAccount(int loginType, String appId, String openId, String accessToken) {
        AccountManager.getInstance().setAccount(loginType, appId, openId, accessToken);
    }

    public int getLiveStatus() {
        return LiveBroadcastManager.instance().getLiveBroadcastStatus();
    }

    public void getLiveStatus(ILiveStatus listener) {
        LiveApplyRspInfo info = LiveDataManager.getInstance().getCurrentLiveInfo();
        listener.onLiveStatus(LiveBroadcastManager.instance().isLive(), info != null ? info.pid : "");
    }

    public ILiveStatus getLiveStatusListener() {
        return mLiveStatusListener;
    }

    public int getErrorCode() {
        return LiveBroadcastManager.instance().getErrorCode();
    }

    public void setCommentReceiveListener() {
    }

    public void setLiveStatusChangedListener() {
    }

    public void setShareListener() {
    }

    public void setErrorCodeListener() {
    }

    public void setWebViewStatusChangedListener() {
    }

    /**
     * 分享开播时服务器给的分享内容；还没开播时用游戏的分享配置
     */
    public void shareLiveBroadcast() {
        LiveDataManager data = LiveDataManager.getInstance();
        LiveStartRspInfo live = data.liveStartRspInfo;
        ShareContentInfo game = data.shareContent;
        ShareContent content;
        if (LiveBroadcastManager.instance().isLive() && live != null) {
            content = new ShareContent(live.shareTitle, live.shareSubtitle, live.targetUrl, game != null ? game.imageUrl : "");
        } else if (game != null) {
            content = new ShareContent(game.title, game.desc, game.targetUrl, game.imageUrl);
        } else {
            data.getShareContent(mGameId);
            return;
        }
        LiveBroadcastManager.instance().shareLiveBroadcast(content);
    }

    public void showCamera() {
        LiveBroadcastManager.instance().showCamera();
    }

    public void hideCamera() {
        LiveBroadcastManager.instance().hideCamera();
    }

    public void setEnvironmentType(int type) {
        LiveSdkManager.getInstance().setWnsCmd(mWnsId, type);
    }

    public void doOnCreate() {
        BrowserManager.getInstance().doOnCreate();
    }

    public void doOnResume() {
        BrowserManager.getInstance().doOnResume();
    }

    public void doOnPause() {
        BrowserManager.getInstance().doOnPause();
    }

    public void doOnDestroy() {
        BrowserManager.getInstance().doOnDestroy();
    }

    public boolean doOnBackPressed() {
        return BrowserManager.getInstance().doOnBackPressed();
    }

    public void setDanmakuEnabled(boolean enable) {
        LiveBroadcastManager.instance().setDanmakuEnabled(enable);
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
        if (!LiveBroadcastManager.instance().getDanmakuEnabled()) {
            return;
        }
        if (widgets.getWidget() == null) {
            widgets.initWidget(new Intent());
        }
        LiveApplyRspInfo info = LiveDataManager.getInstance().getCurrentLiveInfo();
        if (LiveBroadcastManager.instance().isLive() && info != null && Checker.isEmpty(widgets.getWidget().getProgramId())) {
            Intent extras = new Intent();
            extras.putExtra("KeyProgramId", info.pid);
            widgets.initWidget(extras);
            LiveBroadcastManager.instance().setmDanmakuLoadListener(widgets.getWidget());
            widgets.showWidget();
        }
    }

    public void openLive(String title, String notify, ILiveInfo listener) {
        mOpenLiveInfo = listener;
        openLiveFromWebview(title, notify);
    }

    public void openLiveFromWebview(String title, String description) {
        if (LiveBroadcastManager.instance().getLiveBroadcastStatus() == LiveBroadcastManager.STATUS_ERROR) {
            LiveBroadcastManager.instance().reset();
        }
        startLiveBroadcast(mContext, title, description);
    }

    public void stopLive(ILiveInfo listener) {
        mStopLiveInfo = listener;
        stopLiveBroadcast();
    }

    public void setActivityStart(boolean start) {
        mActivityStart = start;
    }

    public boolean isActivityStart() {
        return mActivityStart;
    }
}
