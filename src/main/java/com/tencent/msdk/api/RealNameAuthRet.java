/*
 * Carries a real-name auth result; flag starts at -1, and toString prints all four fields on one
 * line.
 */
package com.tencent.msdk.api;

/**
 * 实名认证结果
 */
public class RealNameAuthRet {
    public int flag = -1;
    public int errorCode = 0;
    public String desc = "";
    public int platform = 0;

    @Override
    public String toString() {
        return "flag: " + flag + "; errorCode: " + errorCode + "; desc: " + desc + "; platform: " + platform;
    }
}
