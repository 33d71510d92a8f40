/*
 * Singleton that starts the WNS client, optionally together with the shared Volley queue, and
 * keeps settings that request code reads back through getters: a per-command network channel table
 * with a checked default, the WNS and HTTP timeouts, a report sample value, the CGI URL, a cached
 * wid and an estimate of server time. Startup goes through one of four init methods, and the two
 * Volley variants also call initVolley. The channel table and its default are read and replaced
 * under one lock, while the other settings are plain fields with no locking. Push dispatchers are
 * handed on to PushManager, and bind and unbind calls go straight to the WNS service.
 */
package com.tencent.qgame.component.wns;

import android.app.Application;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.tencent.base.BaseApplication;
import com.tencent.base.Global;
import com.tencent.qgame.component.utils.DeviceInfoUtil;
import com.tencent.qgame.component.wns.cgi.VolleyManager;
import com.tencent.qgame.component.wns.listener.IAppData;
import com.tencent.qgame.component.wns.listener.IWnsEvent;
import com.tencent.qgame.component.wns.listener.IWnsPush;
import com.tencent.qgame.component.wns.push.IPushDispatcher;
import com.tencent.qgame.component.wns.push.PushCommand;
import com.tencent.qgame.component.wns.push.PushManager;
import com.tencent.qgame.component.wns.push.PushMsg;
import com.tencent.wns.client.inte.IWnsCallback;
import com.tencent.wns.client.inte.IWnsResult;
import com.tencent.wns.client.inte.WnsAppInfo;
import com.tencent.wns.client.inte.WnsClientFactory;
import com.tencent.wns.client.inte.WnsService;

import java.util.ArrayList;
import java.util.HashMap;

public class WnsManager {

    public static final String NETWORK_CHANNEL_HTTPS = "https";
    public static final String NETWORK_CHANNEL_HTTPS_WNS = "http_wns";
    public static final String NETWORK_CHANNEL_WNS = "wns";
    public static final String NETWORK_CHANNEL_WNS_HTTPS = "wns_https";

    public static final String TAG = "WnsManager";
    public IWnsEvent wnsEventListener;
    public IAppData appDataListener;
    public IWnsPush wnsPushListener;
    private String mCgiUrl;
    /**
     * Server time in seconds, as last passed to setServerTime. A value of 0 means none has been
     * received, so getServerTime falls back to the device clock.
     */
    private long mLastServerTime = 0;
    /**
     * elapsedRealtime in milliseconds at the moment mLastServerTime was stored. That clock keeps
     * counting since boot, so the offset does not shift when the user changes the wall clock.
     */
    private long mLastSetTime = 0;
    /**
     * Replaced only through setCmdChannelMap, which accepts nothing but the four NETWORK_CHANNEL_
     * values.
     */
    private String mDefaultCmdChannel = NETWORK_CHANNEL_WNS;
    private HashMap<String, String> mCmdChannelMap = new HashMap<>();
    // 路由表会被整体替换，所以锁单独一个对象
    private final Object mCmdChannelLock = new Object();
    /**
     * Timeouts in milliseconds, 15000 by default. JceRequest reads the HTTP value when each
     * request is constructed, so a change only affects requests built afterwards.
     */
    private int mWnsTimeOut = 1000 * 15;
    private int mHttpTimeOut = 1000 * 15;
    /**
     * setReportSample keeps this within 0 to 100. It starts at 5.
     */
    private int mReportSample = 5;
    /**
     * Cached wid. Zero or a negative value means it has not been fetched yet.
     */
    private long mWid = 0L;

    private WnsManager() {

    }

    public static WnsManager getInstance() {
        return Holder.instance;
    }

    /**
     * init the component
     *
     * @param application business application
     * @param appId       app id
     * @param buildNo     wns channel id
     */
    public void initWns(Application application, int appId, String buildNo) {
        // The WnsAppInfo setters chain, so one expression builds the app info before the service
        // is initialised and started in a single call.
        WnsAppInfo appInfo = (new WnsAppInfo()).setAppId(appId).setAppVersion(DeviceInfoUtil.getAppVersion(application)).setChannelId(buildNo).setWhichDns(1);
        WnsService appWnsClient = WnsClientFactory.getThirdPartyWnsService();
        appWnsClient.initAndStartWns(application, appInfo);
    }

