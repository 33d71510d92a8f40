/*
 * Looks up notice layout, drawable and view ids by resource name in the activity's package and
 * keeps them in static fields for the notice views. Each load method fills the two layouts of one
 * content type, then fills the ids shared by all types through loadCommon; the web loader also
 * fills the web-only ids. Fields for a type that was never loaded stay 0, so the matching load
 * method must run before those fields are read.
 */
package com.tencent.msdk.notice;

import android.app.Activity;
import android.content.res.Resources;

import com.tencent.msdk.tools.ResID;

/**
 * 公告界面的资源ID，按名字在加载某种公告的布局时查找
 */
public class NoticeResID {
    public static int layout_text_notice;
    public static int layout_text_notice_url;
    public static int layout_image_notice;
    public static int layout_image_notice_url;
    public static int layout_web_notice;
    public static int layout_web_notice_url;
    public static int notice_alert_drawable;
    public static int alertNoticeImage;
    public static int noticeTitle;
    public static int noticeContent;
    public static int confirmbtn;
    public static int morebtn;
    public static int noticeContentLine;
    public static int tempLoadLayer;
    public static int tempLoadFailed;

    /**
     * Resolves by name at run time against the host activity's package rather than through a
     * compiled R class.
     */
    private static int find(Activity activity, String name, String type) {
        Resources res = activity.getResources();
        return ResID.loadIdentifierResource(res, name, type, activity.getPackageName());
    }

    private static void loadCommon(Activity activity) {
        notice_alert_drawable = find(activity, "com_tencent_msdk_notice_alert", "drawable");
        alertNoticeImage = find(activity, "alertNoticeImage", "id");
        noticeTitle = find(activity, "noticeTitle", "id");
        noticeContent = find(activity, "noticeContent", "id");
        confirmbtn = find(activity, "confirmbtn", "id");
        morebtn = find(activity, "morebtn", "id");
    }

    public static void loadTextLayout(Activity activity) {
        layout_text_notice = find(activity, "com_tencent_msdk_notice_text", "layout");
        layout_text_notice_url = find(activity, "com_tencent_msdk_notice_text_url", "layout");
        loadCommon(activity);
    }

    public static void loadImageLayout(Activity activity) {
        layout_image_notice = find(activity, "com_tencent_msdk_notice_image", "layout");
        layout_image_notice_url = find(activity, "com_tencent_msdk_notice_image_url", "layout");
        loadCommon(activity);
    }

    public static void loadWebLayout(Activity activity) {
        layout_web_notice = find(activity, "com_tencent_msdk_notice_web", "layout");
        layout_web_notice_url = find(activity, "com_tencent_msdk_notice_web_url", "layout");
        // Ids used only by the web layouts.
        noticeContentLine = find(activity, "noticeContentLine", "id");
        tempLoadLayer = find(activity, "tempLoadLayer", "id");
        tempLoadFailed = find(activity, "tempLoadFailed", "id");
        loadCommon(activity);
    }
}
