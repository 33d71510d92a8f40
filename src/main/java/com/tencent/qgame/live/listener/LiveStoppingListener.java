/*
 * Callback receiving the outcome of a stop-live attempt as code and message.
 */
package com.tencent.qgame.live.listener;

/**
 * 结束直播的结果：0成功，其余为错误码
 */
public interface LiveStoppingListener {
    void onResult(int code, String msg);
}
