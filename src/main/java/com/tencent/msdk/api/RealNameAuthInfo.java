/*
 * Carries identity details for real-name auth, with identityType defaulting to eIDType_IDCards.
 * toString prints only the type, province and city, leaving out name and identityNum.
 */
package com.tencent.msdk.api;

/**
 * 实名认证信息
 */
public class RealNameAuthInfo {
    public String name = "";
    public eIDType identityType = eIDType.eIDType_IDCards;
    public String identityNum = "";
    public int provinceID = 0;
    public String city = "";

    @Override
    public String toString() {
        return "identityType: " + identityType + "; provinceID: " + provinceID + "; city: " + city;
    }
}
