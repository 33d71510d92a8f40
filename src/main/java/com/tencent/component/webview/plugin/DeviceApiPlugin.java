package com.tencent.component.webview.plugin;

import com.tencent.component.webview.webviewplugin.WebViewPlugin;

/**
 * The "device" business: it offers no methods, so a page that calls one is answered
 * "no such method" by the bridge.
 */
public class DeviceApiPlugin extends WebViewPlugin {
    private static final String BUSINESS_NAME = "device";

    @Override
    public String getBusinessName() {
        return BUSINESS_NAME;
    }
}
