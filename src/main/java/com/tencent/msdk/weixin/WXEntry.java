/*
 * Forwards the intent to Router's unified core before finishing the wrapped activity, so the data
 * is handed over first.
 */
package com.tencent.msdk.weixin;

import android.app.Activity;
import android.content.Intent;

import com.tencent.msdk.api.refactor.Router;

/**
 * 微信回调界面（统一核心路径）：数据交给统一核心，然后关闭界面
 */
public class WXEntry {
    private final Activity mActivity;

    public WXEntry(Activity activity) {
        mActivity = activity;
    }

    public void handleIntent(Intent intent) {
        Router.getInstance().getUnifyMSDK().handleCallback(intent);
        mActivity.finish();
    }
}
