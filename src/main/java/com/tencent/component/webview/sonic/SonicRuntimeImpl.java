package com.tencent.component.webview.sonic;

import android.app.Application;

import com.tencent.sonic.sdk.SonicRuntime;

/**
 * The host's runtime for the Sonic engine; the application may be null before WebViewManager.init.
 */
public class SonicRuntimeImpl extends SonicRuntime {
    public SonicRuntimeImpl(Application application) {
        super(application);
    }
}
