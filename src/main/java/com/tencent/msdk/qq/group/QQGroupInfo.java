/*
 * Holds a QQ group's name, openid, key and the user's relation to it; toString leaves out
 * groupKey.
 */
package com.tencent.msdk.qq.group;

/**
 * QQ群信息
 */
public class QQGroupInfo {
    public String groupName = "";
    public String groupOpenid = "";
    public String groupKey = "";
    // 用户与群的关系：0 群主，1 管理员，2 普通成员，3 非成员
    public int relation = 3;

    @Override
    public String toString() {
        return "groupName: " + groupName + "; groupOpenid: " + groupOpenid + "; relation: " + relation;
    }
}
