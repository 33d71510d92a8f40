/*
 * Shows one page in a full-screen WebView with JavaScript enabled. Back steps through the page
 * history before closing the screen, and destroying the screen tells the game through
 * WeGameNotifyGame.
 */
package com.tencent.msdk.webview;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.msdk.WeGameNotifyGame;

/**
 * MSDK内置浏览器：全屏打开意图中的url，screen_orientation指定时固定横竖屏；关闭时通知游戏（6001）
 */
public class WebViewActivity extends Activity {
    protected WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -100 marks a missing extra, so any real orientation constant, including -1, is applied.
        int orientation = getIntent().getIntExtra("screen_orientation", -100);
        if (orientation != -100) {
            setRequestedOrientation(orientation);
        }
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient, followed links would open in an outside browser instead of this
        // view.
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        // 浏览器关闭
        WeGameNotifyGame.getInstance().OnWebviewNotify(6001);
        super.onDestroy();
    }
}
