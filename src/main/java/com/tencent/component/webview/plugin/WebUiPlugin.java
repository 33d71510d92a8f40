/*
 * Base for plugins whose bridge requests must run on the main thread. handleJsRequest runs
 * doHandleJsRequest directly when it is already there, or posts it to the view, and then returns
 * canHandleJsRequest as its answer.
 */
package com.tencent.component.webview.plugin;

import android.os.Looper;

import com.tencent.component.webview.parser.ParserResult;
import com.tencent.component.webview.ui.CustomWebView;
import com.tencent.component.webview.webviewplugin.WebViewPlugin;

import java.lang.ref.WeakReference;

public abstract class WebUiPlugin extends WebViewPlugin
{
  protected boolean handleJsRequest(final CustomWebView view, final ParserResult result)
  {
    if (view == null)
    {
      return false;
    }

    // Requests arriving off the main thread are handled on the web view's UI thread
    if (Looper.myLooper() != Looper.getMainLooper()) {
      // Held weakly so the queued task does not keep the view alive; if the view is collected
      // before the task runs, the request is dropped.
      final WeakReference webViewPtr = new WeakReference(view);
      view.post(new Runnable()
      {
        public void run() {
          if (webViewPtr.get() != null)
            WebUiPlugin.this.doHandleJsRequest((CustomWebView)webViewPtr.get(), result);
        }
      });
    }
    else {
      doHandleJsRequest(view, result);
    }
    // The answer comes from canHandleJsRequest, checked after dispatch, so doHandleJsRequest is
    // reached even for rejected requests, and the shown subclasses filter again inside it. When
    // posted, this returns before the request is handled.
    return canHandleJsRequest(view, result);
  }

  protected abstract void doHandleJsRequest(CustomWebView webView, ParserResult result);

  protected abstract boolean canHandleJsRequest(CustomWebView webView, ParserResult result);
}