    /**
     * init the component
     *
     * @param application business application
     * @param appId       app id
     * @param buildNo     wns channel id
     */
    public void initWnsAndVolley(Application application, int appId, String buildNo) {
        initWns(application, appId, buildNo);
        initVolley(application);
    }

    /**
     * init the component
     *
     * @param application business application
     * @param appId       app id
     * @param buildNo     wns channel id
     */
    public void initWnsInProcess(Application application, int appId, String buildNo) {
        // Global.init runs first. The service is then initialised with the same app id, version
        // and channel and started in a separate call.
        Global.init(application, null);
        WnsService wnsService = WnsClientFactory.getThirdPartyWnsService();
        wnsService.initWnsWithAppInfo(appId, DeviceInfoUtil.getAppVersion(application), buildNo, false, 1);
        wnsService.startWnsService();
    }

    /**
     * init the component
     *
     * @param application business application
     * @param appId       app id
     * @param buildNo     wns channel id
     */
    public void initWnsAndVolleyInProcess(Application application, int appId, String buildNo) {
        initWnsInProcess(application, appId, buildNo);
        initVolley(application);
    }

    public void setServerTime(long serverTime) {
        mLastSetTime = SystemClock.elapsedRealtime();
        mLastServerTime = serverTime;
    }

    /**
     * Advances the stored server time by the whole seconds elapsed since it was set. For example,
     * with 1000 stored and 2500 ms elapsed, integer division gives 1000 + 2 = 1002.
     */
    public long getServerTime() {
        if (mLastServerTime > 0) {
            long diffTime = SystemClock.elapsedRealtime() - mLastSetTime;
            return mLastServerTime + diffTime / 1000;
        } else {
            return System.currentTimeMillis() / 1000;
        }
    }

    public void decodeRespMsgTime(Object o) {
        // isInstance is false for null and for any type other than Long, so only a boxed Long
        // updates the clock. An Integer, for example, is ignored.
        if (Long.class.isInstance(o)) {
            getInstance().setServerTime(((Long) o));
        }
    }

    public long getWid() {
        try {
            // Only a positive wid is cached, so a zero from the service means the next call asks
            // again.
            if (mWid <= 0) {
                mWid = WnsClientFactory.getThirdPartyWnsService().getWid();
            }
            return mWid;
        } catch (Exception e) {
            // On an exception nothing is cached and 0 is returned, so the next call retries the
            // lookup.
            e.printStackTrace();
        }
        return 0L;
    }

    public void bindUid(String uid) {
        // The callback body is empty, so the outcome of the bind is not passed back to the caller.
        WnsClientFactory.getThirdPartyWnsService().bind(uid, new IWnsCallback.WnsBindCallback() {
            @Override
            public void onBindFinished(IWnsResult.IWnsBindResult iWnsBindResult) {

            }
        });
    }

    public void unBindUid(String uid) {
        WnsClientFactory.getThirdPartyWnsService().unbind(uid, new IWnsCallback.WnsUnbindCallback() {
            @Override
            public void onUnbindFinished(IWnsResult.IWnsUnbindResult iWnsUnbindResult) {

            }
        });
    }

    public void setWnsEventListener(IWnsEvent wnsEvent) {
        wnsEventListener = wnsEvent;
    }

    public IWnsEvent getWnsEventListener() {
        return wnsEventListener;
    }

    public void setAppDataListener(IAppData appDataListener) {
        this.appDataListener = appDataListener;
    }

    /**
     * 设定wns推送回调接口
     *
     * @param wnsPush
     */
    public void setWnsPushListener(IWnsPush wnsPush) {
        wnsPushListener = wnsPush;
    }

    /**
     * Returns this, so that adding and removing dispatchers can be chained.
     */
    public WnsManager addCommandDispatcher(IPushDispatcher<PushCommand> commandDispatcher) {
        PushManager.getInstance().addCommandDispatcher(commandDispatcher);
        return this;
    }

