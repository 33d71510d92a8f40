/*
 * Callback receiving one viewer comment as a nickname and its text.
 */
package com.tencent.qgame.livesdk.bridge;

/**
 * 直播中收到的观众评论
 */
public interface CommentReceiveListener {
    void onCommentReceive(String nick, String content);
}
