/*
 * Holds the pid, sid, push and play urls and the parsed encoder config.
 */
package com.tencent.qgame.live.data.model;

/**
 * 申请直播的结果
 */
public class LiveApplyRspInfo {
    public String pid = "";
    public String sid = "";
    public String pushUrl = "";
    public String playUrl = "";
    public ModelConfig modelConfigInfo;
}
