/*
 * API names that can be queried for support, each with an int code.
 */
package com.tencent.msdk.qq;

/**
 * 可查询是否支持的接口
 */
public enum ApiName {
    WGSendToQQWithPhoto(0);

    private final int value;

    ApiName(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }
}
