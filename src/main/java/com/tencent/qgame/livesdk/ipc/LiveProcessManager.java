package com.tencent.qgame.livesdk.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.tencent.bugly.msdk.crashreport.CrashReport;
import com.tencent.qgame.live.LiveSdkManager;

/**
 * 页面的打开方式（1独立的BrowserActivity，2游戏内浮层），以及直播是否放在单独的进程里：
 * 清单里把LiveProcessService声明到别的进程时就是。
 */
public class LiveProcessManager {
    private static final LiveProcessManager INSTANCE = new LiveProcessManager();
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

    public boolean isLiveProcess() {
        Context context = LiveSdkManager.getInstance().getApplication();
        if (context == null) {
            return false;
        }
        try {
            ServiceInfo info = context.getPackageManager().getServiceInfo(
                    new ComponentName(context, "com.tencent.qgame.livesdk.ipc.LiveProcessService"), 0);
            return info.processName != null && !info.processName.equals(context.getApplicationInfo().processName);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void testBuglyReport() {
        CrashReport.testJavaCrash();
    }
}
