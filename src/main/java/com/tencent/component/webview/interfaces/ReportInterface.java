/*
 * Reporting hooks for the webview component: reportEventCost records a timed event and reportError
 * records a failure tied to a URL and a webview hash. The int constants number the loading stages
 * as values 0 to 9, from click to page end plus setup steps.
 */
package com.tencent.component.webview.interfaces;

public interface ReportInterface
{
	public final int WEBVIEW_FROM_CLICK_TO_ONCREATE_EVENT = 0;
	public final int WEBVIEW_FROM_ONCREATE_TO_INIT_BUILDER_EVENT = 1;
	public final int WEBVIEW_FROM_INIT_BUILDER_TO_LOAD_URL_EVENT = 2;
	public final int WEBVIEW_FROM_LOAD_URL_TO_PAGE_START_EVENT = 3;
	public final int WEBVIEW_FROM_PAGE_START_TO_PAGE_END_EVENT = 4;
	public final int WEBVIEW_BUILD_LAYOUT_TIME_EVENT = 5;
	public final int WEBVIEW_INIT_PLUGIN_ENGINE_EVENT = 6;
	public final int WEBVIEW_INIT_WEBVIEW_EVENT = 7;
	public final int WEBVIEW_BIND_WEBVIEW_CLIENT_EVENT = 8;
	public final int WEBVIEW_BIND_WEBCHROME_CLIENT_EVENT = 9;
	public static final String EVENT_NAME = "state";

	public void reportEventCost(String eventName, int action, long loadInterTime, long size, long startTime);

	public void reportError(String subType, int resultCode, int errorCode, String urlStr, long webViewHash, int state);
}
