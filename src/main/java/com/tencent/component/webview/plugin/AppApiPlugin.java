/*
 * Serves the "app" jsbridge business. Pages can ask whether apps are installed, launch them, read
 * their version codes, and start or restart downloads. doHandleJsRequest dispatches on the method
 * name and answers the callback named in the first argument's JSON. As a DownloadListener it keeps
 * a synchronized list of the downloads it started and reports their state, errors and throttled
 * progress, plus install events, to the one callback a page registers. The list and the log stay
 * null until onCreate runs.
 */
package com.tencent.component.webview.plugin;

import android.app.Activity;

import com.tencent.component.webview.WebViewManager;
import com.tencent.component.webview.download.DownloadInfo;
import com.tencent.component.webview.download.DownloadListener;
import com.tencent.component.webview.interfaces.DownloadInterface;
import com.tencent.component.webview.interfaces.LogInterface;
import com.tencent.component.webview.parser.JsBridgeParserResult;
import com.tencent.component.webview.parser.ParserResult;
import com.tencent.component.webview.ui.CustomWebView;
import com.tencent.component.webview.utils.PackageUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppApiPlugin extends WebUiPlugin implements DownloadListener
{
	public static final String TAG = "AppApiPlugin";
	private static final String BUSINESS_NAME = "app";
	public static final int TASK_NOT_EXIST = -1;
	/**
	 * Minimum gap in milliseconds between the progress batches sent by onDownloadUpdate.
	 */
	public static final long UPDATE_TIME_LIMIT = 1500;// 毫秒

	/**
	 * Tasks this plugin started; lookups by URL go through indexDownloadTask.
	 */
	private List<DownloadInfo> mDownloadList = null;
	/**
	 * JS function that receives every download and package event; set only by
	 * registerDownloadCallBackListener, and empty until then.
	 */
	private String downloadCallback = "";
	
	/**
	 * Fetched in onWebViewCreated; while it is null, downloadApp and restartAppBatch return
	 * without acting and onDestroy skips unregistering.
	 */
	private DownloadInterface mDownload = null;
	private LogInterface mLog = null;
	
	private long mLastUpdateTime = 0;

	@Override
	protected void onCreate()
	{
		super.onCreate();
		mDownloadList = Collections.synchronizedList(new ArrayList<DownloadInfo>());
		mLog = WebViewManager.getInstance().getClient().mLog;
	}

	@Override
	protected void onWebViewCreated(CustomWebView webview)
	{
		super.onWebViewCreated(webview);
		mDownload = WebViewManager.getInstance().getClient().mDownload;
		// Zeroing the last batch time lets the first progress update for a fresh webview go out at
		// once.
		mLastUpdateTime = 0;
	}

	@Override
	protected void onDestroy(CustomWebView webview)
	{
		super.onDestroy(webview);
		if (mDownload != null)
		{
			mDownload.unregisterWebDownloadListener(webview);
		}
	}

	@Override
	protected boolean canHandleJsRequest(CustomWebView webview, ParserResult result)
	{
		// Claims only jsbridge results whose business name is "app"; a null webview or result is
		// refused with a warning.
		if (webview == null || result == null)
		{
			mLog.w(TAG, "canHandleJsRequest error, webview:" + (webview == null ? "null" : "nonull") + " result:" + (result == null ? "null" : "nonull") );
			return false;
		}

		if (result instanceof JsBridgeParserResult)
		{
			JsBridgeParserResult jsresult = (JsBridgeParserResult) result;
			String pkgName = jsresult.businessName;
			if (BUSINESS_NAME.equals(pkgName))
			{
				mLog.i(TAG, "canHandleJsRequest:app");
				return true;
			}
		}

		mLog.i(TAG, "can't dandleJsRequest:app");
		return false;
	}

	@Override
	protected void doHandleJsRequest(CustomWebView webview, ParserResult result)
	{
		if (webview == null)
		{
			mLog.w(TAG, "handleJsRequest error, webView is null");
			return;
		}

		if (result instanceof JsBridgeParserResult)
		{
			JsBridgeParserResult jsResult = (JsBridgeParserResult) result;
			// The boolean from handleJsBridgeResult is not used here.
			handleJsBridgeResult(webview, jsResult);
		}
	}

	/**
	 * 接口调用 
	 */
	private boolean handleJsBridgeResult(CustomWebView webview, JsBridgeParserResult jsResult)
	{
		if (webview == null)
		{
			mLog.w(TAG, "handleJsBridgeResult error, webView is null");
			return false;
		}

		String pkgName = jsResult.businessName;
		String methodAction = jsResult.methodName;
		String url = jsResult.url;
		String[] params = jsResult.args;

		// Requests for another business, or with a null args array, fall through to false.
		if (BUSINESS_NAME.equals(pkgName) && params!=null)
		{
			int paramsNumber = params.length;
			// The context is cast to Activity; a finishing activity ends the call with true and no
			// reply.
			Activity activity = (Activity) webview.getContext();
			if (activity == null || activity.isFinishing())
			{
				mLog.w(TAG, "handleJsBridgeResult error, activity is illegal");
				return true;
			}

			mLog.d(TAG, pkgName + "." + methodAction + ", url=" + url);
			// An unknown method, or a query method called with other than one argument, is
			// answered with "Wrong MethodName".
			Object responseJson = "Wrong MethodName";
			try
			{
				// The first argument must be a JSON object; an empty args array or non-JSON text
				// throws, and the catch below logs it and returns false with no reply.
				JSONObject json = new JSONObject(params[0]);

				mLog.d(TAG, pkgName + "." + methodAction + ", json=" + json);

				String callback = json.optString("callback");
				JSONArray json_list;
				
				if ("downloadApp".equals(methodAction))
				{
					// Download calls return before the reply step, so the page gets no direct
					// answer; their progress comes later through downloadCallback.
					if (null == mDownload)
					{
						return true;
					}
					startDownload(webview, json);
					return true;
				}
				else if("registerDownloadCallBackListener".equals(methodAction))
				{
					// This replaces any earlier callback, and optString makes it "" when the page
					// names none.
					downloadCallback = callback;
					return true;
				}
				else if("restartAppBatch".equals(methodAction))
				{
					if (null == mDownload)
					{
						return true;
					}
					// getJSONArray throws when "list" is missing or not an array, so the catch
					// returns false; items before a failing entry have already been restarted.
					json_list = json.getJSONArray("list");
					if (null == json_list)
					{
						return true;
					}
					for(int i = 0; i < json_list.length(); i++)
					{
						JSONObject jsonObj = json_list.getJSONObject(i);
						restartDownload(webview, jsonObj);
					}
					return true;
				}
				else if ("isAppInstalled".equals(methodAction) && paramsNumber==1)
				{
					// Each query method reads the "identifier" field, and the Batch variants pass
					// that string whole to PackageUtil.
					String pkg = json.optString("identifier");
					responseJson = PackageUtil.isAppInstalled(activity, pkg);

				} else if ("checkAppInstalled".equals(methodAction) && paramsNumber==1)
				{
					String pkg = json.optString("identifier");
					responseJson = PackageUtil.checkAppInstalled(activity, pkg);
				} else if ("checkAppInstalledBatch".equals(methodAction) && paramsNumber==1)
				{
					String pkgs = json.optString("identifier");
					responseJson = PackageUtil.checkAppInstalledBatch(activity, pkgs);
				} else if ("isAppInstalledBatch".equals(methodAction) && paramsNumber==1)
				{
					String pkgs = json.optString("identifier");
					responseJson = PackageUtil.isAppInstalledBatch(activity, pkgs);
				} else if ("launchApp".equals(methodAction) && paramsNumber==1)
				{
					String pkg = json.optString("identifier");
					responseJson = PackageUtil.startAppWithPkgName(activity, pkg,null);
				} else if ("getAppsVerionCodeBatch".equals(methodAction) && paramsNumber==1)
				{
					String pkgs = json.optString("identifier");
					responseJson= PackageUtil.getAppsVerionCodeBatch(activity, pkgs);
				}

				// A null answer from PackageUtil sends nothing; otherwise its toString goes to
				// callJs with the page's callback name.
				if (responseJson != null)
				{
					callJs(webview, callback, responseJson.toString());
				}
				return true;
			} catch (Exception e)
			{
				mLog.d(TAG, "error in QQApi." + methodAction + ": " + e.getMessage());
			}
		}

		return false;
	}
	
	/**
	 * Missing strings read as "" and a missing actionCode as 0. It registers this plugin as the
	 * URL's listener, starts the task, then records it once, with duplicates judged by
	 * DownloadInfo.equals.
	 */
	public void startDownload(CustomWebView webview, JSONObject json)
	{
		int actionCode;
		String appid, urlStr, packageName, via, appName;
		appid = json.optString("appid");
		urlStr = json.optString("urlStr");
		packageName = json.optString("packageName");
		actionCode = json.optInt("actionCode");
		via = json.optString("via");
		appName = json.optString("appName");
		mDownload.registerWebDownloadListener(urlStr, webview, this);
		mDownload.startDownload(webview, appid, urlStr, packageName, actionCode, via, appName);
		DownloadInfo dInfo = new DownloadInfo(urlStr, appid, packageName);
		if(false == mDownloadList.contains(dInfo))
		{
			mDownloadList.add(dInfo);
		}
	}
	
	/**
	 * Same steps as startDownload, but the task goes through restartDownload.
	 */
	public void restartDownload(CustomWebView webview, JSONObject json)
	{
		int actionCode;
		String appid, urlStr, packageName, via, appName;
		appid = json.optString("appid");
		urlStr = json.optString("urlStr");
		packageName = json.optString("packageName");
		actionCode = json.optInt("actionCode");
		via = json.optString("via");
		appName = json.optString("appName");
		mDownload.registerWebDownloadListener(urlStr, webview, this);
		mDownload.restartDownload(webview, appid, urlStr, packageName, actionCode, via, appName);
		DownloadInfo dInfo = new DownloadInfo(urlStr, appid, packageName);
		if(false == mDownloadList.contains(dInfo))
		{
			mDownloadList.add(dInfo);
		}
	}

	@Override
	public String getBusinessName()
	{
		return BUSINESS_NAME;
	}
	
	@Override
	public void onDownloadStateChange(CustomWebView webview, String urlStr, int state, int resultCode)
	{
		// States outside DownloadInfo's range, and URLs this plugin did not record, are ignored.
		if(urlStr == null || state < DownloadInfo.DOWNLOAD_STATE_MIN || state > DownloadInfo.DOWNLOAD_STATE_MAX)
		{
			return;
		}
		int index = indexDownloadTask(urlStr);
		if(TASK_NOT_EXIST == index)
		{
			return;
		}
		DownloadInfo dInfo = mDownloadList.get(index);
		JSONObject json;
		try {
			json = new JSONObject();
			json.put("appid", dInfo.mAppid);
			json.put("state", state);
			json.put("packagename", dInfo.mPackagename);
			json.put("url", dInfo.mUrl);
			json.put("resultCode", resultCode);
			
			// The appid, state, package name, URL and resultCode go to the registered callback as
			// one JSON object.
			callJs(webview, downloadCallback, json.toString());
		} catch (JSONException e) {
			mLog.e(TAG, "onDownloadStateChange error:" + e.getMessage());
		}
	}

	@Override
	public void onDownloadError(CustomWebView webview, String urlStr, int errorCode, String errorMsg, int state)
	{
		if(urlStr == null || state < DownloadInfo.DOWNLOAD_STATE_MIN || state > DownloadInfo.DOWNLOAD_STATE_MAX)
		{
			return;
		}
		int index = indexDownloadTask(urlStr);
		if(TASK_NOT_EXIST == index)
		{
			return;
		}
		DownloadInfo dInfo = mDownloadList.get(index);
		JSONObject json;
		try
		{
			json = new JSONObject();
			json.put("appid", dInfo.mAppid);
			json.put("errorState", state);
			// The reported state is always DOWNLOAD_STATE_ERROR; the incoming state is kept as
			// errorState, and a null message is sent as "".
			json.put("state", DownloadInfo.DOWNLOAD_STATE_ERROR);
			json.put("errorMsg", !(errorMsg==null)? errorMsg:"");
			json.put("errorCode", errorCode);
			json.put("packagename", dInfo.mPackagename);
			json.put("url", dInfo.mUrl);
			
			callJs(webview, downloadCallback, json.toString());
		}
		catch (JSONException e)
		{
			mLog.e(TAG, "onDownloadStateChange error:" + e.getMessage());
		}
		// The failed task is dropped even if building the JSON failed, so later events for that
		// URL are ignored until it is started again.
		mDownloadList.remove(dInfo);
	}

	@Override
	public void onDownloadUpdate(CustomWebView webview, String urlStr, int progress)
	{
		if(urlStr == null)
		{
			return;
		}
		int index = indexDownloadTask(urlStr);
		if(TASK_NOT_EXIST == index)
		{
			return;
		}
		DownloadInfo dInfo = mDownloadList.get(index);
		// Progress is stored on every call, so a throttled update still shows up in the next
		// batch.
		dInfo.setProgress(progress);
		
		// At most one batch goes out per 1500 ms across all tasks: after a batch at time T, an
		// update at T+1000 only stores progress, and one at T+1600 sends.
		if(System.currentTimeMillis() - mLastUpdateTime > UPDATE_TIME_LIMIT)
		{
			mLastUpdateTime = System.currentTimeMillis();
			JSONObject json;
			JSONArray json_array;
			try
			{
				json_array = new JSONArray();
				
				// Each batch is one JSON array listing every tracked task with state
				// DOWNLOAD_STATE_DOWNLOAD and its last progress as "pro".
				Iterator<DownloadInfo> i = mDownloadList.iterator();
				while (i.hasNext()) {
					DownloadInfo d = i.next();
					json = new JSONObject();
					json.put("appid", d.mAppid);
					json.put("state", DownloadInfo.DOWNLOAD_STATE_DOWNLOAD);
					json.put("packagename", d.mPackagename);
					json.put("url", d.mUrl);
					json.put("pro", d.mProgress);
					
					json_array.put(json);
				}
				
				callJs(webview, downloadCallback, json_array.toString());
			} catch (JSONException e) {
				mLog.e(TAG, "onDownloadStateChange error:" + e.getMessage());
			}
		}
	}
	
	/**
	 * Package events are sent for any package name, whether or not this plugin downloaded it;
	 * uninstall and replace below work the same way with their own states.
	 */
	@Override
	public void onInstallSuccess(CustomWebView webview, String packageName)
	{
		JSONObject json;
		try
		{
			json = new JSONObject();
			json.put("state", DownloadInfo.PACKAGE_INSTALLED);
			json.put("packagename", packageName);
			
			callJs(webview, downloadCallback, json.toString());
		} catch (JSONException e) {
			mLog.e(TAG, "onInstallSuccess error:" + e.getMessage());
		}
	}
	
	@Override
	public void onUninstallSuccess(CustomWebView webview, String packageName)
	{
		JSONObject json;
		try
		{
			json = new JSONObject();
			json.put("packagename", packageName);
			json.put("state", DownloadInfo.PACKAGE_UNINSTALLED);
			
			callJs(webview, downloadCallback, json.toString());
		} catch (JSONException e) {
			mLog.e(TAG, "onInstallSuccess error:" + e.getMessage());
		}
	}
	
	@Override
	public void onReplaceSuccess(CustomWebView webview, String packageName)
	{
		JSONObject json;
		try
		{
			json = new JSONObject();
			json.put("packagename", packageName);
			json.put("state", DownloadInfo.PACKAGE_REPLACED);
			
			callJs(webview, downloadCallback, json.toString());
		} catch (JSONException e) {
			mLog.e(TAG, "onInstallSuccess error:" + e.getMessage());
		}
	}
	
	/**
	 * Uses indexOf on a probe that holds only the URL, so a match depends on how
	 * DownloadInfo.equals compares entries. An empty list gives TASK_NOT_EXIST, which equals
	 * indexOf's -1 for no match.
	 */
	private int indexDownloadTask(String urlStr)
	{
		DownloadInfo dInfo = new DownloadInfo(urlStr, null, null);
		if(mDownloadList != null && mDownloadList.size() > 0)
		{
			return mDownloadList.indexOf(dInfo);
		}
		return TASK_NOT_EXIST;
	}

}
