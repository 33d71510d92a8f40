package com.tencent.component.webview.sonic;

import com.tencent.sonic.sdk.SonicSession;

/**
 * Binds a web view to its Sonic session.
 */
public class SonicSessionClientImpl {
    private final SonicSession mSession;

    public SonicSessionClientImpl(SonicSession session) {
        mSession = session;
    }

    public SonicSession getSession() {
        return mSession;
    }
}
