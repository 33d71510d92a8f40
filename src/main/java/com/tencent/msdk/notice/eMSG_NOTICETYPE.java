/*
 * Notice types with int codes; ALL serves as a filter in NoticeManager, and NoticeInfo never
 * assigns it.
 */
package com.tencent.msdk.notice;

/**
 * 公告类型：弹出公告、滚动公告或全部
 */
public enum eMSG_NOTICETYPE {
    eMSG_NOTICETYPE_ALERT(0),
    eMSG_NOTICETYPE_SCROLL(1),
    eMSG_NOTICETYPE_ALL(2);

    private final int value;

    eMSG_NOTICETYPE(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }
}
