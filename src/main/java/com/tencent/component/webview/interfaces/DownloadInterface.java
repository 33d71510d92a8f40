/*
 * Download service the host app supplies to webview pages. It can start, restart or query a task,
 * and attach or detach a per-webview DownloadListener. It also takes downloads a webview starts
 * itself and passes on install events.
 */
package com.tencent.component.webview.interfaces;

import com.tencent.component.webview.download.DownloadListener;
import com.tencent.component.webview.ui.CustomWebView;

public interface DownloadInterface
{
	/**
	 * Values for the actionCode argument; AppApiPlugin reads it with optInt, so a missing field
	 * arrives as 0, ACTION_CODE_DOWNLOAD.
	 */
	public final int ACTION_CODE_DOWNLOAD = 0;
	public final int ACTION_CODE_PAUSE = 1;
	public final int ACTION_CODE_RESTART = 2;

	public void startDownload(CustomWebView webview, String appid, String urlStr, String packageName, int actionCode, String via, String appName);

	public void restartDownload(CustomWebView webview, String appid, String urlStr, String packageName, int actionCode, String via, String appName);

	public void queryDownload(CustomWebView webview, String appid, String urlStr, String packageName);

	public void registerWebDownloadListener(String urlStr, CustomWebView webview, DownloadListener listener);

	public void unregisterWebDownloadListener(CustomWebView webview);

	public void onWebViewDownload(CustomWebView webview, String url, String userAgent, String contentDisposition, String mimetype, long contentLenght);
	
	public void notifyInstallListener(int type, String packageName);
}
