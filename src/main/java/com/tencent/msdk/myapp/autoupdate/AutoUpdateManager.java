/*
 * Connects the self-update SDK (TMSelfUpdateManager) to the game, guarded by the SAVE_UPDATE
 * config switch. init registers two shared listeners with a fixed channel id. Each listener passes
 * SDK callbacks on to the observer returned by WGSaveUpdateObserverProxy.gDefault.get(). Every
 * other public operation first calls isOpen, which rereads the config each time. When the switch
 * is off, the operation logs a warning and does nothing, except checkYYBInstalled, which returns
 * -1. When WeGame.bNeedMSDKLogReport is set, each SDK call is also reported to MSDKLogReport.
 */
package com.tencent.msdk.myapp.autoupdate;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.config.ConfigManager;
import com.tencent.msdk.locallog.MSDKLogReport;
import com.tencent.msdk.stat.crash.CrashReportApi;
import com.tencent.msdk.tools.Logger;
import com.tencent.tmselfupdatesdk.ITMSelfUpdateListener;
import com.tencent.tmselfupdatesdk.TMSelfUpdateManager;
import com.tencent.tmselfupdatesdk.YYBDownloadListener;
import com.tencent.tmselfupdatesdk.model.TMSelfUpdateUpdateInfo;

public class AutoUpdateManager
{
    private static final String YYB_CHANNELID = "992183";
    private static final String CLOSED_WARNNING = "SAVE_UPDATE is closed, open it in msdkconfig.ini";

    /**
     * Both listener instances are created once, when the class loads, and the same objects are
     * handed to the SDK on every init call.
     */
    private static AutoUpdateListener mAutoUpdateListener = new AutoUpdateListener();
    private static YYBUpdateListener mYYBUpdateListener = new YYBUpdateListener();
    
    public static void init()
    {
        // init does not check isOpen, so the SDK is initialised whatever the switch says.
        try
        {
            // Any exception thrown while getting the application context or initialising the SDK
            // is caught and only printed, so the caller gets no sign that init failed.
            Context context = WeGame.getInstance().getActivity().getApplication();
            String channelId = YYB_CHANNELID;
            // No extra options are passed to the SDK.
            Bundle other = null;

            TMSelfUpdateManager.getInstance().init(context, channelId, mAutoUpdateListener, mYYBUpdateListener, other);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public static boolean isOpen()
    {
        // Only the exact, case-sensitive text "true" turns the feature on; a missing key, "TRUE"
        // or "1" all count as closed.
        return "true".equals(ConfigManager.readValueByKey(WeGame.getInstance().getActivity(), "SAVE_UPDATE"));
    }

    public static void startSelfUpdate(boolean bUseYYB)
    {
        if (isOpen())
        {
            CrashReportApi.startMSDKStatus("MSDKUpdate");
            Logger.d("startSelfUpdate:" + bUseYYB);
            TMSelfUpdateManager.getInstance().startSelfUpdate(bUseYYB);
            if (WeGame.bNeedMSDKLogReport)
            {
                // The stat record carries the SDK method name and the bUseYYB flag as text, for
                // example "isUseYYB:true".
                MSDKLogReport.getInstance().reportStat(0, "tmassistantsdk.startSelfUpdate", 0, "isUseYYB:"+bUseYYB);
            }
        }
        else
        {
            Logger.w(CLOSED_WARNNING);
        }
    }

    public static void checkSelfUpdate()
    {
        if (isOpen())
        {
            CrashReportApi.startMSDKStatus("MSDKUpdate");
            Logger.d( "checkSelfUpdate");
            TMSelfUpdateManager.getInstance().checkSelfUpdate();
            if (WeGame.bNeedMSDKLogReport)
            {
                MSDKLogReport.getInstance().reportStat(0, "tmassistantsdk.checkSelfUpdate", 0, "");
            }
        }
        else
        {
            Logger.w(CLOSED_WARNNING);
        }
    }

    /**
     * @return the YYB install state, or -1 if SAVE_UPDATE is closed.
     */
    public static int checkYYBInstalled()
    {
        int installState = -1;
        if (isOpen())
        {
            // The SDK's install state is passed through unchanged, and it is logged and reported
            // before being returned.
            installState = TMSelfUpdateManager.getInstance().checkYYBInstallState();
            Logger.d("checkYYBInstalled:" + installState);
            if (WeGame.bNeedMSDKLogReport)
            {
                MSDKLogReport.getInstance().reportStat(0, "tmassistantsdk.checkYYBInstallState", 0, "installed:"+installState);
            }
        }
        return installState;
    }
    
    public static void onDestory(Activity activity)
    {
        if (isOpen())
        {
            // The SDK is torn down only while the switch is on; if the switch is off here, destroy
            // is never called.
            TMSelfUpdateManager.getInstance().destroy();
        }
        else
        {
            Logger.w( CLOSED_WARNNING);
        }
    }

    public static void onResume(Activity activity)
    {
        if (isOpen())
        {
            TMSelfUpdateManager.getInstance().onActivityResume();
        }
        else
        {
            Logger.w( CLOSED_WARNNING);
        }
    }

    static class AutoUpdateListener implements ITMSelfUpdateListener
    {
        @Override
        public void onDownloadAppProgressChanged(long receiveDataLen, long totalDataLen)
        {
            Logger.d( "called onDownloadAppProgressChanged");
            // The observer is fetched again on every callback instead of being cached, so each
            // event goes to whatever gDefault holds at that moment.
            WGSaveUpdateObserverProxy.gDefault.get().OnDownloadAppProgressChanged(receiveDataLen, totalDataLen);
        }

        @Override
        public void onDownloadAppStateChanged(int state, int errorCode, String errorMsg)
        {
            Logger.d("called onDownloadAppStateChanged");
            WGSaveUpdateObserverProxy.gDefault.get().OnDownloadAppStateChanged(state, errorCode, errorMsg);
        }

        @Override
        public void onUpdateInfoReceived(TMSelfUpdateUpdateInfo updateInfo)
        {
            Logger.d( "called onUpdateInfoReceived");
            // The SDK's update-info object is flattened into six plain values (sizes, feature
            // text, status, download URL and update method) for the observer.
            WGSaveUpdateObserverProxy.gDefault.get().OnCheckNeedUpdateInfo( updateInfo.getNewApkSize(), updateInfo.getNewFeature(), updateInfo.getPatchSize(), 
            		updateInfo.getStatus(), updateInfo.getUpdateDownloadUrl(), updateInfo.getUpdateMethod());
        }
    }

    static class YYBUpdateListener implements YYBDownloadListener
    {
        @Override
        public void onDownloadYYBProgressChanged(String url, long recvDataLen, long totalDataLen)
        {
            Logger.d("called onDownloadYYBProgressChanged");
            // Download progress of the store app goes to the same observer as the game's own
            // update events, through separate methods.
            WGSaveUpdateObserverProxy.gDefault.get().OnDownloadYYBProgressChanged(url, recvDataLen, totalDataLen);
        }

        @Override
        public void onDownloadYYBStateChanged(String url, int state, int errorCode, String detail)
        {
            Logger.d("called onDownloadYYBStateChanged");
            WGSaveUpdateObserverProxy.gDefault.get().OnDownloadYYBStateChanged(url, state, errorCode, detail);
        }

		@Override
		public void onCheckDownloadYYBState(String url, int state, long receiveDataLen,
				long totalDataLen) {
			
		}
    }
}
