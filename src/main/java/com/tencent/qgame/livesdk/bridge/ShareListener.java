/*
 * Callback given a title, description, target URL and image URL to share.
 */
package com.tencent.qgame.livesdk.bridge;

/**
 * 分享直播：内容交给游戏去分享
 */
public interface ShareListener {
    void onShare(String title, String description, String targetUrl, String imageUrl);
}
