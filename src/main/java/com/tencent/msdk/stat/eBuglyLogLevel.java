/*
 * Pairs each of the five Bugly log levels with an int from 0 to 4, in declaration order, read back
 * through val().
 */
package com.tencent.msdk.stat;

/**
 * bugly日志级别
 */
public enum eBuglyLogLevel {
    eBuglyLogLevel_V(0),
    eBuglyLogLevel_D(1),
    eBuglyLogLevel_I(2),
    eBuglyLogLevel_W(3),
    eBuglyLogLevel_E(4);

    private final int value;

    eBuglyLogLevel(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }
}
