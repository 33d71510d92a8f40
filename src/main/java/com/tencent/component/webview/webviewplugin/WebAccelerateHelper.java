/*
 * Keeps one process-wide helper that prepares the X5 web engine, reads feature switches from the
 * host's author interface, checks a URL's cookies on a worker thread, clears session cookies and
 * lazily builds a single WebViewPluginEngine. The constructor pulls the log, thread and author
 * objects from WebViewManager's client, so that client must be set before getInstance is first
 * called. The two switches are static and start at -1; isPreGetKey and isCheckCookie load them on
 * first use through getWebViewFeatureParam. Whichever of createWebViewPluginEngine, initEngine or
 * getEngine runs first builds the engine, and later calls reuse it.
 */
package com.tencent.component.webview.webviewplugin;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.component.webview.WebViewManager;
import com.tencent.component.webview.cookie.WebCookie;
import com.tencent.component.webview.interfaces.AuthorInterface;
import com.tencent.component.webview.interfaces.LogInterface;
import com.tencent.component.webview.interfaces.ThreadInterface;
import com.tencent.component.webview.parser.JsApiParserFactory;
import com.tencent.component.webview.plugin.AppApiPlugin;
import com.tencent.component.webview.plugin.DeviceApiPlugin;
import com.tencent.component.webview.plugin.EventApiPlugin;
import com.tencent.component.webview.plugin.GetKeyPlugin;
import com.tencent.component.webview.plugin.SonicApiPlugin;
import com.tencent.component.webview.utils.Util;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.QbSdk;

import java.util.ArrayList;
import java.util.List;

public class WebAccelerateHelper {

	private static final String TAG = "WebAccelerateHelper";
	private LogInterface mLog = null;
	private ThreadInterface mThread = null;
	private AuthorInterface mAhutor = null;
	
	public  volatile String param ; 
	
	private static final Object lock = new Object();
	
	/**
	 * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
	 */
	private static volatile WebAccelerateHelper instance = null;
	
	/**
	 * Static, so preInit starts the X5 environment only once per process, whatever instance or
	 * context calls it.
	 */
	private static boolean isNeedPreInit = true;//x5预加载初始化 
	
	/**
	 * -1 means not yet loaded; a negative value in either switch makes isPreGetKey and
	 * isCheckCookie reload both.
	 */
	public static  int preGetKeySwitch = -1;
	public static  int checkCookieSwitch = -1;
	
	public static final int NEED_PRE_GET_KEY = 1;
	public static final int NEED_CHECK_COOKIE = 1;
	
	/**
	 * Both are written by the task checkCookie posts and read back when checkCookie builds its
	 * result; code keeps its value between calls.
	 */
	boolean isCookieEmpty = false;
	int code = 0;
	
	public static boolean isWebViewCache = false ;//是否一直保留webview实例，保持webview页面缓存不销毁。
	private WebViewPluginEngine mEngine;
	
	private WebAccelerateHelper() {
		mLog = WebViewManager.getInstance().getClient().mLog;
		mAhutor = WebViewManager.getInstance().getClient().mAuthor;
		mThread = WebViewManager.getInstance().getClient().mThread;
	}
	
	public void preInit(Context context,QbSdk.PreInitCallback callback){
		if(isNeedPreInit){
    		QbSdk.initX5Environment(
					context,
					callback);	
    		isNeedPreInit=false;
		}
	}
	public static WebAccelerateHelper getInstance(){
		if(instance == null){
			synchronized (lock){
				if(instance == null){
					instance = new WebAccelerateHelper();
				}	
			}
		}	
		return instance;
	}
	
	/**
	 * Defaults to no key prefetch (0) and cookie check on (1); when an author interface exists
	 * both are replaced by its values. Though written through this, both fields are static and
	 * shared by every caller.
	 */
	public void getWebViewFeatureParam(){
		this.preGetKeySwitch=0;
		this.checkCookieSwitch=1;
		if(mAhutor != null){
			mLog.d(TAG, "getWebViewFeatureParam");
			preGetKeySwitch = mAhutor.getIsPreGetKey();
			checkCookieSwitch = mAhutor.getIsCheckCookie();
		}
	}
	
	/**
	 * 是否预取key
	 */
	public boolean isPreGetKey(){
		mLog.d(TAG, "isPreGetKey");
		// If the author returns a negative value, this reload repeats on every call.
		if(preGetKeySwitch <0 || checkCookieSwitch <0){
			getWebViewFeatureParam();
		}
		return preGetKeySwitch == NEED_PRE_GET_KEY;
	}
	
	/**
	 * 是否检查cookie
	 */
	public boolean isCheckCookie(){
		mLog.d(TAG, "isCheckCookie");
		if(preGetKeySwitch <0 || checkCookieSwitch <0){
			getWebViewFeatureParam();
		}
		return checkCookieSwitch == NEED_CHECK_COOKIE;
	}
	
