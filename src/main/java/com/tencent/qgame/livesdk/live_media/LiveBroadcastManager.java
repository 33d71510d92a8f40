/*
 * Runs one broadcast at a time as a process-wide singleton whose status field gates every public
 * action. startLiveBroadcast chains an ApplyLive request into LiveDataManager.startLive, and the
 * outcome lands in onStarted or onStartFailed. Both of these go through setStatus, so the status
 * listener and RxBus both hear of it. While the broadcast is live, a Runnable on a main-looper
 * Handler fetches comments and re-posts itself; stopLiveBroadcast and reset cancel it. Each
 * listener is a plain field filled by its setter, and a null listener just means that callback is
 * skipped.
 */
package com.tencent.qgame.livesdk.live_media;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.qgame.component.utils.RxBus;
import com.tencent.qgame.component.wns.exception.WnsException;
import com.tencent.qgame.live.LiveSdkManager;
import com.tencent.qgame.live.data.model.LiveApplyRspInfo;
import com.tencent.qgame.live.data.model.ModelConfig;
import com.tencent.qgame.live.data.model.VideoLatestDanmakus;
import com.tencent.qgame.live.domain.interactor.ApplyLive;
import com.tencent.qgame.live.domain.interactor.GetLatestDanmaks;
import com.tencent.qgame.live.listener.ErrorCodeListener;
import com.tencent.qgame.live.listener.LiveStartingListener;
import com.tencent.qgame.live.listener.LiveStoppingListener;
import com.tencent.qgame.live.listener.OnLiveStatusChangedListener;
import com.tencent.qgame.live.presentation.LiveDataManager;
import com.tencent.qgame.live.rxevent.EndLiveEvent;
import com.tencent.qgame.live.rxevent.StartLiveEvent;
import com.tencent.qgame.live.startup.director.LiveManager;
import com.tencent.qgame.live.util.LiveLog;
import com.tencent.qgame.livesdk.bridge.CommentReceiveListener;
import com.tencent.qgame.livesdk.bridge.IDanmakuListener;
import com.tencent.qgame.livesdk.bridge.ShareListener;
import com.tencent.qgame.livesdk.bridge.UserAccountListener;
import com.tencent.qgame.livesdk.ipc.IPCShareListener;
import com.tencent.qgame.livesdk.webview.AccountManager;
import com.tencent.qgame.livesdk.webview.LoginListener;
import com.tencent.qgame.livesdk.webview.ShareContent;

import rx.Subscriber;

/**
 * 直播的总流程：申请直播 -> 开始推流 -> 通知开播，结束时停推流并通知结束；直播中定时拉弹幕。
 * 状态：0空闲，1开播中，4直播中，8已结束，9出错结束（需要reset后才能再开播）。
 */
public class LiveBroadcastManager {
    private static final String TAG = "LiveBroadcastManager";

    public static final int SAMPLE_RATE_TYPE_16000 = 16000;
    public static final int SAMPLE_RATE_TYPE_44100 = 44100;

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_STARTING = 1;
    public static final int STATUS_LIVE = 4;
    public static final int STATUS_ENDED = 8;
    public static final int STATUS_ERROR = 9;

    /**
     * Error code reported when the apply request fails with anything other than a WnsException,
     * which carries its own code.
     */
    private static final int UNKNOWN_ERROR = 300000;
    /**
     * Delay in milliseconds before the next comment fetch is posted, so while live a new fetch
     * starts every 3 seconds.
     */
    private static final long DANMAKU_INTERVAL = 3000;

    private static final LiveBroadcastManager INSTANCE = new LiveBroadcastManager();

    /**
     * Bound to the main looper, so the comment poll and its re-posts run on the UI thread no
     * matter which thread started the broadcast.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because request callbacks may write it on other threads while callers read it
     * through getLiveBroadcastStatus or isLive.
     */
    private volatile int mStatus = STATUS_IDLE;
    private volatile int mErrorCode;
    private String mGameId;
    private boolean mDanmakuEnabled = true;
    /**
     * Cursor for comment fetches. It is set to 0 on each successful start, replaced by nextIndex
     * from every successful reply, and passed into the next fetch.
     */
    private long mDanmakuIndex;

