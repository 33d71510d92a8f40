/*
 * Maps the integer platform codes used by callers to enum constants and back. getEnum scans every
 * constant, so getEnum(5) gives ePlatform_Guest and getEnum(9) falls back to ePlatform_None.
 */
package com.tencent.msdk.consts;

/**
 * 平台类型
 */
public enum EPlatform {
    ePlatform_None(0),
    ePlatform_Weixin(1),
    ePlatform_QQ(2),
    ePlatform_WTLogin(3),
    ePlatform_QQHall(4),
    ePlatform_Guest(5);

    private final int value;

    EPlatform(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }

    public static EPlatform getEnum(int value) {
        for (EPlatform p : values()) {
            if (p.value == value) {
                return p;
            }
        }
        return ePlatform_None;
    }
}
