/*
 * Wraps an activity so that its first intent and any later intent are each logged, passed to
 * WeGame and followed by finishing the activity.
 */
package com.tencent.msdk.weixin;

import android.app.Activity;
import android.content.Intent;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.framework.mlog.MLog;

/**
 * 微信回调界面（Java路径）：把微信带回的数据交给WeGame处理，然后关闭界面
 */
public class WXEntryPrior {
    private final Activity mActivity;

    public WXEntryPrior(Activity activity) {
        mActivity = activity;
    }

    public void onCreate(Intent intent) {
        handle(intent);
    }

    public void onNewIntent(Intent intent) {
        handle(intent);
    }

    private void handle(Intent intent) {
        MLog.i(MLog.intentToString(intent));
        WeGame.getInstance().handleCallback(intent);
        // Finishing after the handover keeps the callback screen from staying open.
        mActivity.finish();
    }
}
