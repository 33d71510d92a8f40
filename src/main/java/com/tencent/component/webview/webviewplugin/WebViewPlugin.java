/*
 * Base class for web-view plugins: it supplies empty lifecycle hooks, JS and schema request
 * handlers and two event handlers, which a subclass overrides as needed, and each subclass must
 * name its business. The request handlers and the map form of handleEvent return false unless
 * overridden. callJs forwards script to a CustomWebView only when it is present and not destroyed.
 * Two plugins count as equal when they share a class, and the constants fix the event IDs, JS
 * result keys, result codes and back-navigation targets.
 */
package com.tencent.component.webview.webviewplugin;

import android.content.Intent;
import android.os.Handler;

import com.tencent.component.webview.parser.ParserResult;
import com.tencent.component.webview.ui.CustomWebView;

import java.util.Map;

public abstract class WebViewPlugin {

	/**
	 * Uses the runtime class, so each subclass logs under its own simple name.
	 */
	protected final String TAG = getClass().getSimpleName();
	/**
	 * 生命周期：当plugin 被创建时调用，插件开发者可以进行一些初始化工作
	 */
	protected void onCreate(){}

	/**
	 * 生命周期: 当宿主的需要的一些全局变量初始化完毕时，和插件初始化没有关系
	 */
	public void onAppRuntimeReady(){}

	/**
	 * 生命周期 ：当宿主的Activity实例初始化完毕但未显示的时候回调这个方法，和插件初始化没有关系
	 */
	public void onActivityReady(){}

	/**
	 * 生命周期：当webView被创建时调用
	 */
	protected void onWebViewCreated(CustomWebView webView){}

	/**
	 * js调用插件时会走到这个方法
	 */
	protected boolean handleJsRequest(CustomWebView webView, ParserResult result) {
		return false;
	}

	/**
	 * 处理schema请求
	 */
	protected boolean handleSchemaRequest(CustomWebView webView, String url, String schema) {
		return false;
	}

	/**
	 * Event IDs passed as eventId to handleEvent; all sixteen are distinct, running from 0 to 15.
	 */
	public static final int EVENT_LOAD_START = 0;
	public static final int EVENT_LOAD_FINISH = 1;
	public static final int EVENT_LOAD_ERROR = 2;
	public static final int EVENT_LOAD_HTTP_ERROR = 3;
	public static final int EVENT_DISPATCH_TOUCH_EVENT = 4;
	public static final int EVENT_ACTIVITY_RESUME = 5;
	public static final int EVENT_ACTIVITY_PAUSE = 6;
	public static final int EVENT_LOAD_RESOURCE = 7;
	public static final int EVENT_GO_BACK = 8;
	public static final int EVENT_FORWARD = 9;
	public static final int EVENT_SWITCH_URL = 10;
	public static final int EVENT_BEFORE_LOAD = 11;
    public static final int EVENT_TITLE_BAR_TOUCH = 12;
	public static final int EVENT_MENU_BUTTON_CLICK = 13;
	public static final int EVENT_LOGIN = 14;
	public static final int EVENT_LOGOUT = 15;

	/**
	 * 处理EVENT_*事件，params为事件附带的参数
	 * */
	protected boolean handleEvent(CustomWebView webView,String event,int eventId,Map<String,Object> params){
		return false;
	}

	/**
	 * Overload without params that lets a handler return a value; null unless overridden.
	 */
	protected  Object handleEvent(CustomWebView webView,String event,int eventId){
		return null;
	}

	/**
	 * 生命周期：当webview destroy后会调用
	 */
	protected void onDestroy(CustomWebView webView){}

	public void callJs(CustomWebView webView, String jsCode) {

		// Skips a null or destroyed view, so plugins can call this after the page is gone without
		// reaching a dead view.
		if(webView == null||webView.isDestroyed){
			return;
		}
		webView.callJs(jsCode);
	}

	public void callJs(CustomWebView webView, String plugin,String... params) {
		if(webView == null||webView.isDestroyed){
			return;
		}
		webView.callJs(plugin,params);
	}

	protected void onPostPluginAsyncTask() {
	}


	public void onActivityResult(CustomWebView webView, Intent data, int requestCode, int resultCode){
	}

	/**
	 * 设置Handler
	 */
	public WebViewPlugin setHandler(Handler handler){
		// The base class does not keep the handler and returns itself so calls can be chained.
		return this;
	}

	// 同一类型的插件视为相等
	@Override
	public boolean equals(Object o) {
		// Any two plugins of the same class are equal, so a list's contains or remove matches by
		// type; a non-plugin argument falls back to identity.
		return o instanceof WebViewPlugin ? o.getClass().equals(getClass()) : super.equals(o);
	}
	
	/**
	 * 子类必须实现，插件的业务名称
	 */
	public abstract String getBusinessName();


	/**
	 * Key names for fields in results returned to JS; the result codes below are sent under
	 * KEY_ERROR_CODE.
	 */
	public static final String KEY_CALLBACK = "callback";

	/** 用于JsCall的时候反回结果的Key */
	public static final String KEY_RESPONSE = "responseData";
	/** 用于JsCall的时候反回错误码的Key */
	public static final String KEY_ERROR_CODE = "errorCode";
    public static final String KEY_TARGET = "target";
    public static final String KEY_URL = "url";
    public static final String KEY_PERFORMANCE = "performanceData";
    public static final String KEY_REQUEST = "requestData";
	/** 用于JsCall的时候反回错误码的Value，操作成功 */
	public static final int RECODE_SUCCESSED = 0;
	/** 用于JsCall的时候反回错误码的Value，权限错误 */
	public static final int RECODE_FAILED_PERMISSION_DENIED = 1;
	/** 用于JsCall的时候反回错误码的Value，js时间验证失败 */
	public static final int RECODE_FAILED_TOKEN_VERIFY_TIME_OUT = 2;
	/** 用于JsCall的时候反回错误码的Value，api不存在 */
	public static final int RECODE_FAILED_NO_SUCH_METHOD = 3;
	/** 用于JsCall的时候反回错误码的Value，参数错误 */
	public static final int RECODE_FAILED_PARAMS_ERROR = 4;
	/** 用于JsCall的时候反回错误码的Value，访问过于频繁 */
	public static final int RECODE_FAILED_FREQUENCY_LIMIT = 5;
	/** 用于JsCall的时候反回错误码的Value，本地异常 */
	public static final int RECODE_FAILED_NATIVE_ERROR = -100;
	
	/**标题栏plugin**/
	public static final int TARGET_LEFT_VIEW = 1;
	/**导航栏plugin**/
	public static final int TARGET_NAV_BACK = 2;
	/**侧滑back**/
	public static final int TARGET_SYS_BACK = 3;
}
