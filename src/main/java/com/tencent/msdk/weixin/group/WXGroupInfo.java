/*
 * Holds either a group link or member openIds with a count. Each constructor sets only its own
 * fields, and the rest stay empty strings, as toString shows.
 */
package com.tencent.msdk.weixin.group;

/**
 * 微信群信息：创建/加入时是群的链接，查询时是已在群里的成员和人数
 */
public class WXGroupInfo {
    public String chatRoomURL = "";
    public String openIdList = "";
    public String memberNum = "";

    public WXGroupInfo(String chatRoomURL) {
        this.chatRoomURL = chatRoomURL;
    }

    public WXGroupInfo(String openIdList, String memberNum) {
        this.openIdList = openIdList;
        this.memberNum = memberNum;
    }

    @Override
    public String toString() {
        return "chatRoomURL: " + chatRoomURL + "; openIdList: " + openIdList + "; memberNum: " + memberNum;
    }
}
