/*
 * Immutable end-of-live outcome holding a type, an error code and message, and the pid.
 * BridgeManager receives it from the RxBus and passes the code, message and pid to its pending
 * stop listener.
 */
package com.tencent.qgame.live.rxevent;

/**
 * 结束直播的结果，带上结束的直播id
 */
public class EndLiveEvent {
    private final String type;
    private final int errorCode;
    private final String errorMsg;
    private final String pid;

    public EndLiveEvent(String type, int errorCode, String errorMsg, String pid) {
        this.type = type;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.pid = pid;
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

    public String getPid() {
        return pid;
    }
}
