/*
 * Plain serializable holder for four share fields; all are public and mutable, and the constructor
 * stores each argument as given, with no checks.
 */
package com.tencent.qgame.livesdk.webview;

import java.io.Serializable;

/**
 * 分享的标题、描述、链接和图片
 */
public class ShareContent implements Serializable {
    public String title;
    public String description;
    public String targetUrl;
    public String imageUrl;

    public ShareContent(String title, String description, String targetUrl, String imageUrl) {
        this.title = title;
        this.description = description;
        this.targetUrl = targetUrl;
        this.imageUrl = imageUrl;
    }
}