    public WnsManager addMessageDispatcher(IPushDispatcher<PushMsg> messageDispatcher) {
        PushManager.getInstance().addMessageDispatcher(messageDispatcher);
        return this;
    }

    public WnsManager removeCommandDispatcher(IPushDispatcher<PushCommand> commandDispatcher) {
        PushManager.getInstance().removeCommandDispatcher(commandDispatcher);
        return this;
    }

    public WnsManager removeMessageDispatcher(IPushDispatcher<PushMsg> messageDispatcher) {
        PushManager.getInstance().removeMessageDispatcher(messageDispatcher);
        return this;
    }

    public void initVolley(Application application) {
        RequestQueue mRequestQueue = VolleyManager.getInstance().getRequestQueue();
        // VolleyManager.initVolley also creates its queue only once, so repeated init calls leave
        // the first queue in place.
        if (mRequestQueue == null) {
            synchronized (BaseApplication.class) {
                if (mRequestQueue == null) {
                    VolleyManager.getInstance().initVolley(application);
                }
            }
        }
    }

    public void setCgiUrl(String url) {
        // A null or empty url is ignored and the previous value is kept.
        if (!TextUtils.isEmpty(url)) {
            mCgiUrl = url;
        }
    }

    public String getCgiUrl() {
        return mCgiUrl;
    }

    public boolean isSetNetChannel(String cmd) {
        return !TextUtils.isEmpty(cmd) && (mCmdChannelMap.containsKey(cmd));
    }

    public String getNetworkChannel(String cmd) {
        synchronized (mCmdChannelLock) {
            // With the map {"a.b": "https"}, "a.b" gives "https", while "x.y" or an empty cmd
            // gives the default channel.
            if (!TextUtils.isEmpty(cmd) && mCmdChannelMap.containsKey(cmd)) {
                return mCmdChannelMap.get(cmd);
            }
            return mDefaultCmdChannel;
        }
    }

    public void setCmdChannelMap(String cDefChannel, HashMap<String, String> cCmdChannelMap) {
        synchronized (mCmdChannelLock) {
            if (cCmdChannelMap != null) {
                // The caller's map is kept by reference rather than copied, so later edits to it
                // change the routing. Passing null keeps the current table.
                mCmdChannelMap = cCmdChannelMap;
            }
            ArrayList<String> cDefValue = new ArrayList<>();
            cDefValue.add(NETWORK_CHANNEL_HTTPS);
            cDefValue.add(NETWORK_CHANNEL_HTTPS_WNS);
            cDefValue.add(NETWORK_CHANNEL_WNS);
            cDefValue.add(NETWORK_CHANNEL_WNS_HTTPS);

            // The default must match one of the four channel constants. For example, "http" or
            // null resets the default to "wns".
            if (!TextUtils.isEmpty(cDefChannel) && cDefValue.contains(cDefChannel)) {
                mDefaultCmdChannel = cDefChannel;
            } else {
                mDefaultCmdChannel = NETWORK_CHANNEL_WNS;
            }
        }
    }


    public void setWnsTimeOut(int wnsTimeOutMs) {
        // No range check is made, and the value is used as given.
        this.mWnsTimeOut = wnsTimeOutMs;
    }

    public void setHttpTimeOut(int httpTimeOut) {
        this.mHttpTimeOut = httpTimeOut;
    }

    public int getWnsTimeOut() {
        return mWnsTimeOut;
    }

    public int getHttpTimeOut() {
        return mHttpTimeOut;
    }

    public int getReportSample() {
        return mReportSample;
    }

    public void setReportSample(int sample) {
        // A value outside 0 to 100, such as 150, is ignored and the previous sample is kept.
        if (sample >= 0 && sample <= 100) {
            mReportSample = sample;
        }
    }

    /**
     * JVM class initialisation creates the instance once, on the first getInstance call.
     */
    private static class Holder {
        private static final WnsManager instance = new WnsManager();
    }
}
