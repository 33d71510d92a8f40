/*
 * Single callback that hands on a ShareContent; LiveBroadcastManager calls it after its own
 * ShareListener.
 */
package com.tencent.qgame.livesdk.ipc;

/**
 * 分享内容需要交给另一个进程
 */
public interface IPCShareListener {
    void share(com.tencent.qgame.livesdk.webview.ShareContent content);
}
