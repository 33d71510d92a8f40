package com.tencent.component.webview.tracer;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the time points of a web view's loading steps by key.
 */
public class WebViewTracer {
    private final ConcurrentHashMap<String, Long> mTraces = new ConcurrentHashMap<String, Long>();

    public void trace(String key, long time) {
        if (key != null) {
            mTraces.put(key, time);
        }
    }

    /**
     * 记录一个状态发生的时间
     */
    public void traceState(String state) {
        trace(state, System.currentTimeMillis());
    }

    public long fetchTraceTime(String key) {
        Long time = key == null ? null : mTraces.get(key);
        return time != null ? time : 0;
    }
}
