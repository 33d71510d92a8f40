/*
 * Holds the share title, subtitle and target url, each empty by default.
 */
package com.tencent.qgame.live.data.model;

/**
 * 开始直播的结果：分享文案与链接
 */
public class LiveStartRspInfo {
    public String shareTitle = "";
    public String shareSubtitle = "";
    public String targetUrl = "";
}
