/*
 * Plain holder for the ids, keys and version info the game supplies; the strings start empty and
 * the version code starts at 0.
 */
package com.tencent.msdk.api;

/**
 * 游戏在MSDK初始化时提供的基础信息
 */
public class MsdkBaseInfo {
    public String qqAppId = "";
    public String qqAppKey = "";
    public String wxAppId = "";
    public String msdkKey = "";
    public String offerId = "";
    public String appVersionName = "";
    public int appVersionCode = 0;
}
