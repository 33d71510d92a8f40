/*
 * Bundles the six services a web view component depends on (app settings, login data, downloads,
 * logging, reporting and threading), filling each one the caller leaves out with a built-in
 * default. The six-argument constructor keeps every non-null argument and builds a default for
 * each null one. The no-argument constructor builds all six defaults. The copy constructor passes
 * another client's fields through that same path, so both clients share the same instances. The
 * default download service logs through whatever mLog holds when it is called, so it needs mLog to
 * be set. Once onDestroy has run, nothing should call through these fields.
 */
package com.tencent.component.webview.build;

import com.tencent.component.webview.cookie.WebCookie;
import com.tencent.component.webview.download.DownloadListener;
import com.tencent.component.webview.interfaces.AppSettingInterface;
import com.tencent.component.webview.interfaces.AuthorInterface;
import com.tencent.component.webview.interfaces.DownloadInterface;
import com.tencent.component.webview.interfaces.LogInterface;
import com.tencent.component.webview.interfaces.ReportInterface;
import com.tencent.component.webview.interfaces.ThreadInterface;
import com.tencent.component.webview.ui.CustomWebView;

import java.util.ArrayList;

public class WebViewPluginClient {

    public AppSettingInterface mAppSetting;
    public AuthorInterface mAuthor;
    public DownloadInterface mDownload;
    public LogInterface mLog;
    public ReportInterface mReport;
    public ThreadInterface mThread;

    /**
     * Reads the fields straight from client, so client must not be null; any of its fields that
     * are already null get a default here.
     */
    public WebViewPluginClient(WebViewPluginClient client) {
        this(client.mAppSetting, client.mAuthor, client.mLog, client.mReport, client.mThread, client.mDownload);
    }

    public WebViewPluginClient() {
        initDefaultLog();
        initDefaultAppSetting();
        initDefaultAuthor();
        initDefaultDownload();
        initDefaultReport();
        initDefaultThread();
    }

    /**
     * Argument order differs from field order, with log third and download last, so pass arguments
     * by position with care.
     */
    public WebViewPluginClient(AppSettingInterface appSetting,
            AuthorInterface author, LogInterface log, ReportInterface report,
            ThreadInterface thread, DownloadInterface download) {

        if (log != null) {
            mLog = log;
        } else {
            initDefaultLog();
        }

        if (appSetting != null) {
            this.mAppSetting = appSetting;
        } else {
            initDefaultAppSetting();
        }

        if (author != null) {
            this.mAuthor = author;
        } else {
            initDefaultAuthor();
        }

        if (report != null) {
            this.mReport = report;
        } else {
            initDefaultReport();
        }

        if (thread != null) {
            this.mThread = thread;
        } else {
            initDefaultThread();
        }

        if (download != null) {
            this.mDownload = download;
        } else {
            initDefaultDownload();
        }
    }

    /**
     * Drops every service reference, so any later call through a field, including the default
     * download hooks that log via mLog, meets null.
     */
    public void onDestroy() {
        mAppSetting = null;
        mAuthor = null;
        mLog = null;
        mReport = null;
        mThread = null;
        mDownload = null;
    }

    /**
     * Default settings report a non-debug build with color level on, and an empty string for every
     * text value.
     */
    private void initDefaultAppSetting() {
        mAppSetting = new AppSettingInterface() {

            @Override
            public boolean isDebugVersion() {
                return false;
            }

            @Override
            public boolean isColorLevel() {
                return true;
            }

            @Override
            public String getProcessName() {
                return "";
            }

            @Override
            public String getSubVersion() {
                return "";
            }

            @Override
            public String getVersionCode() {
                return "";
            }

            @Override
            public String getAppName() {
                return "";
            }

            @Override
            public String getExtraUA() {
                return "";
            }

            @Override
            public String getNetWorkTypeString() {
                return "";
            }

            @Override
            public String getChannelName() {
                return "";
            }
        };
    }

    /**
     * Default login data means "not logged in": getWebCookie returns null rather than an empty
     * list, so callers must check for null, and every numeric value is zero.
     */
    private void initDefaultAuthor() {
        mAuthor = new AuthorInterface() {

            @Override
            public ArrayList<WebCookie> getWebCookie(String url) {
                return null;
            }

            @Override
            public boolean isLogin() {
                return false;
            }

            @Override
            public int getIsPreGetKey() {
                return 0;
            }

            @Override
            public int getIsCheckCookie() {
                return 0;
            }

            @Override
            public long getUserId() {
                return 0;
            }
        };
    }

    /**
     * Default logging forwards each level to android.util.Log with the same tag and message.
     */
    private void initDefaultLog() {
        mLog = new LogInterface() {

            @Override
            public void d(String tag, String msg) {
                android.util.Log.d(tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                android.util.Log.e(tag, msg);
            }

            @Override
            public void i(String tag, String msg) {
                android.util.Log.i(tag, msg);
            }

            @Override
            public void w(String tag, String msg) {
                android.util.Log.w(tag, msg);
            }
        };
    }

    /**
     * Default reporting accepts both event types and discards them.
     */
    private void initDefaultReport() {
        mReport = new ReportInterface() {

            @Override
            public void reportEventCost(String src, int type, long vuin,
                    long tick, long use) {
            }

            @Override
            public void reportError(String host, int type, int code, String error,
                    long cookie, int time) {
            }
        };
    }

    /**
     * Each post method starts a fresh Thread per runnable, ignores priority, silently drops a null
     * runnable and has no pool or queue to bound concurrency.
     */
    private void initDefaultThread() {
        mThread = new ThreadInterface() {

            @Override
            public void post(Runnable r, int priority) {
                if (r != null) {
                    new Thread(r).start();
                }
            }

            @Override
            public void postDownLoadTask(Runnable r, int priority) {
                if (r != null) {
                    new Thread(r).start();
                }
            }

            @Override
            public void postImmediately(Runnable r) {
                if (r != null) {
                    new Thread(r).start();
                }

            }
        };
    }

    /**
     * Default downloads only log the method name; nothing is fetched and listeners are not stored,
     * so no DownloadListener callback ever fires.
     */
    private void initDefaultDownload() {
        mDownload = new DownloadInterface() {

            @Override
            public void startDownload(CustomWebView instance, String url, String appid,
                    String packgename, int downlodaType, String dpUrl, String appName) {
                mLog.d("WebViewPluginClient", "startDownload");
            }

            @Override
            public void restartDownload(CustomWebView instance, String url, String appid,
                    String packgename, int downlodaType, String dpUrl, String appName) {
                mLog.d("WebViewPluginClient", "restartDownload");
            }

            @Override
            public void queryDownload(CustomWebView instance, String url, String appid,
                    String packgename) {
                mLog.d("WebViewPluginClient", "queryDownload");
            }

            @Override
            public void onWebViewDownload(CustomWebView instance, String url, String userAgent,
                    String contentDisposition, String mimetype, long contentLength) {
                mLog.d("WebViewPluginClient", "onWebViewDownload");
            }

            @Override
            public void notifyInstallListener(int state, String packageName) {
                mLog.d("WebViewPluginClient", "notifyInstallListener");
            }

            @Override
            public void registerWebDownloadListener(String url, CustomWebView instance,
                    DownloadListener listener) {
                mLog.d("WebViewPluginClient", "registerWebDownloadListener");
            }

            @Override
            public void unregisterWebDownloadListener(CustomWebView instance) {
                mLog.d("WebViewPluginClient", "unregisterWebDownloadListener");
            }
        };
    }
}
