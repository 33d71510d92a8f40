/*
 * Defaults to frame rate 20, code rate 1200 and 1280 by 720. Gson skips the transient flag, so it
 * stays false after parsing.
 */
package com.tencent.qgame.live.data.model;

/**
 * 编码配置（Gson对象，存于偏好设置"sdk_model_config"+游戏id）
 */
public class ModelConfig {
    // 采样率，默认44100
    public int soundSampleRate = 44100;
    public int liveFrameRate = 20;
    public int resolution;
    public int codeRate = 1200;
    public int width = 1280;
    public int height = 720;
    // 没有本地保存的配置、用的是默认值时为true
    public transient boolean isDefaultValue;
}
