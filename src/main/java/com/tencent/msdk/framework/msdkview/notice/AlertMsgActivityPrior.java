package com.tencent.msdk.framework.msdkview.notice;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.tencent.msdk.framework.mlog.MLog;

/**
 * 公告弹窗在Java路径下的实现：没有公告数据时关闭弹窗
 */
public class AlertMsgActivityPrior {
    private final Activity mActivity;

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
    }

    public void onDestroy() {
        MLog.i("AlertMsgActivityPrior onDestroy");
    }

    private void show(Intent intent) {
        if (intent == null || intent.getStringExtra("method_start_view") == null) {
            MLog.e("no notice to show");
            mActivity.finish();
        }
    }
}
