/*
 * Provides the game-engine entry point to the live SDK. The constructor validates its arguments,
 * stores the screen and capture settings, sets the global public-release flag and initializes the
 * BridgeManager singleton, to which most calls are then forwarded. Listener setters and account
 * updates also go to LiveBroadcastManager. Status and error queries pick their source by whether
 * the current process is the live process. Web pages open either as a BrowserActivity or as an
 * in-game window through BrowserManager. Video playback needs setVideoTexture, then
 * initVideoPlayer, before updateTexture, playVideo or stopVideo do anything.
 */
package com.tencent.qgame.livesdk.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.qgame.component.utils.DeviceInfoUtil;
import com.tencent.qgame.live.LiveSdkManager;
import com.tencent.qgame.live.data.model.ModelConfig;
import com.tencent.qgame.live.listener.ErrorCodeListener;
import com.tencent.qgame.live.listener.OnLiveStatusChangedListener;
import com.tencent.qgame.live.media.MediaTypeConstant;
import com.tencent.qgame.live.presentation.LiveDataManager;
import com.tencent.qgame.live.util.LiveLog;
import com.tencent.qgame.livesdk.LiveSdkDataManager;
import com.tencent.qgame.livesdk.ipc.BridgeManager;
import com.tencent.qgame.livesdk.ipc.LiveProcessManager;
import com.tencent.qgame.livesdk.live_media.LiveBroadcastManager;
import com.tencent.qgame.livesdk.player.UnityPlayerManager;
import com.tencent.qgame.livesdk.util.RuntimeHelper;
import com.tencent.qgame.livesdk.webview.AccountManager;
import com.tencent.qgame.livesdk.webview.BrowserActivity;
import com.tencent.qgame.livesdk.webview.BrowserManager;
import com.tencent.qgame.livesdk.widget.WidgetManager;

/**
 * Game live bridge for all game engine.
 */
public class QGameBridge {

    private static final String TAG = "QGameBridge";

    /**
     * Thresholds for isSupportLiveHall: at least 1 GiB (1073741824 bytes) of total memory and 300
     * MiB (314572800 bytes) available; both products fit in int before widening to long.
     */
    private static final long MEMORY_MIN_TOTAL = 1024 * 1024 * 1024;
    private static final long MEMORY_MIN_AVAILABLE = 300 * 1024 * 1024;
    /**
     * Live hall support also needs at least this many free pthread keys, as reported by the native
     * count.
     */
    private static final int WEBVIEW_MIN_PTHREAD_KEY = 20;

    protected BridgeManager mBridgeManager;
    protected BrowserManager mBrowserManager;
    /**
     * Stays null until the first initVideoPlayer call; the playback methods check it and do
     * nothing while it is null.
     */
    protected UnityPlayerManager mUnityPlayerManager;

    protected Context mContext;
    protected String mGameId;
    protected String mWnsId;
    protected int mScreenWidth;
    protected int mScreenHeight;
    protected int mCaptureType;

    /**
     * Recorded by setVideoTexture and read by initVideoPlayer; until set they stay 0.
     */
    protected int mVideoTextureId;
    protected int mVideoWidth;
    protected int mVideoHeight;

    /**
     * Fixed once in the constructor; getLiveBroadcastStatus and getErrorCode use it to ask
     * BridgeManager (true) or LiveBroadcastManager (false).
     */
    private boolean isLiveProcess = false;

    /**
     * Defaults the capture type to both the video and audio bits, so the next constructor reads
     * the sample rate from the game's model config.
     */
    public QGameBridge(Context context, String gameId, String wnsId, int screenWidth, int screenHeight, int environment) {
        this(context, gameId, wnsId, screenWidth, screenHeight, MediaTypeConstant.CAPTURE_TYPE_VIDEO_CAPTURE | MediaTypeConstant.CAPTURE_TYPE_AUDIO_CAPTURE,  environment);
    }

    public QGameBridge(Context context, String gameId, String wnsId, int screenWidth, int screenHeight, int captureType, int environment) {
        // This argument is evaluated before the main constructor's checks run, so the config
        // lookup is skipped for a null context, which the main constructor then rejects. The
        // 16000 Hz constant is used when the audio capture bit is clear.
        this(context, gameId, wnsId, screenWidth, screenHeight, captureType, (captureType & MediaTypeConstant.CAPTURE_TYPE_AUDIO_CAPTURE) != 0 && context != null ? LiveDataManager.getInstance().getModelConfigInfo(gameId, context).soundSampleRate
                                                                                                                                                     : LiveBroadcastManager.SAMPLE_RATE_TYPE_16000, environment);
    }

