/*
 * Bridges events between the page and the host for bridge requests tagged with the business name
 * "event". A JavaScript bridge call with the method dispatchEvent carries one JSON string
 * argument. That argument is parsed and passed to the web view's dispatchEvent. In the other
 * direction, handleEvent turns host events into JavaScript events: a title-bar touch becomes a
 * click event with x and y, a menu-button click becomes an options event, and raw touch events go
 * to the hosting context when it implements WebUiUtils.WebEventInterface. The inherited
 * handleJsRequest chooses the thread, then calls doHandleJsRequest and canHandleJsRequest.
 */
package com.tencent.component.webview.plugin;

import android.app.Activity;
import android.view.MotionEvent;

import com.tencent.component.webview.WebViewManager;
import com.tencent.component.webview.interfaces.LogInterface;
import com.tencent.component.webview.parser.JsBridgeParserResult;
import com.tencent.component.webview.parser.ParserResult;
import com.tencent.component.webview.ui.CustomWebView;
import com.tencent.component.webview.webviewplugin.WebUiUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventApiPlugin extends WebUiPlugin
{
  private static final String TAG = "EventApiPlugin";
  static final String BUSINESS_NAME = "event";
  private LogInterface mLog;

  protected void onCreate()
  {
    super.onCreate();
    // Cached for handleEvent; the JS-request methods fetch the logger from the client again on
    // every call.
    this.mLog = WebViewManager.getInstance().getClient().mLog;
  }

  public void onActivityReady()
  {
  }

  protected void onWebViewCreated(CustomWebView view)
  {
    super.onWebViewCreated(view);
  }

  protected void onDestroy(CustomWebView view)
  {
    super.onDestroy(view);
  }
  @Override
  public String getBusinessName()
  {
    return "event";
  }
  /**
   * Accepts only bridge results whose business name is "event". A null view or result is logged as
   * a warning and rejected, and any other ParserResult type is rejected.
   */
  protected boolean canHandleJsRequest(CustomWebView view, ParserResult result)
  {
    LogInterface log = WebViewManager.getInstance().getClient().mLog;
    boolean can = false;
    if ((view != null) && (result != null))
    {
      if ((result instanceof JsBridgeParserResult))
      {
        JsBridgeParserResult ret = (JsBridgeParserResult)result;
        String pkgName = ret.businessName;
        can = "event".equals(pkgName);
        if (can)
          log.i("EventApiPlugin", "canHandleJsRequest:" + "event");
      }
      if (!can)
        log.i("EventApiPlugin", "can't dandleJsRequest:" + "event");
    }
    else
    {
      log.w("EventApiPlugin", "canHandleJsRequest error, webview:" + (view == null ? "null" : "nonull") + " result:" + (result == null ? "null" : "nonull"));
    }

    return can;
  }

  protected void doHandleJsRequest(CustomWebView view, ParserResult result)
  {
    LogInterface log = WebViewManager.getInstance().getClient().mLog;
    if (view == null)
    {
      log.w("EventApiPlugin", "handleJsRequest error, webView is null");
      return;
    }
    if (result instanceof JsBridgeParserResult)
      handleJsBridgeResult(view, (JsBridgeParserResult)result);
  }
  /**
   * Returns false only when the business name differs. A finishing activity, an unknown method or
   * a malformed argument still counts as handled and returns true.
   */
  private boolean handleJsBridgeResult(CustomWebView view, JsBridgeParserResult result) {
    boolean handle = true;
    String pkgName = result.businessName;
    String methodName = result.methodName;
    String param = result.url;
    String[] args = result.args;
    if (getBusinessName().equals(pkgName)) {
      LogInterface log = WebViewManager.getInstance().getClient().mLog;
      log.d("EventApiPlugin", pkgName + "." + methodName + ", url=" + param);
      // The view's context is cast to Activity, so it must be one; a finishing activity stops the
      // request before anything is dispatched.
      Activity activity = (Activity)view.getContext();
      if ((activity == null) || (activity.isFinishing())) {
        log.w("EventApiPlugin", "handleJsBridgeResult error, activity is illegal");
        return handle;
      }

      if ("dispatchEvent".equals(methodName))
        if (args.length == 1) {
          try {
            JSONObject json = new JSONObject(args[0]);
            log.d("EventApiPlugin", pkgName + "." + methodName + ", json=" + param);
            view.dispatchEvent(json);
          }
          catch (JSONException e) {
            e.printStackTrace();
          }
        }
    }
    else
      handle = false;

    return handle;
  }

  /**
   * Returns true only for the title-bar and menu events it turns into JavaScript events. A null
   * web view returns false at once.
   */
  protected boolean handleEvent(CustomWebView webView, String url, int event, Map<String, Object> info)
  {
    boolean ret = true;

    if (webView == null)
    {
      return false;
    }
    if (event == EVENT_TITLE_BAR_TOUCH)
    {
      JSONObject data = new JSONObject();
      // With null info the title-bar event is still sent, carrying an empty JSON object. If the
      // second put fails, the event still goes out with only "x" set.
      if (info != null)
      {
        try
        {
          data.put("x", info.get("X"));
          data.put("y", info.get("Y"));
        }
        catch (ClassCastException e)
        {
          this.mLog.e("EventApiPlugin", "ClassCastException, " + info.get("X") + ", " + info.get("Y") + " error:" + e.getMessage());
        }
        catch (JSONException e)
        {
          this.mLog.e("EventApiPlugin", "JSONException, " + info.get("X") + ", " + info.get("Y") + " error:" + e.getMessage());
        }
      }
      webView.dispatchJsEvent("qbrowserTitleBarClick", data, null);
    }
    else if (event == EVENT_MENU_BUTTON_CLICK)
    {
      webView.dispatchJsEvent("qbrowserOptionsButtonClick", null, null);
    }
    else {
      // Touch events are forwarded to the host but still reported as unhandled
      if ((event == EVENT_DISPATCH_TOUCH_EVENT) && (info != null))
      {
        // The MotionEvent is read from the "event" key of info and passed on as is, even when that
        // key is absent.
        MotionEvent moevent = (MotionEvent)info.get("event");
        if ((webView.getContext() instanceof WebUiUtils.WebEventInterface))
        {
          ((WebUiUtils.WebEventInterface)webView.getContext()).onDispatchWebViewEvent(moevent);
        }
      }
      ret = false;
    }
    return ret;
  }
}
