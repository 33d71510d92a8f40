/*
 * Process-wide singleton that owns one LiveReport and an optional IPCApolloEvent. start, stop and
 * reset forward to that event when one is set, and start reports success to the caller whatever
 * pushUrl holds.
 */
package com.tencent.qgame.live.startup.director;

import com.tencent.qgame.live.media.audio.IPCApolloEvent;

import java.nio.ByteBuffer;

/**
 * 直播推流的总控。采集、编码和RTMP推流属于设备，这里是它的简单替身：start立即成功，
 * 音频数据被丢弃，语音引擎的状态事件在start、stop、reset时发出。
 */
public class LiveManager {
    private static final LiveManager INSTANCE = new LiveManager();
    private final LiveReport mLiveReport = new LiveReport();

    public static LiveManager getInstance() {
        return INSTANCE;
    }

    private IPCApolloEvent mApolloEvent;

    public LiveReport getLiveReport() {
        return mLiveReport;
    }

    public void setIPCApolloEvent(IPCApolloEvent event) {
        // A new event has its setup called at once. Passing null clears the field, after which
        // start, stop and reset skip the event.
        mApolloEvent = event;
        if (event != null) {
            event.setup();
        }
    }

    public void sendAudioData(ByteBuffer data) {
        // no encoder here: the samples are consumed and dropped
        data.position(data.limit());
    }

    public boolean start(String pushUrl) {
        if (mApolloEvent != null) {
            mApolloEvent.start();
        }
        // Returns true for every pushUrl, including null.
        return true;
    }

    public void stop() {
        if (mApolloEvent != null) {
            mApolloEvent.stop();
        }
    }

    public void pause() {
        // no pipeline to hold back here
    }

    public void resume() {
    }

    public void reset() {
        if (mApolloEvent != null) {
            mApolloEvent.reset();
        }
    }
}
