/*
 * Notice content types with their server int codes.
 */
package com.tencent.msdk.notice;

/**
 * 公告内容类型：文本、图片或网页
 */
public enum eMSG_CONTENTTYPE {
    eMSG_CONTENTTYPE_TEXT(0),
    eMSG_CONTENTTYPE_IMAGE(1),
    eMSG_CONTENTTYPE_WEB(2);

    private final int value;

    eMSG_CONTENTTYPE(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }

    /**
     * Linear search of values(); an unknown code returns TEXT rather than null.
     */
    public static eMSG_CONTENTTYPE getEnum(int value) {
        for (eMSG_CONTENTTYPE t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        return eMSG_CONTENTTYPE_TEXT;
    }
}
