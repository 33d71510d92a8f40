/*
 * Single callback that receives a page status as a bare int code.
 */
package com.tencent.qgame.livesdk.ipc;

/**
 * 页面状态需要交给另一个进程
 */
public interface IPCWebViewStatusListener {
    void onWebViewStatusChanged(int status);
}
