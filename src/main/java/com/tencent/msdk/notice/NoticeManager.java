/*
 * showNoticeByScene builds a GatherNotice request, which posts to the server on a worker thread
 * and, on success, hands the list to the main thread through mMainHandler. show then replaces the
 * cached notices of that scene in mNotices, starts each matching scroll notice at once and queues
 * matching alerts in mAlertQueue. Alerts appear one at a time: showNextAlert takes the queue head
 * and starts AlertMsgActivity, and onViewEvent calls it again when the view reports a close or
 * more-message event. onPause and onResume only set mPaused, which show checks before starting the
 * first alert.
 */
package com.tencent.msdk.notice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.remote.api.RemoteApiBase;
import com.tencent.msdk.remote.api.SafeJSONObject;
import com.tencent.msdk.stat.ReportEvent;
import com.tencent.msdk.stat.eEVENT_TYPE;
import com.tencent.msdk.tools.Logger;

import java.util.LinkedList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告：按场景向后台拉取公告并缓存；弹出公告逐条用AlertMsgActivity显示（关闭一条再显示下一条），滚动公告显示在游戏界面顶部
 */
public class NoticeManager {
    private static NoticeManager instance;
    /**
     * Cache of every fetched notice across scenes, queried by getNoticeBySceneAndType; show
     * replaces one scene's entries at a time.
     */
    private final Vector<NoticeInfo> mNotices = new Vector<NoticeInfo>();
    /**
     * Raw JSON of the alerts waiting to be shown; each one is sent whole to AlertMsgActivity.
     */
    private final LinkedList<JSONObject> mAlertQueue = new LinkedList<JSONObject>();
    /**
     * Server replies arrive on a worker thread; this handler moves display and view removal onto
     * the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * The scroll notice currently on screen, or null; only one is kept at a time.
     */
    private TextView mScrollView;
    /**
     * Checked only in show. While paused, new alerts wait in the queue, and onResume does not show
     * them itself.
     */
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

    /**
     * ALL matches every type and a null scene matches every scene; the result is a new Vector, so
     * changing it leaves the cache alone.
     */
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

    /**
     * 拉取场景的公告后显示
     */
    public void showNoticeByScene(final eMSG_NOTICETYPE type, final String scene) {
        new GatherNotice(scene) {
            @Override
            void onNotices(final JSONArray list) {
                mMainHandler.post(new Runnable() {
                    public void run() {
                        // Both the cache update and the views run on the main thread.
                        show(type, scene, list);
                    }
                });
            }
        }.send();
    }

    private void show(eMSG_NOTICETYPE type, String scene, JSONArray list) {
        // Walks backwards so that removing an item does not shift the indexes still to be visited.
        for (int i = mNotices.size() - 1; i >= 0; i--) {
            if (scene.equals(mNotices.get(i).mNoticeScene)) {
                mNotices.remove(i);
            }
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject json = list.optJSONObject(i);
            NoticeInfo info = new NoticeInfo();
            // Every fetched notice is cached, even one that the type filter keeps off screen; the
            // begin time comes from the sendTime key.
            info.getBaseInfoFromJson(json, "sendTime");
            mNotices.add(info);
            // With type ALERT a scroll notice is cached but not shown, and with type SCROLL the
            // same holds for an alert.
            if (type != eMSG_NOTICETYPE.eMSG_NOTICETYPE_ALL && info.mNoticeType != type) {
                continue;
            }
            if (info.mNoticeType == eMSG_NOTICETYPE.eMSG_NOTICETYPE_SCROLL) {
                // Each scroll notice replaces the one before it, so when the list holds several,
                // the last one stays on screen.
                showScrollNotice(info);
            } else {
                mAlertQueue.add(json);
            }
        }
        Logger.d("scene " + scene + ": " + list.length() + " notices, paused: " + mPaused);
        // Only the queue head is shown here; the rest wait for view events.
        if (!mPaused) {
            showNextAlert();
        }
    }

    private void showNextAlert() {
        Activity activity = WeGame.getInstance().getActivity();
        // The head is removed before the activity check, so with no activity that alert is
        // dropped.
        JSONObject json = mAlertQueue.poll();
        if (json == null || activity == null) {
            return;
        }
        try {
            Intent intent = new Intent(activity, AlertMsgActivity.class);
            // The alert JSON is wrapped as a string under alert_notice_info, inside another JSON
            // string.
            intent.putExtra("method_start_view", new JSONObject().put("alert_notice_info", json.toString()).toString());
            activity.startActivity(intent);
            ReportEvent.ReportNoticeEvent(eEVENT_TYPE.eEVENT_NOTICE_SHOW, json.optString("noticeId"));
        } catch (JSONException e) {
            Logger.e(e.toString());
        }
    }

    /**
     * 公告界面的事件：关闭一条弹出公告后显示下一条
     */
    public void onViewEvent(String event) {
        try {
            String type = new JSONObject(event).optString("req_type");
            // Both notice_close and notice_more_msg move on to the next queued alert; other event
            // types are ignored.
            if ("notice_close".equals(type) || "notice_more_msg".equals(type)) {
                showNextAlert();
            }
        } catch (JSONException e) {
            Logger.e("bad view event " + event);
        }
    }

    private void showScrollNotice(NoticeInfo info) {
        Activity activity = WeGame.getInstance().getActivity();
        if (activity == null) {
            return;
        }
        // Removes the previous banner first; its removal is posted, so it runs after the current
        // main-thread work.
        closeScrollNotice();
        TextView view = new TextView(activity);
        view.setText(info.mNoticeContent);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A MARQUEE TextView scrolls only while it is selected.
        view.setSelected(true);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xCC000000);
        // The banner is added over the activity's content FrameLayout, pinned to the top at full
        // width.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        mScrollView = view;
    }

    public void closeScrollNotice() {
        // The field is cleared at once, so a later showScrollNotice does not remove its own new
        // view; the removal itself waits for the main thread.
        final TextView view = mScrollView;
        mScrollView = null;
        if (view != null) {
            mMainHandler.post(new Runnable() {
                public void run() {
                    // Skips a view that is already detached.
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                }
            });
        }
    }

    /**
     * 向后台拉取一个场景的公告
     */
    private abstract static class GatherNotice extends RemoteApiBase {
        /**
         * The body carries the appid and openid of the newest local login, set by the
         * RemoteApiBase constructor, plus the scene.
         */
        GatherNotice(String scene) {
            super();
            try {
                jsonBody.put("appid", appId);
                jsonBody.put("openid", openId);
                jsonBody.put("scene", scene);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        abstract void onNotices(JSONArray list);

        @Override
        public void onSuccess(String content, int statusCode, int requestCode) {
            try {
                JSONObject json = new SafeJSONObject(content);
                // getInt throws when ret is missing, which lands in the JSON error branch; a
                // missing list is passed on as empty, so show still clears that scene.
                if (json.getInt("ret") == 0) {
                    onNotices(json.optJSONArray("list") == null ? new JSONArray() : json.optJSONArray("list"));
                } else {
                    Logger.w("notice ret " + json.getInt("ret") + ": " + getNetDesc(json, "notice"));
                }
            } catch (JSONException e) {
                Logger.w("notice json error: " + content);
            }
        }

        @Override
        public void onFailure(String content, int statusCode, int requestCode) {
            // Failures only log; no callback runs, so the cache and queue stay as they were.
            Logger.w("notice request failed: " + content + ":" + statusCode);
        }

        @Override
        protected String getPath() {
            return "/notice/gather";
        }

        @Override
        protected int getMyId() {
            return 0;
        }
    }
}
