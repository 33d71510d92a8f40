/*
 * Receives request start with the message, request end with report parameters, and the server time
 * read during decoding.
 */
package com.tencent.qgame.component.wns.listener;

import com.tencent.qgame.component.wns.ToServiceMsg;
import com.tencent.qgame.component.wns.WnsReportParams;

/**
 * 请求的开始、结束（带上报参数）和回包中的服务器时间
 */
public interface IWnsEvent {
    void onRequestStart(ToServiceMsg request);

    void onRequestEnd(WnsReportParams params);

    void onDecodeResponse(long serverTime);
}
