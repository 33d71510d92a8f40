/*
 * Runs in the live-broadcast process as an IPC service that turns named client requests into
 * live-streaming actions and turns local live events into push packets for client processes.
 * handleClientMessage matches each request name and its Bundle parameters to calls on
 * BridgeManager, LiveBroadcastManager, BrowserManager or LiveManager. The listener methods this
 * class implements go the other way: each builds a Bundle and sends it through IPCServerManager as
 * a named push packet. Start and end live events come from RxBus. They are subscribed only in
 * process type 2, on a webviewOpenLive request, and the two subscription holders and flags track
 * them until onUnRegisterService drops them.
 */
package com.tencent.qgame.livesdk.ipc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.bugly.msdk.crashreport.CrashReport;
import com.tencent.qgame.component.utils.Checker;
import com.tencent.qgame.component.utils.RxBus;
import com.tencent.component.webview.ipc.IPCServerManager;
import com.tencent.component.webview.ipc.WebProcessService;
import com.tencent.qgame.live.data.model.VideoLatestDanmakus;
import com.tencent.qgame.live.listener.ErrorCodeListener;
import com.tencent.qgame.live.listener.OnLiveStatusChangedListener;
import com.tencent.qgame.live.media.MediaTypeConstant;
import com.tencent.qgame.live.media.audio.IPCApolloEvent;
import com.tencent.qgame.live.presentation.LiveDataManager;
import com.tencent.qgame.live.rxevent.EndLiveEvent;
import com.tencent.qgame.live.rxevent.StartLiveEvent;
import com.tencent.qgame.live.startup.director.LiveManager;
import com.tencent.qgame.live.util.LiveLog;
import com.tencent.qgame.live.util.LiveMonitor;
import com.tencent.qgame.livesdk.bridge.IDanmakuListener;
import com.tencent.qgame.livesdk.live_media.LiveBroadcastManager;
import com.tencent.qgame.livesdk.webview.BrowserManager;
import com.tencent.qgame.livesdk.webview.ShareContent;
import com.tencent.qgame.livesdk.widget.WidgetManager;

import java.nio.ByteBuffer;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 直播流程处理
 */
