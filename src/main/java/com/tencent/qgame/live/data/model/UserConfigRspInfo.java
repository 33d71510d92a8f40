/*
 * Holds the log level, the YUV dump switch as an int, and the parsed user config.
 */
package com.tencent.qgame.live.data.model;

/**
 * 用户配置的回包
 */
public class UserConfigRspInfo {
    // LiveLog的级别
    public int logLevel;
    // 非0时转存YUV
    public int dumpYUVEnabled;
    public UserConfig userConfig;
}
