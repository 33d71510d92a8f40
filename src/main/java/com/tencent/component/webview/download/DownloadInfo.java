/*
 * Holds one download's URL, app id, package name and progress, and treats two records as the same
 * download when their URLs match.
 */
package com.tencent.component.webview.download;

import android.text.TextUtils;

public class DownloadInfo {

    // 下载结果
    public final static int RESULT_SUCCESS = 0;// 成功
    public final static int RESULT_FAIL = -1; // 失败

    // 下载状态
    public static final int DOWNLOAD_STATE_MAX = 8;
    /**
     * Download states span 0 to 8 inclusive; the package codes below continue at 9 to 11, outside
     * that range.
     */
    public static final int DOWNLOAD_STATE_MIN = 0;

    public static final int DOWNLOAD_STATE_DOWNLOAD = 0;// 下载中
    public static final int DOWNLOAD_STATE_PAUSE = 1;// 暂停
    public static final int DOWNLOAD_STATE_WAIT = 2;// 等待
    public static final int DOWNLOAD_STATE_FINISH = 3;// 完成
    public static final int DOWNLOAD_STATE_INSTALLED = 4;// 已安装
    public static final int DOWNLOAD_STATE_CANCEL = 5;// 取消
    public static final int DOWNLOAD_STATE_ERROR = 6;// 下载错误
    public static final int DOWNLOAD_STATE_UNINSTALLED = 7;// 已卸载
    public static final int DOWNLOAD_STATE_PACKAGEREPLACED = 8;// 更新安装

    // 应用更新状态
    public static final int PACKAGE_INSTALLED = 9;
    public static final int PACKAGE_UNINSTALLED = 10;
    public static final int PACKAGE_REPLACED = 11;

    public String mAppid;
    public String mUrl;
    public int mProgress;
    public String mPackagename;

    /**
     * Progress always starts at 0 and changes only through setProgress.
     */
    public DownloadInfo(String url, String appid, String packgeName) {
        mUrl = url;
        mAppid = appid;
        mPackagename = packgeName;
        mProgress = 0;
    }

    public void setProgress(int progress) {
        mProgress = progress;
    }

    /**
     * Equality depends on the URL alone through getInfoKey, and TextUtils.equals treats two null
     * URLs as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof DownloadInfo) {
            DownloadInfo other = (DownloadInfo) o;
            return TextUtils.equals(this.getInfoKey(), other.getInfoKey());
        }
        return false;
    }

    public String getInfoKey() {
        return mUrl;
    }
}
