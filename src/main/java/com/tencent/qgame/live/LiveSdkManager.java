/*
 * Process-wide singleton that resolves the WNS app id, picks environment-specific command names
 * and wires WnsManager for this SDK. initLiveSDK and initLiveSDKWithChannel take the app id from
 * the argument, or from the manifest metadata WNS_APP_ID when the argument is 0. They store the
 * Application and run the matching initWns method, which starts WnsManager and registers the app
 * data listener and a push dispatcher. setWnsCmd is a separate call that fills the command names
 * and the static environment flags.
 */
package com.tencent.qgame.live;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.qgame.component.utils.DeviceInfoUtil;
import com.tencent.qgame.component.utils.PackageUtils;
import com.tencent.qgame.component.wns.WnsManager;
import com.tencent.qgame.component.wns.listener.IAppData;
import com.tencent.qgame.component.wns.listener.IWnsEvent;
import com.tencent.qgame.component.wns.listener.IWnsPush;
import com.tencent.qgame.live.util.LiveLog;
import com.tencent.qgame.live.wns.WnsPushMessageDispatcher;

public class LiveSdkManager {

    /**
     * Both stay empty until setWnsCmd runs with an appType from 0 to 3.
     */
    private String wnsCmd = "";
    private String reportCmd = "";

    private static final String TAG = LiveSdkManager.class.getSimpleName();

    /**
     * wns id 默认
     */
    public static final int WNSID_DEFAULT = 0;

    private Application application;
    public volatile boolean isInit = false;

    /**
     * Static, so every caller sees the last appType passed to setWnsCmd. IS_PUBLIC_VERSION is true
     * before any call and afterwards only for appType 0.
     */
    public static int environmentType = 0;
    public static boolean IS_PUBLIC_VERSION = true;

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    private LiveSdkManager() {

    }

    /**
     * 根据环境类型设置wns命令字
     *
     * @param appType 环境类型
     */
    public void setWnsCmd(String wnsId, int appType) {
        // The static flags are written before the wnsId check, so a call that throws on an empty
        // id still changes environmentType and IS_PUBLIC_VERSION.
        environmentType = appType;
        IS_PUBLIC_VERSION = (appType == 0);
        if (TextUtils.isEmpty(wnsId)) {
            throw new RuntimeException("wns id is empty!");
        }
        // For example, appType 2 selects "pggsdk_pre.bin" and "pggreport_pre.bin". An appType
        // outside 0–3 has no case, so both names keep their previous values.
        switch (appType) {
            case 0:
                wnsCmd = "pggsdk_release.bin";
                reportCmd = "pggreport_release.bin";
                break;
            case 1:
                wnsCmd = "pggsdk_debug.bin";
                reportCmd = "pggreport_debug.bin";
                break;
            case 2:
                wnsCmd = "pggsdk_pre.bin";
                reportCmd = "pggreport_pre.bin";
                break;
            case 3:
                wnsCmd = "pggsdk_dev.bin";
                reportCmd = "pggreport_dev.bin";
                break;
        }
        // Only wnsCmd is replaced here; reportCmd keeps the debug name set by case 1.
        if ("YOUR_WNS_APP_ID".equals(wnsId) && appType == 1) {
            wnsCmd = "pggsdk_realdbg.bin";
        }
    }

    public String getWnsCmd() {
        return wnsCmd;
    }

    public String getReportCmd() {
        return reportCmd;
    }

    public static LiveSdkManager getInstance() {
        return Holder.instance;
    }

    /**
     * The holder class is initialized on the first getInstance() call. JVM class initialization
     * creates the single instance once, even under concurrent first calls.
     */
    private static class Holder {
        private static final LiveSdkManager instance = new LiveSdkManager();
    }

    public void initLiveSDK(int appId, Application application, IAppData appData, boolean mainProcess) {
        // An appId of 0 triggers the metadata lookup. With no metadata bundle or no WNS_APP_ID
        // entry, the value stays 0, which equals WNSID_DEFAULT and throws below.
        if (appId == 0) {
            Bundle metaData = PackageUtils.getApplicationMetaInfo(application);
            if (metaData != null) {
                appId = metaData.getInt("WNS_APP_ID", WNSID_DEFAULT);
            }
        }
        if(appId == WNSID_DEFAULT) {
            throw new RuntimeException("Can't get meta data named WNS_APP_ID from AndroidManifest.xml!");
        }
        // Set only after the id check passes, so a call that throws leaves any earlier Application
        // in place.
        this.application = application;
        initWns(application, appId, appData, mainProcess);
        LiveLog.d(TAG, "initLiveSDK begin with appid=", appId);
        LiveLog.d(TAG, "initLiveSDK end");
    }

