/*
 * Callback interface for the update-check result and for the progress and state of two downloads:
 * the app itself, and a second download identified by its url. WGSaveUpdateObserverProxy
 * implements it and forwards each call to the game's instance.
 */
package com.tencent.msdk.myapp.autoupdate;

/**
 * 省流量更新的回调
 */
public interface WGSaveUpdateObserver {
    void OnCheckNeedUpdateInfo(long newApkSize, String newFeature, long patchSize, int status, String updateDownloadUrl, int updateMethod);

    void OnDownloadAppProgressChanged(long receiveDataLen, long totalDataLen);

    void OnDownloadAppStateChanged(int state, int errorCode, String errorMsg);

    void OnDownloadYYBProgressChanged(String url, long receiveDataLen, long totalDataLen);

    void OnDownloadYYBStateChanged(String url, int state, int errorCode, String errorMsg);
}