    /**
     * Validation runs before any field is assigned, so a rejected call stores nothing; an empty
     * game ID is rejected as well as null, while wnsId is not checked and may be null.
     */
    public QGameBridge(Context context, String gameId, String wnsId, int screenWidth, int screenHeight, int captureType, int sampleRateInHz, int environment) {
        LiveLog.d(TAG, "init");
        if (context == null) {
            throw new IllegalArgumentException("Context should not be null!");
        }

        if (TextUtils.isEmpty(gameId)) {
            throw new IllegalArgumentException("Game ID should not be null!");
        }

        if (screenWidth <= 0 || screenHeight <= 0) {
            throw new IllegalArgumentException("Invalid screen size!");
        }
        LiveLog.d(TAG, "captureType = ", captureType, ", sampleRateInHz = ", sampleRateInHz, "environment=", environment);

        // The same values are passed to BridgeManager.init below; the screen size kept here is
        // also used to size the in-game windows and the video player.
        mContext = context;
        mGameId = gameId;
        mWnsId = wnsId;
        mCaptureType = captureType;
        mScreenWidth = screenWidth;
        mScreenHeight = screenHeight;

        // environment 0 is the public release
        LiveSdkManager.IS_PUBLIC_VERSION = (environment == 0);

        // Read before BridgeManager.init so the flag can be handed to it.
        isLiveProcess = LiveProcessManager.getInstance().isLiveProcess();
        LiveLog.d(TAG, "isLiveProcess = ", isLiveProcess);

        mBridgeManager = BridgeManager.getInstance();
        mBridgeManager.init(context, gameId, wnsId, screenWidth, screenHeight, captureType, sampleRateInHz, environment, isLiveProcess);

        mBrowserManager = BrowserManager.getInstance();
    }

    /**
     * Set up only instance.
     *
     * @param accountListener user account info listener
     * @return true success, otherwise failure
     */
    public boolean setup(UserAccountListener accountListener) {
        // Unlike the listener setters, which only log and return on null, setup throws.
        if (accountListener == null) {
            throw new IllegalArgumentException("UserAccountListener should not be null!");
        }
        LiveLog.d(TAG, "setup");
        // The result is whatever BridgeManager.setup reports.
        return mBridgeManager.setup(accountListener);
    }

    /**
     * Whether live broadcasting is supported.
     *
     * @return true success, otherwise failure
     */
    public boolean isLiveBroadcastSupported() {
        LiveLog.d(TAG, "isLiveBroadcastSupported");
        return LiveBroadcastManager.instance().isLiveBroadcastSupported();
    }

    /**
     * A null or empty url means nothing is forwarded; failedTips is passed on unchecked.
     */
    public void initPrivacyMode(String url, String failedTips) {
        LiveLog.d(TAG, "initPrivacyMode uri ", url, ", notice ", failedTips);
        if (!TextUtils.isEmpty(url)) {
            mBridgeManager.initPrivacyMode(url, failedTips);
        }
    }

    /**
     * Tear down only instance.
     */
    public void tearDown() {
        LiveLog.d(TAG, "tearDown");
        mBridgeManager.tearDown();
    }

    /**
     * Reset to initial.
     *
     * @return result of the reset
     */
    public boolean reset() {
        // Forwards without logging, and returns BridgeManager's result unchanged.
        return mBridgeManager.reset();
    }

    /**
     * Start live broadcast.
     *
     * @param title live title
     * @param desc  live description
     * @return always true
     */
    public boolean startLiveBroadcast(String title, String desc) {
        // The return value is true in every case, so it says nothing about whether broadcasting
        // began; getLiveBroadcastStatus and getErrorCode expose the state.
        LiveLog.d(TAG, "startLiveBroadcast");
        mBridgeManager.startLiveBroadcast(mContext, title, desc);
        return true;
    }

    /**
     * Stop live broadcast.
     *
     * @return always true
     */
    public boolean stopLiveBroadcast() {
        LiveLog.d(TAG, "stopLiveBroadcast");
        mBridgeManager.stopLiveBroadcast();
        return true;
    }

