/*
 * Writes the user's login cookies into the SDK cookie manager before a page loads, and answers
 * page queries about whether that write has finished. On the before-load event, optimizedGetKey
 * runs getKey inline, or on mThread when the URL contains async_cookie=1; in the second case it
 * clears mIsAsyncSetCookieDone until onPostPluginAsyncTask sets it again. A bridge call under the
 * business name "Cookie" reads that flag and returns "true" or "false" to the page's callback. A
 * login event with result 0 repeats the write for the view's current URL, using the info map saved
 * from the last load, and a logout event removes all cookies. The client interfaces are read in
 * onCreate, so it must run before any event arrives.
 */
package com.tencent.component.webview.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.component.webview.WebViewManager;
import com.tencent.component.webview.cookie.ILogin;
import com.tencent.component.webview.cookie.WebCookie;
import com.tencent.component.webview.interfaces.AppSettingInterface;
import com.tencent.component.webview.interfaces.AuthorInterface;
import com.tencent.component.webview.interfaces.LogInterface;
import com.tencent.component.webview.interfaces.ThreadInterface;
import com.tencent.component.webview.parser.JsBridgeParserResult;
import com.tencent.component.webview.parser.ParserResult;
import com.tencent.component.webview.ui.CustomWebView;
import com.tencent.component.webview.utils.Util;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class GetKeyPlugin extends WebUiPlugin
  implements ILogin
{
  /**
   * Boolean intent extra; when it is set on the hosting activity's intent, getKey returns before
   * touching any cookie.
   */
  public static final String EXTRA_IGNORE_LOGIN_WEB = "ignoreLoginWeb";
  /**
   * Boolean intent extra; when it is set and the user is logged in, the login key cookie is
   * blanked instead of the user's cookies being written.
   */
  public static final String EXTRA_AVOID_LOGIN_WEB = "avoidLoginWeb";
  private static final String BUSINESS_NAME = "Cookie";
  private static final String TAG = "GetKeyPlugin";
  /**
   * URL marker that moves the cookie write onto a background task.
   */
  public static final String ALLOW_ASYNC_SETCOOKIE = "async_cookie=1";
  /**
   * Starts true, is cleared when an asynchronous write begins, and is set back in
   * onPostPluginAsyncTask; the page reads it through the bridge.
   */
  private boolean mIsAsyncSetCookieDone;
  /**
   * Wall-clock start of the latest write, used only to compute the cost logged when it finishes.
   */
  private long mSetCookieStartTime;
  private LogInterface mLog;
  private ThreadInterface mThread;
  private AuthorInterface mAuthor;
  private AppSettingInterface mAppSetting;
  /**
   * Info map from the latest before-load event, reused by onLoginFinished so that a login can redo
   * the write.
   */
  private Map<String, Object> mCurInfo;
  protected final int REPORT_KEY_OK;
  protected final int REPORT_KEY_NULL;

  public GetKeyPlugin()
  {
    this.REPORT_KEY_OK = 1;

    this.REPORT_KEY_NULL = -1;

    this.mIsAsyncSetCookieDone = true;
    this.mSetCookieStartTime = 0L;

    this.mLog = null;
    this.mThread = null;
    this.mAuthor = null;
    this.mAppSetting = null;
  }

  public void onCreate() {
    this.mLog = WebViewManager.getInstance().getClient().mLog;
    this.mThread = WebViewManager.getInstance().getClient().mThread;
    this.mAuthor = WebViewManager.getInstance().getClient().mAuthor;
    this.mAppSetting = WebViewManager.getInstance().getClient().mAppSetting;
  }
  protected void onWebViewCreated(CustomWebView view) {
    super.onWebViewCreated(view);
  }
  /**
   * Always returns false, so the before-load event is reported as unhandled whether the write ran
   * inline or was queued.
   */
  private boolean optimizedGetKey(final CustomWebView webView, final String url, final Map<String, Object> info) {
    boolean ret = false;
    final CustomWebView view = webView;
    if (view == null) {
      this.mLog.e("GetKeyPlugin", "optimizedGetKey error , because of webView is Null");
      return ret;
    }

    this.mCurInfo = info;

    final String finalUrl = url;
    final Map<String, Object> finalInfo = info;

    this.mSetCookieStartTime = System.currentTimeMillis();
    if (url.contains("async_cookie=1")) {
      this.mIsAsyncSetCookieDone = false;
      this.mLog.d("GetKeyPlugin", "async set cookie start");
      // getKey and then onPostPluginAsyncTask run on the worker, so the done flag is set only
      // after getKey returns, whichever way it exits.
      this.mThread.postImmediately(new Runnable()
      {
        public void run() {
          GetKeyPlugin.this.getKey(view, finalUrl, finalInfo);
          GetKeyPlugin.this.onPostPluginAsyncTask();
        }
      });
    }
    else {
      this.mLog.d("GetKeyPlugin", "sync set cookie start");
      getKey(view, url, info);

      long cost = System.currentTimeMillis() - this.mSetCookieStartTime;
      this.mLog.d("GetKeyPlugin", "sync set cookie done, cost=" + cost);
    }

    return ret;
  }

  /**
   * Always returns false; its effect is the cookie state stored for url. It needs a view whose
   * context is a live Activity.
   */
  private boolean getKey(CustomWebView webView, String url, Map<String, Object> info)
  {
    boolean ret = false;
    CustomWebView view = webView;
    if (view == null)
    {
      this.mLog.w("GetKeyPlugin", "getKey error , webView is null");
      return ret;
    }

    Activity activity = (Activity)view.getContext();
    if ((activity == null) || (activity.isFinishing())) {
      this.mLog.w("GetKeyPlugin", "Warn: GetKeyPlugin can't get activity instance!");
      return ret;
    }

    Intent intent = activity.getIntent();

    if (intent.getBooleanExtra("ignoreLoginWeb", false)) {
      this.mLog.d("GetKeyPlugin", url + " ignore login state, set key cookie abort");
      return ret;
    }

    CookieManager cookieManager = CookieManager.getInstance();
    cookieManager.setAcceptCookie(true);

    // If any cookie is already stored for url, every stored cookie is removed, not only those for
    // this URL, before new ones are written.
    String cookie = cookieManager.getCookie(url);
    if (cookie != null) {
      cookieManager.removeAllCookie();
    }

    // A null author is treated the same as a logged-out user.
    if ((this.mAuthor != null) && (this.mAuthor.isLogin()))
    {
      if (intent.getBooleanExtra("avoidLoginWeb", false)) {
        // Overwrites the key cookie on the login host with an empty value and leaves the other
        // cookies as they are.
        cookieManager.setCookie("http://ptlogin2.qq.com/", "superkey=; PATH=/; DOMAIN=.ptlogin2.qq.com; HttpOnly;");

        this.mLog.d("GetKeyPlugin", Util.filterKeyForLog(url) + " forbidden login state, remove all login key");
      } else {
        // Each cookie's toString is used as the raw cookie string set for url.
        ArrayList list = this.mAuthor.getWebCookie(url);

        long start = SystemClock.uptimeMillis(); long end = 0L;

        // Bit (idx + 1) marks a missing or empty cookie at that position
        int code = 1;
        int idx;
        // A null or empty list sets code to -1, the same value as REPORT_KEY_NULL. Otherwise code
        // keeps bit 0 and gains one bit for each bad entry: with three cookies where only the one
        // at index 1 is null, code = 1 | (2 << 1) = 5.
        if ((list == null) || (list.size() == 0)) {
          code = -1;
        } else {
          for (idx = 0; idx < list.size(); idx++) {
            WebCookie key = (WebCookie)list.get(idx);

            if ((key != null) &&
              (!TextUtils.isEmpty(key.toString())))
              cookieManager.setCookie(url, key.toString());
            else {
              code |= 2 << idx;
            }
          }
        }

        // Timing is measured and logged only in debug builds, and code is used only in this log
        // line.
        if (this.mAppSetting.isDebugVersion()) {
          end = SystemClock.uptimeMillis();
          this.mLog.d("GetKeyPlugin", "Get key cost=" + (end - start) + " code: " + code);
          start = end;
        }

        // Flushes the cookies to persistent storage before the page goes on loading.
        CookieSyncManager.getInstance().sync();

        // Writes the URL back into the caller's map, so info must be non-null on this path.
        info.put("url", url);

        if (this.mAppSetting.isDebugVersion()) {
          end = SystemClock.uptimeMillis();
          this.mLog.d("GetKeyPlugin", "Set key cookies cost=" + (end - start));
        }
      }
    }
    else
    {
      // Logged-out path: a marker cookie tells the page the key could not be set. It is written
      // once without an expiry and once with one 10,000 ms ahead, formatted as an HTTP date in UTC
      // with a US locale.
      SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
      sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

      long time = System.currentTimeMillis();
      Date expiresDate = new Date(time + 10000L);
      String expires = sdf.format(expiresDate);

      cookieManager.setCookie(url, "login_key_set_failed=AlreadyLogout;");

      cookieManager.setCookie(url, "login_key_set_failed=AlreadyLogout; EXPIRES=" + expires + ";");
      CookieSyncManager.getInstance().sync();
      this.mLog.e("GetKeyPlugin", "Error: User already logout");
    }

    // Re-reads the stored cookie only for the log, with keys filtered out by Util.
    cookie = cookieManager.getCookie(url);
    this.mLog.d("GetKeyPlugin", "Get final cookie: " + Util.filterKeyForCookie(cookie) + " From " + Util.filterKeyForLog(url));

    return ret;
  }

  /**
   * Acts only on the before-load, login and logout events. Before-load reports false because
   * optimizedGetKey always does, and the login event expects an Integer under "result" in info.
   */
  protected boolean handleEvent(CustomWebView webView, String url, int type, Map<String, Object> info) {
    boolean handled = false;
    switch (type) {
    case EVENT_BEFORE_LOAD:
      handled = optimizedGetKey(webView, url, info);
      break;
    case EVENT_LOGIN:
      int r = ((Integer)info.get("result")).intValue();
      onLoginFinished(webView, r);
      handled = true;
      break;
    case EVENT_LOGOUT:
      onLogout(webView);
      handled = true;
    }

    return handled;
  }

  /**
   * Runs right after an asynchronous getKey on the same worker, logging the total cost and marking
   * the write done.
   */
  protected void onPostPluginAsyncTask()
  {
    long cost = System.currentTimeMillis() - this.mSetCookieStartTime;
    this.mLog.d("GetKeyPlugin", "async set cookie done, cost=" + cost);

    this.mIsAsyncSetCookieDone = true;
  }

  @Override
  protected boolean canHandleJsRequest(CustomWebView view, ParserResult result) {
    // Accepts only bridge results whose business name is "Cookie"; null inputs are logged and
    // rejected.
    LogInterface log = this.mLog;
    boolean can = false;
    if ((view != null) && (result != null))
    {
      if ((result instanceof JsBridgeParserResult))
      {
        JsBridgeParserResult ret = (JsBridgeParserResult)result;
        String pkgName = ret.businessName;
        can = "Cookie".equals(pkgName);
        if (can)
          log.i("GetKeyPlugin", "canHandleJsRequest:" + "Cookie");
      }
      if (!can)
        log.i("GetKeyPlugin", "can't dandleJsRequest:" + "Cookie");
    }
    else
    {
      log.w("GetKeyPlugin", "canHandleJsRequest error, webview:" + (view == null ? "null" : "nonull") + " result:" + (result == null ? "null" : "nonull"));
    }

    return can;
  }

  @Override
  protected void doHandleJsRequest(CustomWebView view, ParserResult result) {
    if (view == null)
    {
      this.mLog.w("GetKeyPlugin", "handleJsRequest error, webView is null");
      return;
    }
    if (result instanceof JsBridgeParserResult)
      handleJsBridgeResult(view, (JsBridgeParserResult)result);
  }

  /**
   * The method name is not compared, so any "Cookie" call with a non-null URL and method name is
   * treated as a status query. A missing "callback" key gives an empty callback id.
   */
  private boolean handleJsBridgeResult(CustomWebView view, JsBridgeParserResult result) {
    boolean handle = true;
    String pkgName = result.businessName;
    String func_name = result.methodName;
    String[] func_args = result.args;
    String url = result.url;

    this.mLog.d("GetKeyPlugin", "handleJsRequest, url=" + Util.filterKeyForLog(url));

    if (("Cookie".equals(pkgName)) && (url != null) && (func_name != null)) {
      String callbackId = "";
      try {
        // A parse error, or an args array that is null or empty, returns false without calling
        // back.
        JSONObject json = new JSONObject(func_args[0]);

        if (json.has("callback")) {
          callbackId = json.getString("callback");
        }
      } catch (JSONException e) {
        this.mLog.e("GetKeyPlugin", "on JS query async cookie setting status exception:" + e.getMessage());

        return false;
      } catch (Exception e) {
        this.mLog.e("GetKeyPlugin", "on JS query async cookie setting status exception:" + e.getMessage());

        return false;
      }

      // Reports "false" only while an asynchronous write is in progress, because inline writes
      // never clear the flag.
      callJs(view, callbackId, this.mIsAsyncSetCookieDone ? "true" : "false");

      this.mLog.d("GetKeyPlugin", "on JS query async cookie setting status:" + this.mIsAsyncSetCookieDone);

      handle = true;
    } else {
      handle = false;
    }

    return handle;
  }

  @Override
  public String getBusinessName()
  {
    return "Cookie";
  }

  /**
   * Result 0 means success here. The write is skipped when the view has no URL or no before-load
   * event has stored an info map yet.
   */
  public void onLoginFinished(CustomWebView view, int result)
  {
    if ((result == 0) && (!TextUtils.isEmpty(view.getUrl())) && (this.mCurInfo != null))
      optimizedGetKey(view, view.getUrl(), this.mCurInfo);
  }

  /**
   * Clears every stored cookie, not only those of the view's pages.
   */
  public void onLogout(CustomWebView view)
  {
    CookieManager cookieManager = CookieManager.getInstance();
    cookieManager.setAcceptCookie(true);
    cookieManager.removeAllCookie();
  }
}
