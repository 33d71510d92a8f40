/*
 * Carries a location result. Longitude and latitude start at 0.0, and toLog writes all five fields
 * to Logger as one debug line.
 */
package com.tencent.msdk.api;

import com.tencent.msdk.tools.Logger;

/**
 * 定位结果
 */
public class LocationRet {
    public int flag = -1;
    public String desc = "";
    public int platform = 0;
    public double longitude;
    public double latitude;

    public void toLog() {
        Logger.d("flag: " + flag + "; desc: " + desc + "; platform: " + platform + "; longitude: " + longitude + "; latitude: " + latitude);
    }
}
