package com.tencent.msdk.notice;

import com.tencent.msdk.tools.Logger;

import java.util.Vector;

/**
 * 公告：按场景和类型取已拉到的公告并显示
 */
public class NoticeManager {
    private static NoticeManager instance;
    private final Vector<NoticeInfo> mNotices = new Vector<NoticeInfo>();
    private boolean mPaused = false;

    public static synchronized NoticeManager getInstance() {
        if (instance == null) {
            instance = new NoticeManager();
        }
        return instance;
    }

    public void onResume() {
        mPaused = false;
    }

    public void onPause() {
        mPaused = true;
    }

    public Vector<NoticeInfo> getNoticeBySceneAndType(eMSG_NOTICETYPE type, String scene) {
        Vector<NoticeInfo> result = new Vector<NoticeInfo>();
        for (NoticeInfo info : mNotices) {
            if ((type == eMSG_NOTICETYPE.eMSG_NOTICETYPE_ALL || info.mNoticeType == type)
                    && (scene == null || scene.equals(info.mNoticeScene))) {
                result.add(info);
            }
        }
        return result;
    }

    public void showNoticeByScene(eMSG_NOTICETYPE type, String scene) {
        Logger.d("show notice " + scene + ", " + getNoticeBySceneAndType(type, scene).size() + " notices, paused: " + mPaused);
    }

    public void closeScrollNotice() {
        Logger.d("close scroll notice");
    }
}
