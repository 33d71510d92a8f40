/*
 * Carries the outcome of a group operation. Both group info objects are created up front, so the
 * getters return non-null unless a caller sets the public fields to null.
 */
package com.tencent.msdk.api;

import com.tencent.msdk.qq.group.QQGroupInfo;
import com.tencent.msdk.weixin.group.WXGroupInfo;

/**
 * 群操作结果：QQ群或微信群
 */
public class GroupRet {
    public int flag = -1;
    public int errorCode = 0;
    public String desc = "";
    public int platform = 0;
    public QQGroupInfo mQQGroupInfo = new QQGroupInfo();
    public WXGroupInfo mWXGroupInfo = new WXGroupInfo("");

    public QQGroupInfo getQQGroupInfo() {
        return mQQGroupInfo;
    }

    public WXGroupInfo getWXGroupInfo() {
        return mWXGroupInfo;
    }

    /**
     * Delegates to toLogString, so string concatenation and explicit log calls give the same text.
     */
    @Override
    public String toString() {
        return toLogString();
    }

    public String toLogString() {
        return "flag: " + flag + "; errorCode: " + errorCode + "; desc: " + desc + "; platform: " + platform
                + "; qq: " + mQQGroupInfo + "; wx: " + mWXGroupInfo;
    }
}
