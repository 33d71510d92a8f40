/*
 * An exception for failed WNS service calls. It carries a numeric error code, the server message,
 * the service command and an optional result object, along with constants for known codes. Only
 * the four-argument constructor fills these fields and builds a detail message from them. The
 * other two constructors leave errorCode at 0 and the rest null. extraIntent is a public field
 * that no constructor sets.
 */
package com.tencent.qgame.component.wns.exception;

import android.content.Intent;

public class WnsException extends Exception {

    /**
     * Business codes sit in the 300000s and 360000–390000s, apart from the 1000–1003 codes
     * declared further down.
     */
    public static final int ERROR_PGG_SMS_DAILY_LIMIT_REACHED = 363901;
    public static final int ECODE_PGG_INVALID_PARAM = 300400;

    public static final int ECODE_PGG_ANCHOR_GAME_UIN_BIND_BEFORE = 384101;
    public static final int ECODE_PGG_ANCHOR_GAME_CHECK_OPENID_FAILED = 384102;
    public static final int ECODE_PGG_ANCHOR_GAME_GAME_ROLE_NOT_EXIST = 384103;
    public static final int ECODE_PGG_ANCHOR_GAME_BIND_COUNT_REACH_LIMIT = 384104;

    public static final int ECODE_PGG_USER_PROFILE_NICK_EXISTED = 300614;
    public static final int ECODE_PGG_NICK_INCLUDE_ILLEAGLE_UTF8_CHAR_ERROR = 300619;
    public static final int ECODE_PGG_USER_PROFILE_SEND_VERIFY_CODE_FAILED = 300620;
    public static final int ECODE_PGG_USER_PROFILE_CHECK_VERIFY_CODE_FAILED = 300621;
    public static final int ECODE_PGG_USER_PROFILE_VERIFY_CODE_OUT_OF_TIME = 300622;
    public static final int ECODE_PGG_USER_PROFILE_DO_NOT_NEED_BIND_MOBILE_AGAIN = 300623;
    public static final int ECODE_PGG_USER_PROFILE_MOBILE_HAS_BINDED = 300624;
    public static final int ECODE_PGG_USER_PROFILE_MOBILE_FROMAT_ILLEGAL = 300625;
    public static final int ECODE_PGG_USER_PROFILE_UPDATE_NICK_TOO_SOON = 300626;
    public static final int ECODE_PGG_USER_PROFILE_NICK_TOO_LONG = 300627;

    public static final int ECODE_SECURE_CENTER_ILLEAGLE_ERROR = 320001;
    public static final int ECODE_INVALID_LOGIN_TYPE = 301601;
    public static final int ECODE_OPENID_UID_NONMATCH = 301602;
    public static final int ECODE_QQ_ACCESS_TOKEN_ERROR = 301603;
    public static final int ECODE_WX_ACCESS_TOKEN_ERROR = 301604;
    public static final int ECODE_REFRESH_TOKEN_TIMEOUT = 301605;

    /**
     * 服务端编解码错误
     */
    public static final int ERR_CODE_ENCODE_REQUEST_NULL = 1000;
    /**
     * 服务端返回包解析异常
     */
    public static final int ERR_RSPONSE_PACKAGE = 1001;
    /**
     * HTTP请求失败
     */
    public static final int ERR_HTTP_FAIL = 1002;
    /**
     * 返回数据为空
     */
    public static final int ERR_RESPONSE_EMPTY = 1003;

    private String cmd;
    private String errMsg;
    /**
     * Stays 0 for exceptions built with the no-argument or message-only constructor, so 0 is what
     * getErrorCode() reports for those.
     */
    private int errorCode;
    private Object resultData;

    public Intent extraIntent;

    public WnsException() {
    }

    public WnsException(String detailMessage) {
        super(detailMessage);
    }

    public WnsException(int errCode, String errMsg, String cmd, Object resultData) {
        // The detail message joins all three values, and null values print as "null". For example,
        // errCode 300627, errMsg "too long" and cmd "a.b" give "WnsException
        // cmd=a.b,errCode=300627,errMsg=too long".
        super("WnsException cmd=" + cmd + ",errCode=" + errCode + ",errMsg=" + errMsg);
        this.errorCode = errCode;
        this.errMsg = errMsg;
        this.cmd = cmd;
        this.resultData = resultData;
    }

    /**
     * 业务错误码
     */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errMsg;
    }

    public String getServiceCmd() {
        return cmd;
    }

    public Object getResultData() {
        return resultData;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Replaces Throwable's default text, so neither the class name nor the detail message
        // appears. An exception made with the message-only constructor prints "cmd=null,
        // errorCode=0, errorMsg=null", and its message is reachable only through getMessage().
        sb.append("cmd=").append(cmd).append(", errorCode=").append(errorCode).append(", errorMsg=").append(errMsg);
        return sb.toString();
    }
}