	/**
	 * 检查cookie
	 */
	public String checkCookie(final String url ){
		// Only isCookieEmpty is reset; code keeps the bits from the last check. With checking off
		// or an empty URL the result is "false|" plus that old code.
		isCookieEmpty = false;
		if(!isCheckCookie() || TextUtils.isEmpty(url)){
			return isCookieEmpty+"|"+code;
		}
		// The comparison runs off the calling thread; the string returned below is built from the
		// fields right after posting, so it shows this task's results only if the task has already
		// run.
		mThread.post(new Runnable() {
			@Override
			public void run() {
				CookieManager cookieManager = CookieManager.getInstance();
				String cookie = cookieManager.getCookie(url);
				mLog.d(TAG, "cookie=" + Util.filterKeyForCookie(cookie));
				
				isCookieEmpty = TextUtils.isEmpty(cookie);
				// Bits are computed only when the URL has cookies and the user is logged in;
				// otherwise code is left as it was.
				if(!isCookieEmpty && mAhutor != null && mAhutor.isLogin()){
					ArrayList<WebCookie> cookies = mAhutor.getWebCookie(url);
					// Bit 0 marks a completed check; each expected cookie i whose toString is not
					// found in the cookie string sets bit i+1 through 2<<i. Example: three
					// expected cookies with the first and third missing give 1|2|8 = 11.
					code = NEED_CHECK_COOKIE;
					if(cookies != null && cookies.size() != 0){
						for(int i = 0;i<cookies.size();++i){
							WebCookie webCookie = cookies.get(i);
							if(webCookie != null){
								String webS = webCookie.toString();
								if(!TextUtils.isEmpty(webS) && cookie.contains(webS)){
									continue;
								}
							}
							code = code | 2<<i;
						}
					}else{
						// -1 when the author returns a null or empty list of expected cookies.
						code = -1;
					}
				}
			}
	     },2);
		return isCookieEmpty+"|"+code;
	}
	

	public void preGetKey(Intent intent){
		mLog.d(TAG, "preGetKey");
		
	}
	
	
	/** 
	* 去除cookie的sessionCookie
	*/ 
	public static void removeSession(Context context){
    	
		// Any exception is caught and only logged, so callers get no failure signal.
		try{
            CookieSyncManager.createInstance(context);
            CookieManager.getInstance().removeSessionCookie();
            // Below Lollipop the removal reaches storage only through CookieSyncManager.sync; on
            // newer versions this step is skipped.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                 CookieSyncManager.getInstance().sync();
            }
		    
		    WebViewManager.getInstance().getClient().mLog.d(TAG, "Remove session cookies  success");
		}catch (Exception e){
			WebViewManager.getInstance().getClient().mLog.d(TAG, "Remove session cookies failed : " + e);
		}

	}
	

    /**
     * Returns a new list on each call with the five built-in plugins in a fixed order: event,
     * device, app, get-key and Sonic.
     */
    public static class CommonJsPluginFactory {
        /**
         * 获取预置插件
         */
        public List<WebViewPlugin> getCommonJsPlugin() {
            List<WebViewPlugin> plugins = new ArrayList<>();

            plugins.add(new EventApiPlugin());
            plugins.add(new DeviceApiPlugin());
            plugins.add(new AppApiPlugin());
            
            plugins.add(new GetKeyPlugin());
            plugins.add(new SonicApiPlugin());
            
            return plugins;
        }
    }

    /**
     * 创建插件引擎
     * @param commonJsPlugins 预置js插件的工厂类
     * @param customPlugin 自定义插件
     * @param parserFactory 自定义URL解析工厂
     */
    public void createWebViewPluginEngine(CommonJsPluginFactory commonJsPlugins,
                                                 List<WebViewPlugin> customPlugin,
                                                 JsApiParserFactory parserFactory) {

    	// Only the first call builds the engine; later calls ignore their factory, custom plugins
    	// and parser factory.
    	if (mEngine == null) {
    		mEngine = new WebViewPluginEngine(commonJsPlugins,customPlugin,parserFactory);
        }
    }
    
    /**
     * 创建插件引擎
     */
    public void initEngine(){
    	if (mEngine == null) {
    		mEngine = new WebViewPluginEngine(new CommonJsPluginFactory(),null,null);
        }
    }
    
    /**
     * 获取插件引擎
     */
    public WebViewPluginEngine getEngine(){
    	// Builds the default engine, with no custom plugins or parser factory, if no earlier call
    	// created one.
    	if (mEngine == null) {
    		createWebViewPluginEngine( new CommonJsPluginFactory(),null,null);
        }
    	return mEngine;
    }
}
