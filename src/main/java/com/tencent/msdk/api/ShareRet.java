/*
 * Carries a share result with flag starting at -1 and the other fields at 0 or empty; toString
 * prints all four fields.
 */
package com.tencent.msdk.api;

/**
 * 分享结果
 */
public class ShareRet {
    public int platform = 0;
    public int flag = -1;
    public String desc = "";
    public String extInfo = "";

    @Override
    public String toString() {
        return "platform: " + platform + "; flag: " + flag + "; desc: " + desc + "; extInfo: " + extInfo;
    }
}
