/*
 * Capture-type flags; each is a distinct power of two, so they combine with bitwise OR, for
 * example video plus microphone audio gives 1 | 2 = 3.
 */
package com.tencent.qgame.live.media;

/**
 * 采集类型的位：视频、麦克风音频，以及外部语音引擎提供的音频
 */
public class MediaTypeConstant {
    public static final int CAPTURE_TYPE_VIDEO_CAPTURE = 1;
    public static final int CAPTURE_TYPE_AUDIO_CAPTURE = 2;
    public static final int CAPTURE_TYPE_AUDIO_APOLLO_VOICE = 4;
    public static final int CAPTURE_TYPE_GCLOUD_VOICE = 8;
    public static final int CAPTURE_TYPE_AUDIO_CUSTOM = 16;
}
