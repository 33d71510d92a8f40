/*
 * Immutable start-of-live outcome holding a type, an error code and a message. BridgeManager opens
 * the danmaku widget on code 0 and otherwise hides the camera.
 */
package com.tencent.qgame.live.rxevent;

/**
 * 开播结果，错误码0为成功
 */
public class StartLiveEvent {
    private final String type;
    private final int errorCode;
    private final String errorMsg;

    public StartLiveEvent(String type, int errorCode, String errorMsg) {
        this.type = type;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getType() {
        return type;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
