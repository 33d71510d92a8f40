/*
 * Callback for login completion, where loginResult is LOGIN_RESULT_OK or LOGIN_RESULT_FAIL, and
 * for logout on a given web view.
 */
package com.tencent.component.webview.cookie;

import com.tencent.component.webview.ui.CustomWebView;

public interface ILogin {
    public static final int LOGIN_RESULT_OK = 0;
    public static final int LOGIN_RESULT_FAIL = 1;

    void onLoginFinished(CustomWebView instance, int loginResult);

    void onLogout(CustomWebView instance);
}
