/*
 * Pairs a game id and an anchor id with their cover url.
 */
package com.tencent.qgame.live.data.model;

/**
 * 直播封面
 */
public class ShowCoverInfo {
    public long gameId;
    public String anchorId = "";
    public String coverUrl = "";
}
