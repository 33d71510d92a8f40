/*
 * Group status query kinds with values 0 and 1; the field is private, so val() is the only way to
 * read them.
 */
package com.tencent.msdk.api;

/**
 * 微信群状态查询类型：是否已创建、是否已加入
 */
public enum eStatusType {
    ISCREATED(0),
    ISJOINED(1);

    private final int value;

    eStatusType(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }
}
