/*
 * Process-wide singleton holding at most one DanmakuWidget. initWidget destroys any existing panel
 * before creating a new one, so panels never stack. The show, pause and destroy methods do nothing
 * while no widget exists. resumeWidget is simply showWidget, and pauseWidget hides the panel
 * without detaching it.
 */
package com.tencent.qgame.livesdk.widget;

import android.content.Intent;

import com.tencent.qgame.live.LiveSdkManager;

/**
 * 弹幕面板的创建、显示、隐藏和销毁；面板绑定一场直播（KeyProgramId）
 */
public class WidgetManager {
    private static final WidgetManager INSTANCE = new WidgetManager();
    private DanmakuWidget mWidget;

    public static WidgetManager getInstance() {
        return INSTANCE;
    }

    public void initWidget(Intent extras) {
        destroyWidget();
        // getStringExtra returns null when the extra is missing, so the panel's program id can be
        // null.
        mWidget = new DanmakuWidget(LiveSdkManager.getInstance().getApplication(), extras.getStringExtra("KeyProgramId"));
    }

    public DanmakuWidget getWidget() {
        return mWidget;
    }

    public void showWidget() {
        if (mWidget != null) {
            mWidget.show();
        }
    }

    public void resumeWidget() {
        showWidget();
    }

    public void pauseWidget() {
        if (mWidget != null) {
            mWidget.hide();
        }
    }

    public void destroyWidget() {
        if (mWidget != null) {
            mWidget.destroy();
            mWidget = null;
        }
    }
}
