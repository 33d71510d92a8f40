/*
 * Holds the title, description, target url and image url, each empty by default.
 */
package com.tencent.qgame.live.data.model;

/**
 * 分享内容
 */
public class ShareContentInfo {
    public String title = "";
    public String desc = "";
    public String targetUrl = "";
    public String imageUrl = "";
}