    private UserAccountListener mUserAccountListener;
    private CommentReceiveListener mCommentReceiveListener;
    private OnLiveStatusChangedListener mLiveStatusChangedListener;
    private ShareListener mShareListener;
    private ErrorCodeListener mErrorCodeListener;
    private IDanmakuListener mDanmakuLoadListener;
    private IPCShareListener mIpcShareListener;
    private LoginListener mLoginListener;

    /**
     * Kept as a single instance so that removeCallbacks can cancel exactly the pending poll.
     */
    private final Runnable mDanmakuPoll = new Runnable() {
        @Override
        public void run() {
            loadDanmakus();
        }
    };

    public static LiveBroadcastManager instance() {
        return INSTANCE;
    }

    public String getGameID() {
        return mGameId;
    }

    public void setGameID(String gameId) {
        mGameId = gameId;
    }

    /**
     * True on API 21 (Lollipop) and above; startLiveBroadcast does not check this itself.
     */
    public boolean isLiveBroadcastSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * The result arrives asynchronously, so on return the status is STARTING, not LIVE. The
     * expectDuration value is passed straight into the apply request.
     */
    public void startLiveBroadcast(Context context, final String title, final String desc, final String gameId, int expectDuration) {
        // STATUS_ERROR blocks a start as well, so after a failure nothing starts until reset()
        // sets the status back to IDLE; only IDLE and ENDED let a start through.
        if (mStatus == STATUS_STARTING || mStatus == STATUS_LIVE || mStatus == STATUS_ERROR) {
            LiveLog.d(TAG, "startLiveBroadcast ignored, status=", mStatus);
            return;
        }
        mGameId = gameId;
        // When no openId is known yet, the host is asked for an account, but the start goes on
        // without waiting for the answer.
        if (mUserAccountListener != null && TextUtils.isEmpty(AccountManager.getInstance().getOpenId())) {
            mUserAccountListener.onUserAccountRequest();
        }
        // Set before the request is sent, so a second call arriving meanwhile is rejected by the
        // check above; the previous error code is cleared at the same time.
        mStatus = STATUS_STARTING;
        mErrorCode = 0;
        new ApplyLive(context.getApplicationContext(), title, desc, gameId, expectDuration).execute().subscribe(new Subscriber<LiveApplyRspInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Any throwable other than a WnsException is reported as UNKNOWN_ERROR (300000),
                // together with the exception's message.
                onStartFailed(e instanceof WnsException ? ((WnsException) e).getErrorCode() : UNKNOWN_ERROR, e.getMessage());
            }

            @Override
            public void onNext(final LiveApplyRspInfo info) {
                LiveDataManager data = LiveDataManager.getInstance();
                data.setCurrentLiveInfo(info);
                // Stored before getModelConfigInfo runs below; a reply without a model config
                // leaves the previously stored one in place.
                if (info.modelConfigInfo != null) {
                    data.modelConfig = info.modelConfigInfo;
                }
                // The push pipeline is started on the reply's push URL before
                // LiveDataManager.startLive is called.
                LiveManager.getInstance().start(info.pushUrl);
                ModelConfig config = data.getModelConfigInfo(gameId, LiveSdkManager.getInstance().getApplication());
                // 0 is passed when no user profile has been loaded.
                long bindUin = data.mUserProfile != null ? data.mUserProfile.bindUin : 0;
                data.startLive(info.pid, info.sid, info.pushUrl, info.playUrl, title, desc, gameId, config.resolution, config.codeRate,
                        config.height, config.width, "", 0, new LiveStartingListener() {
                            @Override
                            public void onResult(int code, String msg) {
                                // Code 0 from startLive means success; any other code takes the
                                // same failure path as a failed apply request.
                                if (code == 0) {
                                    onStarted();
                                } else {
                                    onStartFailed(code, msg);
                                }
                            }
                        }, bindUin);
            }
        });
    }

    /**
     * Status becomes LIVE before the event is posted, so RxBus subscribers calling isLive() see
     * true. The comment cursor restarts at 0, and the first fetch is posted at once rather than
     * after the interval.
     */
    private void onStarted() {
        setStatus(STATUS_LIVE);
        RxBus.getInstance().post(new StartLiveEvent("start_live_event", 0, ""));
        mDanmakuIndex = 0;
        mHandler.post(mDanmakuPoll);
    }

    /**
     * Stops the push pipeline, then records the code before calling setStatus. That way a status
     * listener calling getErrorCode inside its callback sees this failure's code. The error
     * listener is told before the status listener.
     */
    private void onStartFailed(int code, String msg) {
        LiveLog.d(TAG, "start failed ", code, " ", msg);
        LiveManager.getInstance().stop();
        mErrorCode = code;
        if (mErrorCodeListener != null) {
            mErrorCodeListener.onResult(code, msg);
        }
        setStatus(STATUS_ERROR);
        RxBus.getInstance().post(new StartLiveEvent("start_live_event", code, msg));
    }

    /**
     * The only path that notifies the status listener; reset() assigns mStatus directly and
     * notifies no one.
     */
    private void setStatus(int status) {
        mStatus = status;
        if (mLiveStatusChangedListener != null) {
            mLiveStatusChangedListener.onLiveStatusChanged(status);
        }
    }

    /**
     * Acts only while LIVE. The status stays LIVE until endLive answers, then becomes ENDED
     * whether the returned code is 0 or not.
     */
    public void stopLiveBroadcast() {
        if (mStatus != STATUS_LIVE) {
            LiveLog.d(TAG, "stopLiveBroadcast ignored, status=", mStatus);
            return;
        }
        // Polling is cancelled first, so no comment fetch starts after the push has stopped.
        mHandler.removeCallbacks(mDanmakuPoll);
        LiveManager.getInstance().stop();
        final LiveApplyRspInfo info = LiveDataManager.getInstance().getCurrentLiveInfo();
        // With no stored apply info, the end request and the EndLiveEvent both use an empty pid.
        final String pid = info != null ? info.pid : "";
        LiveDataManager.getInstance().endLive(pid, new LiveStoppingListener() {
            @Override
            public void onResult(int code, String msg) {
                // A non-zero code is recorded and passed to the error listener, yet the broadcast
                // still counts as ended.
                if (code != 0) {
                    mErrorCode = code;
                    if (mErrorCodeListener != null) {
                        mErrorCodeListener.onResult(code, msg);
                    }
                }
                setStatus(STATUS_ENDED);
                RxBus.getInstance().post(new EndLiveEvent("end_live_event", code, msg, pid));
            }
        });
    }

    /**
     * Returns to IDLE from any state and clears the poll, the push pipeline, the stored apply info
     * and the error code. It is the way out of STATUS_ERROR, which startLiveBroadcast refuses.
     */
    public void reset() {
        mHandler.removeCallbacks(mDanmakuPoll);
        LiveManager.getInstance().reset();
        LiveDataManager.getInstance().setCurrentLiveInfo(null);
        mStatus = STATUS_IDLE;
        mErrorCode = 0;
    }

    public int getLiveBroadcastStatus() {
        return mStatus;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public boolean isLive() {
        return mStatus == STATUS_LIVE;
    }

    /**
     * Each run first checks for LIVE status and stored apply info; returning early here also skips
     * the re-post at the end, which is what ends the polling loop.
     */
    private void loadDanmakus() {
        final LiveApplyRspInfo info = LiveDataManager.getInstance().getCurrentLiveInfo();
        if (!isLive() || info == null) {
            return;
        }
        // Asks for comments of the current broadcast's pid, starting at the current cursor.
        new GetLatestDanmaks(info.pid, mDanmakuIndex, 1024).execute().subscribe(new Subscriber<VideoLatestDanmakus>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed fetch is only logged; the cursor is left unchanged, so the next run
                // asks again from the same position.
                LiveLog.d(TAG, "getLatestDanmakus error ", e.getMessage());
            }

            @Override
            public void onNext(VideoLatestDanmakus result) {
                // The cursor and the stored result are updated even while comments are disabled,
                // so re-enabling does not replay comments that arrived in the meantime.
                mDanmakuIndex = result.nextIndex;
                LiveDataManager.getInstance().videoLatestDanmakus = result;
                // An empty batch notifies no one. A non-empty batch goes whole to the danmaku
                // listener, then one comment at a time to the comment listener.
                if (mDanmakuEnabled && !result.danmakus.isEmpty()) {
                    if (mDanmakuLoadListener != null) {
                        mDanmakuLoadListener.onDanmakuLoaded(info.pid, 0, result);
                    }
                    if (mCommentReceiveListener != null) {
                        for (VideoLatestDanmakus.Danmaku danmaku : result.danmakus) {
                            mCommentReceiveListener.onCommentReceive(danmaku.nick, danmaku.msg);
                        }
                    }
                }
            }
        });
        // Re-posted without waiting for the fetch to answer, so fetches are spaced 3000 ms apart
        // by their start time, not by their reply.
        mHandler.postDelayed(mDanmakuPoll, DANMAKU_INTERVAL);
    }

    /**
     * When both are set, the in-process share listener gets the content's fields first and the IPC
     * share listener then gets the whole object.
     */
    public void shareLiveBroadcast(ShareContent content) {
        if (mShareListener != null) {
            mShareListener.onShare(content.title, content.description, content.targetUrl, content.imageUrl);
        }
        if (mIpcShareListener != null) {
            mIpcShareListener.share(content);
        }
    }

    /**
     * Pushes the current openId into LiveDataManager and requests config for the game id last
     * stored by setGameID or startLiveBroadcast, then tells the login listener.
     */
    public void updateUserAccount() {
        String openId = AccountManager.getInstance().getOpenId();
        LiveDataManager.getInstance().updateAccount(openId);
        LiveDataManager.getInstance().dealConfigRequest(mGameId, openId);
        if (mLoginListener != null) {
            mLoginListener.onLoginFinished();
        }
    }

    /**
     * Disabling only mutes listener callbacks; polling and cursor updates carry on while live.
     */
    public void setDanmakuEnabled(boolean enabled) {
        mDanmakuEnabled = enabled;
    }

    public boolean getDanmakuEnabled() {
        return mDanmakuEnabled;
    }

    public void showCamera() {
        // the camera preview belongs to the capture pipeline, a device part (see LiveManager)
    }

    public void hideCamera() {
        // the camera preview belongs to the capture pipeline, a device part (see LiveManager)
    }

    public void setIsLandscape(boolean isLandscape) {
        // the push orientation belongs to the capture pipeline, a device part (see LiveManager)
    }

    public void setUserAccountListener(UserAccountListener listener) {
        mUserAccountListener = listener;
    }

    public void setCommentReceiveListener(CommentReceiveListener listener) {
        mCommentReceiveListener = listener;
    }

    public void setLiveStatusChangedListener(OnLiveStatusChangedListener listener) {
        mLiveStatusChangedListener = listener;
    }

    public void setShareListener(ShareListener listener) {
        mShareListener = listener;
    }

    public void setErrorCodeListener(ErrorCodeListener listener) {
        mErrorCodeListener = listener;
    }

    public void setmDanmakuLoadListener(IDanmakuListener listener) {
        mDanmakuLoadListener = listener;
    }

    public void setIpcShareListener(IPCShareListener listener) {
        mIpcShareListener = listener;
    }

    public CommentReceiveListener getCommentReceiveListener() {
        return mCommentReceiveListener;
    }

    public OnLiveStatusChangedListener getLiveStatusChangedListener() {
        return mLiveStatusChangedListener;
    }

    public ErrorCodeListener getErrorCodeListener() {
        return mErrorCodeListener;
    }

    public void setLoginListener(LoginListener listener) {
        mLoginListener = listener;
    }
}
