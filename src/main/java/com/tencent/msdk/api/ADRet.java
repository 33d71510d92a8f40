/*
 * Holds an ad result: a view tag string and a scene number, which default to empty and 0.
 */
package com.tencent.msdk.api;

/**
 * 广告结果（广告接口已停用）
 */
public class ADRet {
    public String viewTag = "";
    public int scene = 0;
}
