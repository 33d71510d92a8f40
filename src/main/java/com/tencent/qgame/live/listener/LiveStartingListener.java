/*
 * Callback receiving the outcome of a start-live attempt as code and message.
 */
package com.tencent.qgame.live.listener;

/**
 * 开始直播的结果：0成功，其余为错误码
 */
public interface LiveStartingListener {
    void onResult(int code, String msg);
}
