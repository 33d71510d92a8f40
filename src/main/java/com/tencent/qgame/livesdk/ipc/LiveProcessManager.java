/*
 * Process-wide singleton that holds the page-open type and reads the app's manifest meta-data to
 * decide whether live work runs in a separate process. testBuglyReport uses that answer to choose
 * where the test crash is raised.
 */
package com.tencent.qgame.livesdk.ipc;

import android.content.Context;
import android.os.Bundle;

import com.tencent.bugly.msdk.crashreport.CrashReport;
import com.tencent.qgame.component.utils.PackageUtils;
import com.tencent.qgame.live.LiveSdkManager;

/**
 * 页面的打开方式（1独立的BrowserActivity，2游戏内浮层），以及直播是否放在单独的进程里。
 */
public class LiveProcessManager {
    private static final LiveProcessManager INSTANCE = new LiveProcessManager();
    /**
     * Volatile, defaulting to 1. It is set from BrowserActivity's webviewType extra and returned
     * unchanged by getProcessType.
     */
    private volatile int mWebviewType = 1;

    public static LiveProcessManager getInstance() {
        return INSTANCE;
    }

    public int getProcessType() {
        return mWebviewType;
    }

    public void setWebviewType(int type) {
        mWebviewType = type;
    }

    /**
     * 应用的meta-data LIVE_PROCESS为true时，直播在LiveProcessService所在的进程里进行
     */
    public boolean isLiveProcess() {
        Context context = LiveSdkManager.getInstance().getApplication();
        if (context == null) {
            // asked before the SDK starts (QGameBridge asks first): the process's application
            try {
                // Uses reflection on the hidden ActivityThread.currentApplication; if that throws
                // for any reason, the answer is false.
                context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                return false;
            }
        }
        // Missing meta-data, or meta-data without the LIVE_PROCESS key, gives false.
        Bundle metaData = context == null ? null : PackageUtils.getApplicationMetaInfo(context);
        return metaData != null && metaData.getBoolean("LIVE_PROCESS", false);
    }

    public void testBuglyReport() {
        // In the live process, the test crash request goes through BridgeManager; otherwise
        // Bugly's Java test crash is raised directly in this process.
        if (isLiveProcess()) {
            BridgeManager.getInstance().testBuglyReport();
        } else {
            CrashReport.testJavaCrash();
        }
    }
}
