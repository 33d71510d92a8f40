/*
 * Callback interface that reports a live error as code and message.
 */
package com.tencent.qgame.live.listener;

/**
 * 直播出错时的错误码与错误信息
 */
public interface ErrorCodeListener {
    void onResult(int errorCode, String errorMessage);
}
