/*
 * Carries a webview result: a flag that defaults to -1 and a description that defaults to empty.
 */
package com.tencent.msdk.api;

/**
 * 内置浏览器操作结果
 */
public class WebviewRet {
    public int flag = -1;
    public String desc = "";
}
