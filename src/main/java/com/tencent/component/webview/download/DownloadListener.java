/*
 * Callbacks for download state, progress and errors, and for package install, uninstall and
 * replace, each tied to the CustomWebView that asked for it.
 */
package com.tencent.component.webview.download;

import com.tencent.component.webview.ui.CustomWebView;

public interface DownloadListener {
    // 下载状态改变
    void onDownloadStateChange(CustomWebView instance, String url, int downloadState, int actionCode);

    // 下载进度更新
    void onDownloadUpdate(CustomWebView instance, String url, int progress);

    // 下载错误
    void onDownloadError(CustomWebView instance, String errorMsg, int errorCode, String appid, int actionCode);

    // 安装成功
    void onInstallSuccess(CustomWebView instance, String packagename);

    // 卸载成功
    void onUninstallSuccess(CustomWebView instance, String packagename);

    // 替换成功
    void onReplaceSuccess(CustomWebView instance, String appid);
}
