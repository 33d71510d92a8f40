/*
 * Normalizes the error code of a WeChat group result in place.
 */
package com.tencent.msdk.tools;

import com.tencent.msdk.api.GroupRet;

/**
 * MSDK工具方法
 */
public class Tools {
    /**
     * 微信群结果的错误码：成功时清零；来自微信客户端的错误码换成MSDK的错误码，后台返回的保持不变
     */
    public static void handlerWxGroupErrorCode(GroupRet ret, boolean fromWXApp) {
        // flag decides success, and a zero flag clears errorCode whatever it held.
        if (ret.flag == 0) {
            ret.errorCode = 0;
            return;
        }
        if (fromWXApp) {
            // Only four WeChat client codes are remapped, e.g. -20002 becomes -10006; any other
            // code is kept as is.
            switch (ret.errorCode) {
            case -20001:
                ret.errorCode = -10001;
                break;
            case -20002:
                ret.errorCode = -10006;
                break;
            case -20003:
                ret.errorCode = -10005;
                break;
            case -30001:
                ret.errorCode = -10007;
                break;
            default:
                break;
            }
        }
    }
}
