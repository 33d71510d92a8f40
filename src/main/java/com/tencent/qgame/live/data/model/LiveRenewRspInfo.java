/*
 * Holds the renewed pid and its new duration.
 */
package com.tencent.qgame.live.data.model;

/**
 * 直播续约的结果
 */
public class LiveRenewRspInfo {
    public String pid = "";
    // 续约后的时长（秒）
    public int duration;
}
