/*
 * Sets RESULT_OK only on the back press that closes the screen, and does so before the parent
 * finishes it.
 */
package com.tencent.msdk.webview;

import android.app.Activity;

/**
 * X5内核的浏览器界面（没有X5内核时用系统内核）：游戏用startActivityForResult打开，关闭时返回RESULT_OK
 */
public class X5WebViewActivity extends WebViewActivity {
    @Override
    public void onBackPressed() {
        if (!mWebView.canGoBack()) {
            setResult(Activity.RESULT_OK);
        }
        super.onBackPressed();
    }
}
