/*
 * Receives the outcome of starting, ending or pausing a live push; start and end carry a result
 * code and message, and end also carries a pid.
 */
package com.tencent.qgame.livesdk.ipc;

/**
 * 页面发起的开播、结束和暂停结果，推给另一个进程
 */
public interface IPCPushListener {
    void onPushStartLive(int code, String msg);

    void onPushEndlLive(int code, String msg, String pid);

    void onPushPauseLive();
}
