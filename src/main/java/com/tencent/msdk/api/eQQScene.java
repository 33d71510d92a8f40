/*
 * Two share scenes with values 1 and 2; val() returns the same number as the public value field.
 */
package com.tencent.msdk.api;

/**
 * QQ分享场景：空间或会话
 */
public enum eQQScene {
    QQScene_QZone(1),
    QQScene_Session(2);

    public final int value;

    eQQScene(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }
}
