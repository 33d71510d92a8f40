/*
 * Passes the url where a command would go, with no result data.
 */
package com.tencent.qgame.component.wns.exception;

/**
 * http请求的错误
 */
public class WnsHttpException extends WnsException {
    public WnsHttpException(int errCode, String errMsg, String url) {
        super(errCode, errMsg, url, null);
    }
}