    /**
     * Same id resolution as initLiveSDK, but the channel argument goes to WnsManager instead of
     * the InstallChannel metadata value.
     */
    public void initLiveSDKWithChannel(int appId, Application application, IAppData appData, boolean mainProcess, String channel) {
        if (appId == 0) {
            Bundle metaData = PackageUtils.getApplicationMetaInfo(application);
            if (metaData != null) {
                appId = metaData.getInt("WNS_APP_ID", WNSID_DEFAULT);
            }
        }
        if(appId == WNSID_DEFAULT) {
            throw new RuntimeException("Can't get meta data named WNS_APP_ID from AndroidManifest.xml!");
        }
        this.application = application;
        initWnsWithChannel(application, appId, appData, mainProcess, channel);
        LiveLog.d(TAG, "initLiveSDK begin with appid=", appId);
        LiveLog.d(TAG, "initLiveSDK end");
    }

    /**
     * 初始化WNS通道
     *
     * @param appId        appId
     * @param appData      AppData
     * @param mainProcess  是否是主进程 true为声明在主进程 在主进程连接 false为声明在子进程 在子进程中连接
     */
    public void initWns(Application application, int appId, IAppData appData, boolean mainProcess) {
        // mainProcess chooses initWns for the main process and initWnsInProcess otherwise. Both
        // receive the channel read from the InstallChannel metadata.
        if (mainProcess) {
            WnsManager.getInstance().initWns(application, appId, DeviceInfoUtil.getAppMetaValue(application, "InstallChannel"));
        } else {
            WnsManager.getInstance().initWnsInProcess(application, appId, DeviceInfoUtil.getAppMetaValue(application, "InstallChannel"));
        }
        // Registered after the WnsManager init call; each call creates and adds a new
        // WnsPushMessageDispatcher.
        WnsManager.getInstance().setAppDataListener(appData);
        WnsManager.getInstance().addMessageDispatcher(new WnsPushMessageDispatcher());
    }

    public void initWnsWithChannel(Application application, int appId, IAppData appData, boolean mainProcess, String channel) {
        if (mainProcess) {
            WnsManager.getInstance().initWns(application, appId, channel);
        } else {
            WnsManager.getInstance().initWnsInProcess(application, appId, channel);
        }
        WnsManager.getInstance().setAppDataListener(appData);
        WnsManager.getInstance().addMessageDispatcher(new WnsPushMessageDispatcher());
    }

    /**
     * 初始化WNS通道和Volley并发网络请求机制
     */
    public void initWnsAndVolley(Application application, int appId, IAppData appData, boolean mainProcess) {
        // Not reached from initLiveSDK. It makes the same process choice and listener registration
        // as initWns, but calls the Volley variants of WnsManager init.
        if (mainProcess) {
            WnsManager.getInstance().initWnsAndVolley(application, appId, DeviceInfoUtil.getAppMetaValue(application, "InstallChannel"));
        } else {
            WnsManager.getInstance().initWnsAndVolleyInProcess(application, appId, DeviceInfoUtil.getAppMetaValue(application, "InstallChannel"));
        }
        WnsManager.getInstance().setAppDataListener(appData);
        WnsManager.getInstance().addMessageDispatcher(new WnsPushMessageDispatcher());
    }

    /**
     * 设置wns相关事件通知的监听器
     */
    public void setWnsEventListener(IWnsEvent wnsEventListener) {
        WnsManager.getInstance().setWnsEventListener(wnsEventListener);
    }

    /**
     * 设置wns推送消息的监听器
     */
    public void setWnsPushListener(IWnsPush wnsPushListener) {
        WnsManager.getInstance().setWnsPushListener(wnsPushListener);
    }

    /**
     * 设置cgi请求地址
     */
    public void setCgiUrl(String url) {
        WnsManager.getInstance().setCgiUrl(url);
    }
}
