/*
 * Identity document kinds, each holding a fixed public int value from 1 to 3 in declaration order.
 */
package com.tencent.msdk.api;

/**
 * 实名认证的证件类型
 */
public enum eIDType {
    eIDType_IDCards(1),
    eIDType_Passports(2),
    eIDType_Others(3);

    public final int value;

    eIDType(int value) {
        this.value = value;
    }
}