public class LiveProcessService extends WebProcessService implements OnLiveStatusChangedListener,
        ErrorCodeListener ,IDanmakuListener ,IPCShareListener ,IPCWebViewStatusListener ,IPCPushListener ,IPCApolloEvent {

    private static final String TAG = LiveProcessService.class.getSimpleName();

    /**
     * Holds the RxBus StartLiveEvent subscription. onUnRegisterService calls clear() rather than
     * unsubscribe(), because in RxJava 1 a cleared composite still accepts new subscriptions,
     * while an unsubscribed one would cancel every later add at once.
     */
    private CompositeSubscription startLiveSubscriber = new CompositeSubscription();
    /**
     * Holds the RxBus EndLiveEvent subscription and follows the same clear-and-reuse rule as
     * startLiveSubscriber.
     */
    private CompositeSubscription endLiveSubscriber = new CompositeSubscription();
    //防止重复注册开始直播事件
    private volatile boolean isStartLiveRegiste = false;
    //防止重复注册结束直播事件
    private volatile boolean isEndLiveRegiste = false;

    /**
     * Only process type 2 registers this service as BridgeManager's push listener, so only then
     * can BridgeManager reach the IPCPushListener methods below. Other process types hook up
     * nothing here.
     */
    @Override
    public void onRegisterService() {
        if(LiveProcessManager.getInstance().getProcessType() == 2){
            //监听Push事件
            BridgeManager.getInstance().setPushListener(this);
        }
    }

    @Override
    public void onUnRegisterService() {
        // 退订开播/停播事件；下次webviewOpenLive会重新订阅
        startLiveSubscriber.clear();
        endLiveSubscriber.clear();
        // If these flags were not reset, initStartLiveListener and initEndLiveEvent would skip
        // subscribing again, and start/end events would no longer be pushed after the service is
        // registered again.
        isStartLiveRegiste = false;
        isEndLiveRegiste = false;
    }

    /**
     * Checks the request name against each string with exact, case-sensitive equals in one if-else
     * chain. A null, empty or unknown name does nothing. Most branches that read params do nothing
     * when params is null; setup only logs in that case.
     */
    @Override
    public void handleClientMessage(final String requestName, final Bundle params) {
        if(!TextUtils.isEmpty(requestName)){
            if(requestName.equals("setup")){
                if(params != null){
                    // With no captureType key, the default is video capture OR audio capture. The
                    // test below ANDs the value with each of three audio flags, so any one of
                    // those bits is enough to register.
                    int captureType = params.getInt("captureType", MediaTypeConstant.CAPTURE_TYPE_VIDEO_CAPTURE | MediaTypeConstant.CAPTURE_TYPE_AUDIO_CAPTURE);
                    // Once registered, LiveManager's Apollo callbacks reach setup(), start(),
                    // stop() and reset() below, which push one packet each to clients.
                    if((MediaTypeConstant.CAPTURE_TYPE_AUDIO_APOLLO_VOICE & captureType) !=0 || (MediaTypeConstant.CAPTURE_TYPE_AUDIO_CUSTOM & captureType) !=0 || (MediaTypeConstant.CAPTURE_TYPE_GCLOUD_VOICE & captureType) !=0){
                        //仅上述音频采集类型需透传状态
                        LiveManager.getInstance().setIPCApolloEvent(this);
                    }
                    LiveLog.d(TAG,"wnsId=",params.getString("wnsId",""));
                    // init receives the captureType that the Apollo check above used.
                    BridgeManager.getInstance().init(getBaseContext(),params.getString("gameId",""),
                            params.getString("wnsId",""),params.getInt("screenWidth",0),
                            params.getInt("screenHeight",0),captureType,
                            params.getInt("sampleRateInHz",LiveBroadcastManager.SAMPLE_RATE_TYPE_44100), params.getInt("environment", 0),false);
                    // setup follows init, so it runs only after BridgeManager has the game id,
                    // screen size, capture type, sample rate and environment. Missing keys fall
                    // back to "", 0 or the 44100 sample-rate constant.
                    BridgeManager.getInstance().setup(null);
                    // environment is read with default 0, so a missing key gives a non-debug Bugly
                    // report. Only 1 or 2 turns on debug mode.
                    initBuglyReport(params.getInt("environment", 0) == 1 || params.getInt("environment", 0) == 2);
                }else {
                    LiveLog.d(TAG,"please init setup");
                }
            }else if(requestName.equals("initPrivacyMode")){
                if(params != null) {
                    String uri = params.getString("privacyUri", "");
                    String notice = params.getString("privacyNotice", "");
                    // Privacy mode starts only with a non-empty URI. The notice may be empty and
                    // is still passed on.
                    if (!TextUtils.isEmpty(uri)) {
                        BridgeManager.getInstance().initPrivacyMode(uri, notice);
                    }
                }
            }else if(requestName.equals("tearDown")){
                //进程需要结束
                android.os.Process.killProcess(android.os.Process.myPid());
            }else if(requestName.equals("sendAudioData")){
                // A missing or null bigData array is dropped without notice. ByteBuffer.wrap
                // shares the array instead of copying it.
                if(params!=null && params.getByteArray("bigData")!=null){
                    LiveManager.getInstance().sendAudioData(ByteBuffer.wrap(params.getByteArray("bigData")));
                }
            }else if(requestName.equals("reset")){
                BridgeManager.getInstance().reset();
            } else if(requestName.equals("startLive")) {
                if(params !=null){
                    // Title and description default to "" when the keys are absent.
                    String title = params.getString("title", "");
                    String description = params.getString("description", "");
                    BridgeManager.getInstance().startLiveBroadcast(getBaseContext(), title, description);
                }
            }else if(requestName.equals("endLive")) {
                BridgeManager.getInstance().stopLiveBroadcast();
            }else if(requestName.equals("pauseLive")){
                // Pausing is skipped only when all three hold: isNeedJudge is true, the process
                // type is 1, and the BridgeManager activity has started. For example, isNeedJudge
                // true in process type 2 still pauses, and null params always pause.
                if(params!=null && params.getBoolean("isNeedJudge")
                        && LiveProcessManager.getInstance().getProcessType() == 1
                        && BridgeManager.getInstance().isActivityStart()){
                    LiveLog.d(TAG,"Webview is start, do not pause");
                }else{
                    BridgeManager.getInstance().pauseLiveBroadcast(false,2);
                }
            }else if(requestName.equals("resumeLive")){
                BridgeManager.getInstance().resumeLiveBroadcast();
            }else if(requestName.equals("frameUpdate")){
                BridgeManager.getInstance().frameUpdated();
            }else if(requestName.equals("updateUserAccount")){
                //更新用户登录态
                if(params!=null){
                    // Missing keys reach updateUserAccount as loginType 0 and null strings. No
                    // check is made here.
                    BridgeManager.getInstance().updateUserAccount(params.getInt("loginType"),
                            params.getString("appId"),
                            params.getString("openId"),
                            params.getString("accessToken"));
                }
            }else if(requestName.equals("setLiveStatusChangedListener")){
                //监听直播状态onLiveStatusChange
                LiveBroadcastManager.instance().setLiveStatusChangedListener(this);
            }else if(requestName.equals("setErrorCodeListener")){
                //监听直播错误状态onResult
                LiveBroadcastManager.instance().setErrorCodeListener(this);
            } else if (requestName.equals("CommentReceiveListener")){
                // The comment-receive listener is cleared and this service becomes the danmaku
                // load listener, so loaded danmaku reach onDanmakuLoaded and are pushed.
                // handleLiveWidget can later swap in the widget as that listener.
                LiveBroadcastManager.instance().setCommentReceiveListener(null);
                LiveBroadcastManager.instance().setmDanmakuLoadListener(this);
            } else if(requestName.equals("setShareListener")){
                LiveBroadcastManager.instance().setIpcShareListener(this);
            } else if(requestName.equals("shareLiveBroadcast")){
                BridgeManager.getInstance().shareLiveBroadcast();
            } else if(requestName.equals("webviewStatusChanged")){
                // This request only registers the listener. The status itself arrives later
                // through onWebViewStatusChanged.
                BrowserManager.getInstance().setIpcWebViewStatusListener(this);
            } else if(requestName.equals("showCamera")){
                BridgeManager.getInstance().showCamera();
            } else if(requestName.equals("hideCamera")){
                BridgeManager.getInstance().hideCamera();
            } else if (requestName.equals("setDanmakuEnable")) {
                if (params != null) {
                    // A missing key reads as false. Enabling creates the live widget, but
                    // disabling does not destroy it here; handleLiveWidget destroys it when the
                    // broadcast ends or fails.
                    boolean isEnable = params.getBoolean("danmakuEnable");
                    BridgeManager.getInstance().setDanmakuEnabled(isEnable);
                    LiveLog.d(TAG, "isEnable=" + isEnable);
                    if (isEnable) {
                        BridgeManager.getInstance().createLiveWidget();
                    }
                }
            } else if(requestName.equals("setEnvironmentType")){
                if(params != null){
                    // A missing environmentType key is passed as 0.
                    BridgeManager.getInstance().setEnvironmentType(params.getInt("environmentType"));
                }
            }else if(requestName.equals("testBuglyReport")){
                // Throws a test Java crash through Bugly, so the live process goes down on
                // purpose.
                CrashReport.testJavaCrash();
            }else if(requestName.equals("doOnCreate")){
                BrowserManager.getInstance().doOnCreate();
            }else if(requestName.equals("doOnResume")){
                BrowserManager.getInstance().doOnResume();
            }else if(requestName.equals("doOnPause")){
                BrowserManager.getInstance().doOnPause();
            }else if(requestName.equals("doOnDestroy")){
                BrowserManager.getInstance().doOnDestroy();
            }else if(requestName.equals("doOnBackPressed")){
                BrowserManager.getInstance().doOnBackPressed();
            }else if(requestName.equals("setShareInfo")){
                if(params != null) {
                    // Any of the four share strings may be null if absent. The ShareContent is
                    // handed to LiveBroadcastManager, and the result can come back through share()
                    // as a push_shareInfo packet.
                    LiveBroadcastManager.instance().shareLiveBroadcast(new ShareContent(params.getString("shareTitle"),params.getString("shareDescription"),
                            params.getString("shareTargetUrl"),params.getString("shareImageUrl")));
                }
            }else if (requestName.equals("webviewOpenLive")){
                if(params!=null){
                    // Repeated webviewOpenLive requests do not subscribe twice, because the init
                    // methods check their flags first.
                    if (LiveProcessManager.getInstance().getProcessType() == 2) {
                        initStartLiveListener();
                        initEndLiveEvent();
                    }
                    BridgeManager.getInstance().openLiveFromWebview(params.getString("title", ""),
                            params.getString("description", ""));
                }
            }else if(requestName.equals("webviewStopLive")){
                LiveBroadcastManager.instance().stopLiveBroadcast();
            }else if(requestName.equals("webviewLiveStatus")){
                // The answer goes out as a push_webviewLiveStatus packet, not as a return value.
                // pid is "" when there is no current live info.
                Bundle pushBudnle = new Bundle();
                pushBudnle.putBoolean("isLive", LiveBroadcastManager.instance().isLive() );
                pushBudnle.putString("pid", LiveDataManager.getInstance().getCurrentLiveInfo() != null ? LiveDataManager.getInstance().getCurrentLiveInfo().pid : "");
                IPCServerManager.getInstance().onPushEvent(IPCServerManager.getInstance().buildIPCPushPacket("push_webviewLiveStatus", pushBudnle));
            } else if(requestName.equals("responseWebviewLiveStatus")){
                // Passes a client's reply to the ILiveStatus listener that BridgeManager is
                // holding. The reply is dropped when no listener is set or params is null; a
                // missing isLive reads as false.
                BridgeManager.ILiveStatus liveStatusListener = BridgeManager.getInstance().getLiveStatusListener();
                if(liveStatusListener != null && params !=null){
                    liveStatusListener.onLiveStatus(params.getBoolean("isLive"),params.getString("pid"));
                }
            }
        }
    }

    /**
     * Process info is saved first, because killProcess ends this process at once and nothing after
     * it would run.
     */
    @Override
    public void onClientDied() {
        //进程将被结束后保存数据
        LiveMonitor.getInstance().saveProcessInfo(getApplicationContext(),1);
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    /**
     * 初始化开始直播事件监听器
     */
    private void initStartLiveListener() {
        // The flag is set before subscribing, so later calls skip subscribing until
        // onUnRegisterService resets it.
        if(!isStartLiveRegiste){
            isStartLiveRegiste = true;
            startLiveSubscriber.add(
                    RxBus.getInstance().toObservable(StartLiveEvent.class)
                            .subscribe(new Action1<StartLiveEvent>() {
                                @Override
                                public void call(StartLiveEvent startLiveEvent) {
                                    String event = startLiveEvent.getType();
                                    LiveLog.i(TAG, "event=" , event);
                                    // Only the "start_live_event" type is forwarded. Other types
                                    // are logged and dropped.
                                    if ("start_live_event".equals(event)) {
                                        onPushStartLive(startLiveEvent.getErrorCode(), startLiveEvent.getErrorMsg());
                                    }
                                }
                            })
            );
        }
    }

    /**
     * 初始化结束直播事件监听器
     */
    private void initEndLiveEvent() {
        if(!isEndLiveRegiste){
            isEndLiveRegiste = true;
            endLiveSubscriber.add(
                    RxBus.getInstance().toObservable(EndLiveEvent.class)
                            .subscribe(new Action1<EndLiveEvent>() {
                                @Override
                                public void call(EndLiveEvent endLiveEvent) {
                                    String event = endLiveEvent.getType();
                                    LiveLog.i(TAG, "event=" , event);
                                    // Only "end_live_event" is forwarded, together with the
                                    // event's error code, message and pid.
                                    if ("end_live_event".equals(event)) {
                                        onPushEndlLive(endLiveEvent.getErrorCode(), endLiveEvent.getErrorMsg(), endLiveEvent.getPid());
                                    }
                                }
                            })
            );
        }
    }

    /**
     * 错误状态通知{@link com.tencent.qgame.live.listener.ErrorCodeListener#onResult(int, String)}，需要其他进程感知，发出IPC push事件
     * @param errorCode 返回错误码
     * @param errorMessage 返回错误信息
     */
    @Override
    public void onResult(int errorCode, String errorMessage) {
        // Clients tell this packet apart from push_startLiveInfo, which uses the same
        // errorCode/errorMessage keys, only by the packet name.
        LiveLog.d(TAG, "errorCode=" , errorCode, "errorMessage" , errorMessage);
        Bundle bundle = new Bundle();
        bundle.putInt("errorCode", errorCode);
        bundle.putString("errorMessage", errorMessage);
        IPCServerManager.getInstance().onPushEvent(IPCServerManager.getInstance().buildIPCPushPacket("push_errorCodeChanged", bundle));
    }

    /**
     * 直播状态通知 {@link OnLiveStatusChangedListener#onLiveStatusChanged(int)}，需要其他进程感知，发出IPC push事件
     * @param status 返回直播状态
     */
    @Override
    public void onLiveStatusChanged(int status) {
        LiveLog.d(TAG, "onLiveStatusChanged=", status);
        // Widget changes happen before the push, so the camera and widget are already updated when
        // clients hear the new status.
        handleLiveWidget(status);
        Bundle bundle = new Bundle();
        bundle.putInt("liveState", status);
        IPCServerManager.getInstance().onPushEvent(IPCServerManager.getInstance().buildIPCPushPacket("push_liveStateChanged", bundle));
    }

    /**
     * 处理直播侧widget
     * @param status 直播状态
     */
    private void handleLiveWidget(int status) {
        // When the broadcast ends or fails, the camera is always hidden, and the widget is
        // destroyed only if danmaku is enabled. On STATUS_LIVE with danmaku enabled, a widget
        // present and an empty program id, the widget is bound to the current pid and shown.
        boolean mIsDanmakuEnabled = LiveBroadcastManager.instance().getDanmakuEnabled();
        LiveLog.d(TAG, "mIsDanmakuEnabled=" , mIsDanmakuEnabled);
        if(status == LiveBroadcastManager.STATUS_ENDED || status == LiveBroadcastManager.STATUS_ERROR) {
            LiveBroadcastManager.instance().hideCamera();
            if(mIsDanmakuEnabled) {
                LiveLog.d(TAG, "destroy Widget");
                WidgetManager.getInstance().destroyWidget();
            }
        }
        if(status == LiveBroadcastManager.STATUS_LIVE && mIsDanmakuEnabled && WidgetManager.getInstance().getWidget() != null && Checker.isEmpty(WidgetManager.getInstance().getWidget().getProgramId())) {
            boolean isLive = LiveBroadcastManager.instance().isLive();
            // getCurrentLiveInfo() is read twice; when it is null, pid becomes "".
            String pid = LiveDataManager.getInstance().getCurrentLiveInfo() != null ? LiveDataManager.getInstance().getCurrentLiveInfo().pid : "";
            // An empty pid still passes this check, because only null is excluded. The widget is
            // then set up with "" as its program id.
            if(isLive && pid != null) {
                Intent extras = new Intent();
                extras.putExtra("KeyProgramId", pid);
                WidgetManager.getInstance().initWidget(extras);
                // The widget replaces any earlier danmaku load listener, including this service if
                // a CommentReceiveListener request set it. From then on danmaku go to the widget
                // instead of onDanmakuLoaded.
                LiveBroadcastManager.instance().setmDanmakuLoadListener(WidgetManager.getInstance().getWidget());
                LiveLog.d(TAG, "show Widget");
                WidgetManager.getInstance().showWidget();
                }
            }
    }

    /**
     * 弹幕通知 {@link IDanmakuListener#onDanmakuLoaded(String, long, VideoLatestDanmakus)}，需要其他进程感知，发出IPC push事件
     * @param pid 直播id
     * @param scenes 场景
     * @param detail 弹幕详情
     */
    @Override
    public void onDanmakuLoaded(String pid, long scenes, VideoLatestDanmakus detail) {
        // detail is put in as a Serializable, so the receiving process has to deserialize it under
        // the "danmaku" key.
        Bundle bundle = new Bundle();
        bundle.putString("pid",pid);
        bundle.putLong("scenes",scenes);
        bundle.putSerializable("danmaku",detail);
        IPCServerManager.getInstance().onPushEvent(IPCServerManager.getInstance().buildIPCPushPacket("push_danmakuOnLoaded", bundle));
    }

    /**
     * 分享监听 {@link IPCShareListener#share(ShareContent)} 需要其他进程感知，发出IPC push事件
     * @param content 返回系列化的ShareContent对象，其他进程需要解序列化
     */
    @Override
    public void share(ShareContent content){
        // ShareContent travels as a Serializable under "share", and the client rebuilds it on the
        // other side.
        Bundle bundle = new Bundle();
        bundle.putSerializable("share",content);
        IPCServerManager.getInstance().onPushEvent(IPCServerManager.getInstance().buildIPCPushPacket("push_shareInfo", bundle));
    }

    /**
     * webview状态监听 {@link IPCWebViewStatusListener#onWebViewStatusChanged(int)} 需要其他进程感知，发出IPC push事件
     * @param status webview状态
     */
    @Override
    public void onWebViewStatusChanged(int status){
        // The raw webview status int is passed on unchanged under "webviewStatus".
        Bundle bundle = new Bundle();
        bundle.putInt("webviewStatus",status);
        IPCServerManager.getInstance().onPushEvent(IPCServerManager.getInstance().buildIPCPushPacket("push_webviewStatusChanged", bundle));
    }

    /**
     * {@link IPCPushListener#onPushStartLive(int, String)}接收事件
     * @param code 错误码
     * @param msg 错误信息
     */
    @Override
    public void onPushStartLive(int code, String msg){
        LiveLog.d(TAG, "onPushStartLive...code=" , code, "msg" , msg);
        // Called from the StartLiveEvent subscription and, in process type 2, possibly from
        // BridgeManager as push listener. Both paths produce the same push_startLiveInfo packet.
        Bundle bundle = new Bundle();
        bundle.putInt("errorCode", code);
        bundle.putString("errorMessage", msg);
        IPCServerManager.getInstance().onPushEvent(IPCServerManager.getInstance().buildIPCPushPacket("push_startLiveInfo", bundle));
    }

    /**
     * {@link IPCPushListener#onPushEndlLive(int, String, String)}接收事件
     * @param code 错误码
     * @param msg 错误信息
     * @param pid 直播id
     */
    @Override
    public void onPushEndlLive(int code, String msg, String pid){
        LiveLog.d(TAG, "onPushEndlLive...code=" , code, "msg=" , msg, "pid=", pid);
        // Same layout as the start packet, plus the ended broadcast's pid.
        Bundle bundle = new Bundle();
        bundle.putInt("errorCode", code);
        bundle.putString("errorMessage", msg);
        bundle.putString("pid", pid);
        IPCServerManager.getInstance().onPushEvent(IPCServerManager.getInstance().buildIPCPushPacket("push_endLiveInfo", bundle));
    }

    /**
     * {@link IPCPushListener#onPushPauseLive()}接收事件
     */
    @Override
    public void onPushPauseLive(){
        // The bundle is empty; the packet name alone tells the client the broadcast paused.
        Bundle bundle = new Bundle();
        IPCServerManager.getInstance().onPushEvent(IPCServerManager.getInstance().buildIPCPushPacket("push_pauseLive", bundle));
    }


    // IPCApolloEvent Listener
    @Override
    public void setup(){
        // The Apollo packets carry empty bundles, so each lifecycle stage is told apart by its
        // packet name only.
        Bundle bundle = new Bundle();
        IPCServerManager.getInstance().onPushEvent(IPCServerManager.getInstance().buildIPCPushPacket("push_apolloSetup", bundle));
    }
    @Override
    public void start(){
        Bundle bundle = new Bundle();
        IPCServerManager.getInstance().onPushEvent(IPCServerManager.getInstance().buildIPCPushPacket("push_apolloStart", bundle));
    }
    @Override
    public void stop(){
        Bundle bundle = new Bundle();
        IPCServerManager.getInstance().onPushEvent(IPCServerManager.getInstance().buildIPCPushPacket("push_apolloStop", bundle));
    }
    @Override
    public void reset(){
        Bundle bundle = new Bundle();
        IPCServerManager.getInstance().onPushEvent(IPCServerManager.getInstance().buildIPCPushPacket("push_apolloReset", bundle));
    }

    /**
     * 初始化腾讯Bugly上报
     */
    private void initBuglyReport(final boolean isDebug) {
        // Posting to the main looper makes Bugly start on the main thread whatever thread
        // delivered the setup request. handleClientMessage returns before the init has run.
        Handler handle = new Handler(getMainLooper());
        handle.post(new Runnable() {
            @Override
            public void run() {
                LiveLog.d(TAG, "init Bugly Report isDebug " + isDebug);
                // isDebug comes from the environment check in the setup branch.
                CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", isDebug);
            }
        });
    }
}
