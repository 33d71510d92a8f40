/*
 * Lifecycle callbacks without arguments or return values; implementers react to each state.
 */
package com.tencent.qgame.live.media.audio;

/**
 * 推流的音频状态，语音引擎据此接管或归还音频
 */
public interface IPCApolloEvent {
    void setup();

    void start();

    void stop();

    void reset();
}
