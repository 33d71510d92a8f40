/*
 * Passes the error code, message, command and result data up to WnsException.
 */
package com.tencent.qgame.component.wns.exception;

/**
 * 服务器返回的业务错误（结果码不为0）
 */
public class WnsBusinessException extends WnsException {
    public WnsBusinessException(int errCode, String errMsg, String cmd, Object resultData) {
        super(errCode, errMsg, cmd, resultData);
    }
}
