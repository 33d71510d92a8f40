/*
 * Holds one notice as parsed from a server JSON object by getBaseInfoFromJson. Every string field
 * starts empty and the types start as alert and text; optString also returns empty for missing
 * keys, so a parsed notice still has non-null strings.
 */
package com.tencent.msdk.notice;

import org.json.JSONObject;

/**
 * 一条公告
 */
public class NoticeInfo {
    public String mNoticeId = "";
    public String mAppId = "";
    public String mNoticeTitle = "";
    public String mNoticeContent = "";
    public String mNoticeUrl = "";
    public String mNoticeScene = "";
    public eMSG_NOTICETYPE mNoticeType = eMSG_NOTICETYPE.eMSG_NOTICETYPE_ALERT;
    public eMSG_CONTENTTYPE mNoticeContentType = eMSG_CONTENTTYPE.eMSG_CONTENTTYPE_TEXT;
    public String mNoticeContentWebUrl = "";
    public String mNoticeHImgUrl = "";
    public String mNoticeVImgUrl = "";
    public String mNoticeBeginTime = "";

    /**
     * 从后台返回的json读取公告，timeKey为开始时间的键名
     */
    public void getBaseInfoFromJson(JSONObject json, String timeKey) {
        mNoticeId = json.optString("noticeId");
        mAppId = json.optString("appId");
        mNoticeTitle = json.optString("noticeTitle");
        mNoticeContent = json.optString("noticeContent");
        mNoticeUrl = json.optString("noticeUrl");
        mNoticeScene = json.optString("noticeScene");
        // Only a noticeType equal to the scroll value (1) gives a scroll notice; a missing key, 0,
        // 2 or any other number becomes an alert, so ALL never comes from the server.
        mNoticeType = json.optInt("noticeType") == eMSG_NOTICETYPE.eMSG_NOTICETYPE_SCROLL.val()
                ? eMSG_NOTICETYPE.eMSG_NOTICETYPE_SCROLL : eMSG_NOTICETYPE.eMSG_NOTICETYPE_ALERT;
        // Unknown or missing content types fall back to text through getEnum.
        mNoticeContentType = eMSG_CONTENTTYPE.getEnum(json.optInt("noticeContentType"));
        mNoticeContentWebUrl = json.optString("noticeContentWebUrl");
        mNoticeHImgUrl = json.optString("noticeHImgUrl");
        mNoticeVImgUrl = json.optString("noticeVImgUrl");
        mNoticeBeginTime = json.optString(timeKey);
    }
}