    /**
     * Called every frame update.
     */
    public void frameUpdated() {
        // Forwarded only below API 21; on Lollipop and later this method does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mBridgeManager.frameUpdated();
        }
    }

    /**
     * Enter live hall module.
     *
     * @param context context
     */
    public void enterLiveHall(Context context) {
        // Refreshes the URL config for the game ID held by LiveBroadcastManager, not mGameId. It
        // then passes the current account credentials and webviewType 1 as Intent extras to a
        // BrowserActivity showing the live hall URL. A null context only logs.
        if (context != null) {
            LiveLog.d(TAG, "enterLiveHall...");
            LiveSdkDataManager.getInstance().updateUrlConfig(LiveBroadcastManager.instance().getGameID());
            Intent intent = new Intent();
            intent.putExtra("loginType", AccountManager.getInstance().getLoginType());
            intent.putExtra("appId", AccountManager.getInstance().getAppId());
            intent.putExtra("openId", AccountManager.getInstance().getOpenId());
            intent.putExtra("accessToken", AccountManager.getInstance().getAccessToken());
            intent.putExtra("webviewType", 1);
            BrowserActivity.start(context, LiveSdkDataManager.getInstance().getLiveHallUrl(LiveBroadcastManager.instance().getGameID()), intent);
        } else {
            LiveLog.d(TAG, "enterLiveHall must take valid context!");
        }
    }

    /**
     * Enter live room module.
     *
     * @param context       context
     * @param anchorId      live anchor id
     * @param isSmallWindow open in small window or not
     * @param posX          x position in pixels
     * @param posY          y position in pixels
     * @param width         pixels
     * @param height        pixels
     * @param needDrag      drag enabled or not enabled
     */
    public void enterLiveRoom(Context context, String anchorId, boolean isSmallWindow, int posX, int posY, int width, int height, boolean needDrag) {
        // Follows the same steps as enterLiveHall, with the room URL built from anchorId and
        // isSmallWindow; the position, size and drag arguments are not read here.
        if (context != null) {
            LiveLog.d(TAG, "enterLiveHall...");
            LiveSdkDataManager.getInstance().updateUrlConfig(LiveBroadcastManager.instance().getGameID());
            Intent intent = new Intent();
            intent.putExtra("loginType", AccountManager.getInstance().getLoginType());
            intent.putExtra("appId", AccountManager.getInstance().getAppId());
            intent.putExtra("openId", AccountManager.getInstance().getOpenId());
            intent.putExtra("accessToken", AccountManager.getInstance().getAccessToken());
            intent.putExtra("webviewType", 1);
            BrowserActivity.start(context, LiveSdkDataManager.getInstance().getLiveHoomUrl(LiveBroadcastManager.instance().getGameID(), anchorId, isSmallWindow), intent);
        } else {
            LiveLog.d(TAG, "enterLiveHall must take valid context!");
        }
    }

    /**
     * Enter live hall module in game.
     *
     * @param context context
     */
    public void enterLiveHallInGame(Context context) {
        // Needs an Activity, because BrowserManager shows the page inside it. Marks the webview
        // type as 2 in LiveProcessManager and opens the hall in a fixed window at the origin, with
        // false as the last argument to start.
        if (context != null && context instanceof Activity) {
            LiveSdkDataManager.getInstance().updateUrlConfig(LiveBroadcastManager.instance().getGameID());
            Activity activity = (Activity) context;
            LiveLog.d(TAG, "enterLiveHallInGame...");
            LiveProcessManager.getInstance().setWebviewType(2);
            final float RATIO = (float) 9 / (float) 16;
            // default in game window is 2/5
            int width = (int) ((float) Math.max(mScreenWidth, mScreenHeight) * 0.4);
            // Height is 9/16 of width, for example a 1920x1080 screen gives width 1920 * 0.4 = 768
            // and height 768 * 0.5625 = 432.
            int height = (int) ((float) width * RATIO);
            mBrowserManager.setSmallWindow(0, 0, width, height);
            mBrowserManager.start(activity, LiveSdkDataManager.getInstance().getLiveHallUrl(LiveBroadcastManager.instance().getGameID()), false);
        } else {
            LiveLog.d(TAG, "enterLiveHall must take valid context!");
        }
    }

    /**
     * Enter live room module in game.
     *
     * @param context       context
     * @param anchorId      live anchor id
     * @param isSmallWindow open in small window or not
     * @param posX          x position in pixels
     * @param posY          y position in pixels
     * @param width         pixels
     * @param height        pixels
     * @param needDrag      drag enabled or not enabled
     */
    public void enterLiveRoomInGame(Context context, String anchorId, boolean isSmallWindow, int posX, int posY, int width, int height, boolean needDrag) {
        // In-game room window: same Activity requirement and webview type 2 as
        // enterLiveHallInGame, but with caller-given position, size, drag and small-window flag.
        if (context != null && context instanceof Activity) {
            LiveSdkDataManager.getInstance().updateUrlConfig(LiveBroadcastManager.instance().getGameID());
            Activity activity = (Activity) context;
            LiveLog.d(TAG, "enterLiveHallInGame...");
            LiveProcessManager.getInstance().setWebviewType(2);
            final float RATIO = (float) 9 / (float) 16;
            // A zero width or height falls back to the 2/5 default; with 1920x1080 that gives
            // 768x432.
            if (width == 0 || height == 0) {
                // default in game window is 2/5
                width = (int) ((float) Math.max(mScreenWidth, mScreenHeight) * 0.4);
                height = (int) ((float) width * RATIO);
            }
            // Fits the box to 16:9 by shrinking the side that is too long. For 800x300, 800 *
            // 0.5625 = 450 > 300, so width becomes 300 / 0.5625 = 533. For 400x400, 225 <= 400, so
            // height becomes 225.
            if ((float) width * RATIO > (float) height) {
                width = (int) ((float) height / RATIO);
            } else {
                height = (int) ((float) width * RATIO);
            }
            // Position is used as given; the window size passed is the adjusted 16:9 one.
            mBrowserManager.setSmallWindow(posX, posY, width, height);
            mBrowserManager.setNeedDrag(needDrag);
            mBrowserManager.start(activity, LiveSdkDataManager.getInstance().getLiveHoomUrl(LiveBroadcastManager.instance().getGameID(), anchorId, isSmallWindow), isSmallWindow);
        } else {
            LiveLog.d(TAG, "enterLiveHall must take valid context!");
        }
    }

    /**
     * Acts on BrowserManager, the path the in-game entry methods open pages with.
     */
    public void closeLiveRoom() {
        mBrowserManager.closeWebView();
    }

    /**
     * Update user account info.
     *
     * @param loginType   login type
     * @param appId       app ID
     * @param openId      OpenID
     * @param accessToken access token
     */
    public void updateUserAccount(int loginType, String appId, String openId, String accessToken) {
        LiveLog.d(TAG, "updateUserAccount");
        // Only stores the new credentials through BridgeManager; notifyUserAccountUpdate is the
        // separate call that pushes the change to LiveBroadcastManager.
        mBridgeManager.updateUserAccount(loginType, appId, openId, accessToken);
    }

    /**
     * If user account info is modified, should call the function.
     */
    public void notifyUserAccountUpdate() {
        LiveLog.d(TAG, "notifyUserAccountUpdate");
        LiveBroadcastManager.instance().updateUserAccount();
    }

    /**
     * Get live status.
     *
     * @return live status
     */
    public int getLiveBroadcastStatus() {
        LiveLog.d(TAG, "getLiveBroadcastStatus");
        // In the live process the status comes through BridgeManager, otherwise straight from
        // LiveBroadcastManager.
        return isLiveProcess ? mBridgeManager.getLiveStatus() : LiveBroadcastManager.instance().getLiveBroadcastStatus();
    }

    /**
     * In case of error, get the error code.
     *
     * @return code
     */
    public int getErrorCode() {
        LiveLog.d(TAG, "getErrorCode");
        return isLiveProcess ? mBridgeManager.getErrorCode() : LiveBroadcastManager.instance().getErrorCode();
    }

    /**
     * Set user account listener.
     *
     * @param listener listener
     */
    public void setUserAccountListener(UserAccountListener listener) {
        LiveLog.d(TAG, "setUserAccountListener");
        // A null listener only logs and returns, leaving any earlier listener registered; this
        // setter, unlike the others, does not notify BridgeManager.
        if (listener == null) {
            LiveLog.d(TAG, "UserAccountListener is null");
            return;
        }
        LiveBroadcastManager.instance().setUserAccountListener(listener);
    }

    /**
     * Set live comment receive listener.
     *
     * @param listener listener
     */
    public void setCommentReceiveListener(CommentReceiveListener listener) {
        LiveLog.d(TAG, "setCommentReceiveListener");
        if (listener == null) {
            LiveLog.d(TAG, "CommentReceiveListener is null");
            return;
        }
        // The listener object goes to LiveBroadcastManager; BridgeManager is then told, with no
        // argument, that one is set. The status, share and error setters below follow the same two
        // steps.
        LiveBroadcastManager.instance().setCommentReceiveListener(listener);
        mBridgeManager.setCommentReceiveListener();
    }

    /**
     * Set live status changed listener.
     *
     * @param listener listener
     */
    public void setLiveStatusChangedListener(OnLiveStatusChangedListener listener) {
        LiveLog.d(TAG, "setLiveStatusChangedListener");
        if (listener == null) {
            LiveLog.d(TAG, "LiveStatusChangedListener is null");
            return;
        }
        LiveBroadcastManager.instance().setLiveStatusChangedListener(listener);
        mBridgeManager.setLiveStatusChangedListener();
    }

    /**
     * Set share listener.
     *
     * @param listener listener
     */
    public void setShareListener(ShareListener listener) {
        LiveLog.d(TAG, "setShareListener");
        if (listener == null) {
            LiveLog.d(TAG, "ShareListener is null");
            return;
        }
        LiveBroadcastManager.instance().setShareListener(listener);
        mBridgeManager.setShareListener();
    }

    /**
     * Share live broadcast.
     */
    public void shareLiveBroadcast() {
        LiveLog.d(TAG, "shareLiveBroadcast");
        mBridgeManager.shareLiveBroadcast();
    }

    /**
     * Set error code listener.
     *
     * @param listener listener
     */
    public void setErrorCodeListener(ErrorCodeListener listener) {
        LiveLog.d(TAG, "setErrorCodeListener");
        if (listener == null) {
            LiveLog.d(TAG, "ErrorCodeListener is null");
            return;
        }
        LiveBroadcastManager.instance().setErrorCodeListener(listener);
        mBridgeManager.setErrorCodeListener();
    }

    /**
     * Set webview status changed listener.
     *
     * @param listener listener
     */
    public void setWebViewStatusChangedListener(WebViewStatusChangedListener listener) {
        LiveLog.d(TAG, "setWebViewStatusChangedListener");
        if (listener == null) {
            LiveLog.d(TAG, "WebViewStatusChangedListener is null");
            return;
        }
        // Here the listener is kept by BrowserManager rather than LiveBroadcastManager before
        // BridgeManager is told.
        mBrowserManager.setWebViewStatusListener(listener);
        mBridgeManager.setWebViewStatusChangedListener();
    }

    /**
     * Get version name.
     *
     * @return version name
     */
    public String getVersionName() {
        LiveLog.d(TAG, "getVersionName");
        // Hard-coded string returned as is.
        return "1.5.0.13";
    }

    public boolean showCamera() {
        boolean show = false;
        // Above KITKAT_WATCH means API 21 or later; the return value reports whether the request
        // was forwarded.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            LiveLog.d(TAG, "showCamera");
            mBridgeManager.showCamera();
            show = true;
        }
        return show;
    }

    public void hideCamera() {
        // Below API 21 this does nothing and gives no sign of it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            LiveLog.d(TAG, "hideCamera");
            mBridgeManager.hideCamera();
        }
    }

    public void setEnvironmentType(int type) {
        LiveLog.d(TAG, "setEnvironmentType " + type);
        // Only forwarded; LiveSdkManager.IS_PUBLIC_VERSION, set in the constructor, is not touched
        // here.
        mBridgeManager.setEnvironmentType(type);
    }

    public void doOnCreate() {
        LiveLog.d(TAG, "doOnCreate");
        // Each doOn* method forwards to the BridgeManager method of the same name.
        mBridgeManager.doOnCreate();
    }

    public void doOnResume() {
        LiveLog.d(TAG, "doOnResume");
        mBridgeManager.doOnResume();
    }

    public void doOnPause() {
        LiveLog.d(TAG, "doOnPause");
        mBridgeManager.doOnPause();
    }

    public void doOnDestroy() {
        LiveLog.d(TAG, "doOnDestroy");
        mBridgeManager.doOnDestroy();
    }

    public boolean doOnBackPressed() {
        LiveLog.d(TAG, "onBackPressed");
        // The back-press result is BridgeManager's answer, returned unchanged.
        return mBridgeManager.doOnBackPressed();
    }

    public int getLiveFrameRate() {
        // Looks the config up again on every call using the stored game ID and context, and reads
        // its frame rate.
        ModelConfig config = LiveDataManager.getInstance().getModelConfigInfo(mGameId, mContext);
        return config.liveFrameRate;
    }

    public boolean isSupportCamera() {
        LiveLog.d(TAG, "isSupportCamera");
        // Same API 21 threshold that showCamera and hideCamera use.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH;
    }

    public boolean isSupportLiveHall() {
        LiveLog.d(TAG, "isSupportLiveHall");
        boolean supported = false;
        long totalMemory = DeviceInfoUtil.getSystemTotalMemory();
        long memory = DeviceInfoUtil.getSystemAvailableMemory(mContext);
        LiveLog.d(TAG, "system memory " + totalMemory + ", available memory " + memory);
        // Both memory limits must hold; the pthread key check below runs only if they do.
        if (totalMemory >= MEMORY_MIN_TOTAL && memory >= MEMORY_MIN_AVAILABLE) {
            supported = true;
        }
        if (supported) {
            // The native key count is timed and both values logged; fewer than
            // WEBVIEW_MIN_PTHREAD_KEY free keys turns support off.
            long start = System.currentTimeMillis();
            int availableKey = RuntimeHelper.nativeAvailablePThreadKeyCount();
            long spend = System.currentTimeMillis() - start;
            LiveLog.d(TAG, "availablePThreadKeyCount " + availableKey + ", spend time " + spend);
            if (availableKey < WEBVIEW_MIN_PTHREAD_KEY) {
                supported = false;
            }
        }
        return supported;
    }

    public void setDanmakuEnabled(boolean enable) {
        LiveLog.d(TAG, "setDanmakuEnabled ", enable);
        // The flag is set on both LiveBroadcastManager and BridgeManager.
        LiveBroadcastManager.instance().setDanmakuEnabled(enable);
        mBridgeManager.setDanmakuEnabled(enable);
    }

    public void showDanmaku() {
        LiveLog.d(TAG, "showDanmaku");
        // showDanmaku and hideDanmaku only resume or pause the widget; they leave the enabled flag
        // from setDanmakuEnabled as it is.
        WidgetManager.getInstance().resumeWidget();
    }

    public void hideDanmaku() {
        LiveLog.d(TAG, "hideDanmaku");
        WidgetManager.getInstance().pauseWidget();
    }

    public void setVideoTexture(int textureId, int width, int height) {
        LiveLog.d(TAG, "setVideoTexture");
        // Only stores the values here; initVideoPlayer reads them later, and the Unity3D override
        // also calls into native code after this.
        mVideoTextureId = textureId;
        mVideoWidth = width;
        mVideoHeight = height;
    }

    public void initVideoPlayer() {
        LiveLog.d(TAG, "initVideoPlayer");
        // The player is created once and reused; each call re-initializes it with the current
        // texture and sizes, which are 0 if setVideoTexture has not run.
        if (mUnityPlayerManager == null) {
            mUnityPlayerManager = new UnityPlayerManager(mContext);
        }
        mUnityPlayerManager.initUnityPlayer(mVideoTextureId, mScreenWidth, mScreenHeight, mVideoWidth, mVideoHeight);
    }

    public void updateTexture() {
        if (mUnityPlayerManager != null) {
            // Does nothing until initVideoPlayer has created the player; playVideo and stopVideo
            // work the same way.
            mUnityPlayerManager.updateTexture();
        }
    }

    public void playVideo(String videoPath) {
        LiveLog.d(TAG, "playVideo", "url=", videoPath);
        if (mUnityPlayerManager != null) {
            // The path is passed to the player unchanged.
            mUnityPlayerManager.startPlay(videoPath);
        }
    }

    public void stopVideo() {
        LiveLog.d(TAG, "stopVideo");
        if (mUnityPlayerManager != null) {
            mUnityPlayerManager.stopPlay();
        }
    }
}
