/*
 * Process-wide cache of live-session and configuration data, filled by asynchronous use-case
 * calls. Each request method builds a use case, subscribes to it and logs completion and errors.
 * On success it stores the response in a public field, and start and end also report a result code
 * to a listener. Getters such as getModelConfigInfo and getUserConfigInfo prefer the cached fields
 * and otherwise fall back to SharedPreferences files named with the game id. dealConfigRequest
 * ties login and user-config fetching together, using openIdMap to skip login for an open id that
 * already authenticated.
 */
package com.tencent.qgame.live.presentation;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.tencent.qgame.component.wns.cgi.VolleyManager;
import com.tencent.qgame.component.utils.DeviceInfoUtil;
import com.tencent.qgame.component.wns.WnsManager;
import com.tencent.qgame.component.wns.exception.WnsBusinessException;
import com.tencent.qgame.component.wns.exception.WnsException;
import com.tencent.qgame.live.LiveSdkManager;
import com.tencent.qgame.live.data.model.LiveApplyRspInfo;
import com.tencent.qgame.live.data.model.LiveRenewRspInfo;
import com.tencent.qgame.live.data.model.LiveStartRspInfo;
import com.tencent.qgame.live.data.model.ModelConfig;
import com.tencent.qgame.live.data.model.ShareContentInfo;
import com.tencent.qgame.live.data.model.UserConfig;
import com.tencent.qgame.live.data.model.UserConfigRspInfo;
import com.tencent.qgame.live.data.model.UserProfile;
import com.tencent.qgame.live.data.model.VideoLatestDanmakus;
import com.tencent.qgame.live.domain.interactor.ApplyLive;
import com.tencent.qgame.live.domain.interactor.EndLive;
import com.tencent.qgame.live.domain.interactor.GetLatestDanmaks;
import com.tencent.qgame.live.domain.interactor.GetModelConfig;
import com.tencent.qgame.live.domain.interactor.GetShareContent;
import com.tencent.qgame.live.domain.interactor.GetUserConfig;
import com.tencent.qgame.live.domain.interactor.LoginAuth;
import com.tencent.qgame.live.domain.interactor.RenewLive;
import com.tencent.qgame.live.domain.interactor.ReportInfo;
import com.tencent.qgame.live.domain.interactor.StartLive;
import com.tencent.qgame.live.listener.LiveStartingListener;
import com.tencent.qgame.live.listener.LiveStoppingListener;
import com.tencent.qgame.live.startup.director.LiveManager;
import com.tencent.qgame.live.util.LiveLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class LiveDataManager {
    private static final String TAG = "LiveDataManager";
    /**
     * 当前直播间信息
     */
    public LiveApplyRspInfo mCurrentLiveInfo;
    /**
     * 用户信息
     */
    public UserProfile mUserProfile;
    /**
     * 最新弹幕
     */
    public VideoLatestDanmakus videoLatestDanmakus;
    /**
     * 直播标题
     */
    public String mLiveTitle;
    /**
     * 直播公告
     */
    public String mLiveNotify;
    /**
     * 开始直播接口返回信息
     */
    public LiveStartRspInfo liveStartRspInfo;
    /**
     * 直播续约接口返回信息
     */
    public LiveRenewRspInfo liveRenewRspInfo;

    /**
     * Written by applyLive, getModelConfig and the fallback in getModelConfigInfo; once it is
     * non-null, getModelConfigInfo returns it without reading preferences.
     */
    public ModelConfig modelConfig;
    /**
     * 获取用户配置信息
     */
    public UserConfigRspInfo userConfigRspInfo;
    /**
     * Set from the userConfig part of a getUserConfig response, or from the preferences fallback
     * in getUserConfigInfo.
     */
    public UserConfig userConfig;
    /**
     * 分享内容信息
     */
    public ShareContentInfo shareContent;
    /**
     * Monitor used only by getVolleyRequestQueue around Volley initialization.
     */
    private Object lock = new Object();
    /**
     * Open ids whose login returned a positive uid. dealConfigRequest skips loginAuth for ids
     * present here, and updateAccount clears the map when an unknown id appears.
     */
    private Map<String/*open id*/, Boolean> openIdMap = new HashMap<>();

    private LiveDataManager() {

    }

    public static LiveDataManager getInstance() {
        return Holder.instance;
    }

    /**
     * On success, replaces both the current live info and modelConfig with the model config
     * embedded in the response. Errors are only logged, so earlier values stay in place.
     */
    public void applyLive(String title, String notify, String gameId, int expectDuration) {
        ApplyLive doApplyLive = new ApplyLive(LiveSdkManager.getInstance().getApplication().getApplicationContext(), title,
                notify, gameId, expectDuration);
        doApplyLive.execute().subscribe(new Subscriber<LiveApplyRspInfo>() {
            @Override
            public void onCompleted() {
                LiveLog.d(TAG, "applyLive...onCompleted");

            }

            @Override
            public void onError(Throwable e) {
                if (e != null) {
                    LiveLog.d(TAG, "applyLive...error=", e.getMessage());
                }
            }

            @Override
            public void onNext(LiveApplyRspInfo liveApplyRspInfo) {
                LiveLog.d(TAG, "applyLive...onNext");
                mCurrentLiveInfo = liveApplyRspInfo;
                modelConfig = liveApplyRspInfo.modelConfigInfo;
            }
        });
    }

    /**
     * Stores the renew response on success; failures are only logged, so liveRenewRspInfo keeps
     * the previous renewal's data.
     */
    public void renewLive(String playId, int expectDuration) {
        RenewLive doRenewLive = new RenewLive(playId, expectDuration);
        doRenewLive.execute().subscribe(new Subscriber<LiveRenewRspInfo>() {
            @Override
            public void onCompleted() {
                LiveLog.d(TAG, "renewLive...onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                if (e != null) {
                    LiveLog.d(TAG, "renewLive...error=", e.getMessage());
                }
            }

            @Override
            public void onNext(LiveRenewRspInfo liveRenewRspInfo) {
                LiveLog.d(TAG, "renewLive...onNext");
                LiveDataManager.this.liveRenewRspInfo = liveRenewRspInfo;
            }
        });
    }

    /**
     * Runs an already built StartLive, so the request is defined entirely by that object. The
     * listener receives 0 and null on completion, or an error code and message on failure. Rx
     * delivers at most one of onCompleted and onError, so the listener is called at most once.
     */
    void startLive(String pid, String sid, String pushUrl, String playUrl, String title, String description, String gameId,
                   int resolution, int codeRate, int height, int width, String extInfo, int type, LiveStartingListener liveStartingListener,
                   StartLive startLive) {
        startLive.execute().subscribe(new Subscriber<LiveStartRspInfo>() {
            @Override
            public void onCompleted() {
                LiveLog.d(TAG, "StartLive...onCompleted");
                if (liveStartingListener != null) {
                    liveStartingListener.onResult(0, null);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (e != null) {
                    LiveLog.d(TAG, "StartLive...error=", e.getMessage());
                }
                if (liveStartingListener != null) {
                    // A WnsException supplies its own code and message; any other throwable,
                    // including null, maps to 300000 with a generic text.
                    if (e instanceof WnsException) {
                        WnsException wnsException = (WnsException) e;
                        liveStartingListener.onResult(wnsException.getErrorCode(), wnsException.getErrorMsg());
                    } else {
                        liveStartingListener.onResult(300000, "Unknown Error!");
                    }
                }
            }

            @Override
            public void onNext(LiveStartRspInfo liveStartRspInfo) {
                LiveLog.d(TAG, "StartLive...onNext");
                // When a response is emitted it is stored here before onCompleted runs, so a
                // listener reacting to success can already read liveStartRspInfo.
                LiveDataManager.this.liveStartRspInfo = liveStartRspInfo;
            }
        });
    }

    /**
     * 开始直播
     *
     * @param pid
     * @param sid
     * @param pushUrl
     * @param playUrl
     * @param title
     * @param description
     * @param gameId
     * @param resolution
     * @param codeRate
     * @param height
     * @param width
     * @param extInfo
     * @param type
     * @param liveStartingListener
     */
    public void startLive(String pid, String sid, String pushUrl, String playUrl, String title, String description, String gameId,
                          int resolution, int codeRate, int height, int width, String extInfo, int type, LiveStartingListener liveStartingListener, long bind_uin) {
        // Builds the use case, including bind_uin, which the package-private overload does not
        // take as a separate argument.
        StartLive startLive = new StartLive(pid, sid, pushUrl, playUrl, title, description, gameId, resolution, codeRate, height, width, extInfo, type, bind_uin);
        startLive(pid, sid, pushUrl, playUrl, title, description, gameId, resolution, codeRate, height, width, extInfo, type, liveStartingListener, startLive);
    }

    /**
     * The listener gets 0 on completion. On error, only a WnsBusinessException yields its own code
     * and message; any other throwable maps to 300000.
     */
    public void endLive(String playId, final LiveStoppingListener liveStoppingListener) {
        EndLive doEndLive = new EndLive(playId);
        doEndLive.execute().subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                LiveLog.d(TAG, "endLive...onCompleted");
                if (liveStoppingListener != null) {
                    liveStoppingListener.onResult(0, null);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (e != null) {
                    LiveLog.d(TAG, "endLive...error=", e.getMessage());
                }
                if (liveStoppingListener != null) {
                    if (e instanceof WnsBusinessException) {
                        WnsBusinessException wnsException = (WnsBusinessException) e;
                        liveStoppingListener.onResult(wnsException.getErrorCode(), wnsException.getErrorMsg());
                    } else {
                        liveStoppingListener.onResult(300000, "Unknown Error");
                    }
                }
            }

            @Override
            public void onNext(String s) {
                LiveLog.d(TAG, "endLive...result=", s);
            }
        });
    }

    /**
     * mUserProfile is overwritten with every emitted profile, even a null one. The open id is
     * recorded and the uid bound to WNS only when uid is positive. A login returning uid 0
     * therefore leaves the id out of openIdMap, and dealConfigRequest will try to log in again on
     * its next call.
     */
    public void loginAuth(String openId) {
        LoginAuth loginAuth = new LoginAuth();
        loginAuth.execute().subscribe(new Subscriber<UserProfile>() {
            @Override
            public void onCompleted() {
                LiveLog.d(TAG, "loginAuth...onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                if (e != null) {
                    LiveLog.d(TAG, "loginAuth...error=", e.getMessage());
                }
            }

            @Override
            public void onNext(UserProfile userProfile) {
                LiveLog.d(TAG, "loginAuth...onNext");
                mUserProfile = userProfile;
                if (userProfile != null && userProfile.uid > 0) {
                    if (!TextUtils.isEmpty(openId) && !openIdMap.containsKey(openId)) {
                        openIdMap.put(openId, true);
                    }

                    WnsManager.getInstance().bindUid(String.valueOf(userProfile.uid));
                }
                // The wid is read and logged whether or not a uid was bound.
                long wid = WnsManager.getInstance().getWid();
                LiveLog.d(TAG, "loginAuth...onNext...wid=", wid);
            }
        });

    }

    @Deprecated
    public void getModelConfig(String gameId) {
        // Requests config for the screen in landscape order, so the longer side is passed as
        // width.
        Context context = LiveSdkManager.getInstance().getApplication();
        int densityDpi = DeviceInfoUtil.getDisplayDpi(context);
        int width = (int) DeviceInfoUtil.getDisplayWidth(context);
        int height = (int) DeviceInfoUtil.getDisplayHeight(context);
        // Example: a portrait 1080x1920 display becomes width 1920 and height 1080, while an
        // already landscape size is passed unchanged.
        if (width < height) {
            int temp = width;
            width = height;
            height = temp;
        }
        GetModelConfig getModel = new GetModelConfig(densityDpi, width, height, gameId);
        getModel.execute().subscribe(new Subscriber<ModelConfig>() {
            @Override
            public void onCompleted() {
                LiveLog.d(TAG, "getModelConfig...onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                if (e != null) {
                    LiveLog.d(TAG, "getModelConfig...error=", e.getMessage());
                }
            }

            @Override
            public void onNext(ModelConfig model) {
                LiveLog.d(TAG, "getModelConfig...onNext");
                modelConfig = model;
            }
        });
    }

    /**
     * Each success replaces videoLatestDanmakus with the new result, and errors leave it as it
     * was.
     */
    public void getLatestDanmakus(String vid, long index) {
        GetLatestDanmaks getLatestDanmaks = new GetLatestDanmaks(
                vid, index, 1024);
        getLatestDanmaks.execute().subscribe(new Subscriber<VideoLatestDanmakus>() {
            @Override
            public void onCompleted() {
                LiveLog.d(TAG, "getLatestDanmakus...onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                if (e != null) {
                    LiveLog.d(TAG, "getLatestDanmakus...error=", e.getMessage());
                }
            }

            @Override
            public void onNext(VideoLatestDanmakus result) {
                LiveLog.d(TAG, "getLatestDanmakus...onNext");
                videoLatestDanmakus = result;
            }
        });
    }

    /**
     * On success, caches the whole response and its userConfig and switches LiveLog to the log
     * level the response carries.
     */
    public void getUserConfig(String gameId) {
        GetUserConfig getUserConfig = new GetUserConfig(gameId);
        getUserConfig.execute().subscribe(new Subscriber<UserConfigRspInfo>() {
            @Override
            public void onCompleted() {
                LiveLog.d(TAG, "getUserConfig...onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                if (e != null) {
                    LiveLog.d(TAG, "getUserConfig...error=", e.getMessage());
                }
            }

            @Override
            public void onNext(UserConfigRspInfo result) {
                LiveLog.d(TAG, "onNext:getUserConfig, Log Level=", result.logLevel);
                userConfigRspInfo = result;
                userConfig = result.userConfig;
                LiveLog.setLogLevel(userConfigRspInfo.logLevel);
            }
        });
    }

    public void getShareContent(String gameId) {
        GetShareContent getShareContent = new GetShareContent(gameId);
        getShareContent.execute().subscribe(new Subscriber<ShareContentInfo>() {
            @Override
            public void onCompleted() {
                LiveLog.d(TAG, "getShareContent...onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                if (e != null) {
                    LiveLog.d(TAG, "getShareContent...error=", e.getMessage());
                }
            }

            @Override
            public void onNext(ShareContentInfo result) {
                LiveLog.d(TAG, "getShareContent...onNext");
                shareContent = result;
            }
        });
    }

    /**
     * On failure, the same values are handed to the live report's cgiReport if LiveManager has
     * one, and only then is the error logged. On success, only the result string is logged.
     */
    public void report(final ArrayList<String> report_uin_value) {
        ReportInfo reportInfo = new ReportInfo(report_uin_value);
        reportInfo.execute().subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                LiveLog.d(TAG, "report...onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                if (LiveManager.getInstance().getLiveReport() != null) {
                    LiveManager.getInstance().getLiveReport().cgiReport(report_uin_value);
                }
                if (e != null) {
                    LiveLog.d(TAG, "report...error=", e.getMessage());
                }
            }

            @Override
            public void onNext(String result) {
                LiveLog.d(TAG, "report...onNext:", result);
            }
        });
    }

    /**
     * Replaces the live info that applyLive otherwise sets from its response.
     */
    public synchronized void setCurrentLiveInfo(LiveApplyRspInfo liveInfo) {
        mCurrentLiveInfo = liveInfo;
    }

    public LiveApplyRspInfo getCurrentLiveInfo() {
        return this.mCurrentLiveInfo;
    }

    /**
     * Prefers the fetched user-config response and treats any non-zero dumpYUVEnabled as true.
     * Before that response exists, it reads dump_yuv_enable from the sdk_user_config file for this
     * game id, defaulting to false. That preference value is not cached, so each call before the
     * fetch reads preferences again.
     */
    public boolean getDumpYUVEnable(String gameId) {
        boolean enable = false;
        if (userConfigRspInfo != null) {
            enable = (userConfigRspInfo.dumpYUVEnabled != 0);
        } else {
            Context context = LiveSdkManager.getInstance().getApplication().getApplicationContext();
            SharedPreferences sp = context.getSharedPreferences("sdk_user_config" + gameId , Context.MODE_PRIVATE);
            enable = sp.getBoolean("dump_yuv_enable", false);
        }
        return enable;
    }

    /**
     * Returns the cached modelConfig if set. Otherwise it parses the JSON stored under
     * key_configure in the sdk_model_config file for this game id. A parsed config gets
     * isDefaultValue false, and when parsing yields null a new ModelConfig marked isDefaultValue
     * true is used instead. Either result is cached, so later calls skip preferences until the
     * field is replaced.
     */
    public ModelConfig getModelConfigInfo(String gameId , Context context) {
        if (modelConfig != null) {
            LiveLog.d(TAG, "return cache config");
            return modelConfig;
        } else {
            // The file name is the prefix followed directly by the game id, so game id 123 reads
            // sdk_model_config123.
            SharedPreferences sp = context.getSharedPreferences("sdk_model_config" + gameId , Context.MODE_PRIVATE);
            String modelConfigStr = sp.getString("key_configure", "");
            Gson gson = new Gson();
            modelConfig = gson.fromJson(modelConfigStr, ModelConfig.class);
            if (modelConfig == null) {
                LiveLog.d(TAG, "can't get local config");
                modelConfig = new ModelConfig();
                modelConfig.isDefaultValue = true;
            } else {
                LiveLog.d(TAG, "get sp config");
                modelConfig.isDefaultValue = false;
            }
            return modelConfig;
        }
    }

    /**
     * Follows the same cache-then-preferences pattern as getModelConfigInfo, reading user_config
     * from the sdk_user_config file. When parsing yields null, a new UserConfig is used, and
     * either result is cached.
     */
    public UserConfig getUserConfigInfo(String gameId) {
        if (userConfig != null) {
            return userConfig;
        } else {
            Context context = LiveSdkManager.getInstance().getApplication().getApplicationContext();
            SharedPreferences sp = context.getSharedPreferences("sdk_user_config" + gameId, Context.MODE_PRIVATE);
            String utilConfig = sp.getString("user_config", "");
            Gson gson = new Gson();
            userConfig = gson.fromJson(utilConfig, UserConfig.class);
            if (userConfig == null) {
                LiveLog.d(TAG, "can't get local user config");
                userConfig = new UserConfig();
            }
            return userConfig;
        }
    }

    /**
     * An empty open id is ignored and a known id leaves the map unchanged. A non-empty id not seen
     * before clears the whole map, so every open id must log in again through dealConfigRequest.
     */
    public void updateAccount(String openId) {
        if (!TextUtils.isEmpty(openId)) {
            if (!openIdMap.containsKey(openId)) {
                LiveLog.d(TAG, "updateAccount");
                openIdMap.clear();
            }
        }
    }

    /**
     * Both requests are asynchronous and independent of each other. Login runs for a new non-empty
     * open id. User config is fetched only while userConfigRspInfo is null, so after a successful
     * fetch it is not requested again unless that field is reset.
     */
    public void dealConfigRequest(String gameId, String openId) {
        if (!TextUtils.isEmpty(openId) && !openIdMap.containsKey(openId)) {
            LiveLog.d(TAG, "loginAuth...");
            loginAuth(openId);
        }

        if (userConfigRspInfo == null) {
            LiveLog.d(TAG, "getUserConfig...");
            getUserConfig(gameId);
        }
    }

    /**
     * Returns Volley's shared queue. When the queue is missing, Volley is initialized with the
     * application under the lock, and the queue is read again afterwards.
     */
    public RequestQueue getVolleyRequestQueue() {
        RequestQueue requestQueue = VolleyManager.getInstance().getRequestQueue();
        if (requestQueue == null) {
            synchronized (lock) {
                if (requestQueue == null) {
                    VolleyManager.getInstance().initVolley(LiveSdkManager.getInstance().getApplication());
                    requestQueue = VolleyManager.getInstance().getRequestQueue();
                }
            }
        }

        return requestQueue;
    }

    /**
     * Holder is loaded on the first getInstance call, and the JVM runs its static initializer
     * once, so exactly one LiveDataManager is created even when the first calls come from several
     * threads.
     */
    private static class Holder {
        private static final LiveDataManager instance = new LiveDataManager();
    }
}
