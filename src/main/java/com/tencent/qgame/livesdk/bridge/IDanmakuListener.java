/*
 * Callback receiving a loaded danmaku batch with its pid and scenes value.
 */
package com.tencent.qgame.livesdk.bridge;

import com.tencent.qgame.live.data.model.VideoLatestDanmakus;

/**
 * 直播中拉到的一批弹幕
 */
public interface IDanmakuListener {
    void onDanmakuLoaded(String pid, long scenes, VideoLatestDanmakus detail);
}
