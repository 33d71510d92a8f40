/*
 * An alert activity forwards its lifecycle calls to this helper. Creation and each new intent
 * parse a notice and draw it, and a configuration change redraws the last notice parsed. The host
 * activity must be an AlertMsgActivity, because display casts it to that type.
 */
package com.tencent.msdk.framework.msdkview.notice;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.notice.AlertMsgActivity;
import com.tencent.msdk.notice.NoticeInfo;
import com.tencent.msdk.notice.NoticeResID;

import org.json.JSONObject;

/**
 * 公告弹窗在Java路径下的实现：从意图读出公告（method_start_view中的alert_notice_info），用文本布局显示标题和内容；
 * 没有公告数据时关闭弹窗
 */
public class AlertMsgActivityPrior {
    private final Activity mActivity;
    private NoticeInfo mNoticeInfo;

    public AlertMsgActivityPrior(Activity activity) {
        mActivity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        show(mActivity.getIntent());
    }

    public void onNewIntent(Intent intent) {
        show(intent);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        display();
    }

    public void onDestroy() {
        MLog.i("AlertMsgActivityPrior onDestroy");
    }

    private void show(Intent intent) {
        try {
            JSONObject startInfo = new JSONObject(intent.getStringExtra("method_start_view"));
            NoticeInfo info = new NoticeInfo();
            // The notice JSON is carried as a string inside the outer JSON, so it is parsed a
            // second time. It is then read with the key name sendTime.
            info.getBaseInfoFromJson(new JSONObject(startInfo.getString("alert_notice_info")), "sendTime");
            // The field is replaced only after a full parse, so display never sees a half-filled
            // notice.
            mNoticeInfo = info;
            display();
        } catch (Exception e) {
            MLog.e("no notice to show: " + e);
            mActivity.finish();
        }
    }

    private void display() {
        // Until a parse succeeds there is nothing to redraw, so an early configuration change does
        // nothing.
        if (mNoticeInfo != null) {
            NoticeResID.loadTextLayout(mActivity);
            ((AlertMsgActivity) mActivity).displayTextNotice(mNoticeInfo);
        }
    }
}
