/*
 * Single-method callback that is notified with the new integer live status.
 */
package com.tencent.qgame.live.listener;

/**
 * 直播状态变化：4直播中，8结束，9出错结束
 */
public interface OnLiveStatusChangedListener {
    void onLiveStatusChanged(int status);
}
