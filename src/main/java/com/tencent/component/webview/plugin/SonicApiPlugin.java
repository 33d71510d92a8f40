/*
 * Exposes two bridge calls under the business name "sonic". getDiffData hands the page's callback
 * id to the web view's Sonic session, and preload asks the shared Sonic engine to pre-create a
 * session for a given URL with a default configuration. Both read a JSON string from their first
 * argument, and a request whose JSON lacks the expected key is logged and dropped.
 */
package com.tencent.component.webview.plugin;

import com.tencent.component.webview.WebViewManager;
import com.tencent.component.webview.interfaces.LogInterface;
import com.tencent.component.webview.parser.JsBridgeParserResult;
import com.tencent.component.webview.parser.ParserResult;
import com.tencent.component.webview.sonic.SonicSessionClientImpl;
import com.tencent.component.webview.ui.CustomWebView;
import com.tencent.sonic.sdk.SonicSessionConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class SonicApiPlugin extends WebUiPlugin
{
  private static final String TAG = "SonicImpl_ApiPlugin";
  private static final String BUSINESS_NAME = "sonic";
  private static final String METHOD_NAME_GET_DIFF_DATA = "getDiffData";
  private static final String METHOD_NAME_PRELOAD = "preload";
  private LogInterface mLog;

  public SonicApiPlugin()
  {
    this.mLog = null;
  }

  protected void onCreate()
  {
    super.onCreate();
    this.mLog = WebViewManager.getInstance().getClient().mLog;
  }
  @Override
  public String getBusinessName()
  {
    return "sonic";
  }

  @Override
  protected boolean canHandleJsRequest(CustomWebView view, ParserResult result) {
    boolean can = false;
    if ((result instanceof JsBridgeParserResult)) {
      JsBridgeParserResult ret = (JsBridgeParserResult)result;
      String pkgName = ret.businessName;
      can = "sonic".equals(pkgName);
      if (can) {
        this.mLog.i("SonicImpl_ApiPlugin", "canHandleJsRequest:" + "sonic");
      }
    }
    return can;
  }

  @Override
  protected void doHandleJsRequest(CustomWebView view, ParserResult result) {
    // Any other method name under "sonic" is ignored without a log.
    if ((result instanceof JsBridgeParserResult)) {
      JsBridgeParserResult jsResult = (JsBridgeParserResult)result;

      if ("sonic".equals(jsResult.businessName))
        if ("getDiffData".equals(jsResult.methodName))
          doHandleJsRequest_GetDiffData(view, jsResult.args);
        else if ("preload".equals(jsResult.methodName))
          doHandleJsRequest_Preload(view, jsResult.args);
    }
  }

  /**
   * Does nothing without a view, arguments, or a Sonic session client on the view. The JSON must
   * hold a "callback" string, which is passed to onWebReady with null data.
   */
  private void doHandleJsRequest_GetDiffData(CustomWebView view, String[] func_args)
  {
    if ((view == null) || (func_args == null) || (func_args.length <= 0)) {
      return;
    }

    SonicSessionClientImpl sonicSessionClientImpl = view.getSonicSessionClient();
    if (sonicSessionClientImpl == null)
    {
      return;
    }
    try {
      JSONObject jsonObject = new JSONObject(func_args[0]);
      String callbackId = jsonObject.getString("callback");
      sonicSessionClientImpl.getSession().onWebReady(callbackId, null);
    } catch (JSONException e) {
      this.mLog.i("SonicImpl_ApiPlugin", "doHandleJsRequest_GetDiffData error:" + e.getMessage());
    }
  }

  /**
   * The JSON must hold a "url" string. The session is created through the engine held by
   * WebViewManager, independent of the calling view, which only has to be non-null.
   */
  private void doHandleJsRequest_Preload(CustomWebView view, String[] func_args)
  {
    if ((view == null) || (func_args == null) || (func_args.length <= 0)) {
      return;
    }
    try {
      JSONObject jsonObject = new JSONObject(func_args[0]);
      String url = jsonObject.getString("url");
      WebViewManager.getInstance().getSonicEngine().preCreateSession(url, new SonicSessionConfig());
    } catch (JSONException e) {
      this.mLog.i("SonicImpl_ApiPlugin", "doHandleJsRequest_GetDiffData error:" + e.getMessage());
    }
  }
}
