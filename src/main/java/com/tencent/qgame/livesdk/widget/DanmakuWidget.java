/*
 * Floating danmaku overlay. onDanmakuLoaded appends one white TextView per message, then trims
 * from the top so at most MAX_LINES lines remain. show attaches the panel to the WindowManager
 * once and makes it visible, hide only sets it GONE and leaves it attached, and destroy detaches
 * it. mAttached is the shared flag that keeps addView and removeView from running twice.
 */
package com.tencent.qgame.livesdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qgame.live.data.model.VideoLatestDanmakus;
import com.tencent.qgame.livesdk.bridge.IDanmakuListener;

/**
 * 直播中浮在游戏上的弹幕面板：显示最近几条弹幕
 */
public class DanmakuWidget implements IDanmakuListener {
    private static final int MAX_LINES = 5;

    private final WindowManager mWindowManager;
    private final LinearLayout mPanel;
    private final String mProgramId;
    private boolean mAttached;

    DanmakuWidget(Context context, String programId) {
        mProgramId = programId;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mPanel = new LinearLayout(context);
        mPanel.setOrientation(LinearLayout.VERTICAL);
        // ARGB black with partial alpha, so the game shows through the panel.
        mPanel.setBackgroundColor(0x99000000);
    }

    public String getProgramId() {
        return mProgramId;
    }

    public View getView() {
        return mPanel;
    }

    @Override
    public void onDanmakuLoaded(String pid, long scenes, VideoLatestDanmakus detail) {
        // Expects detail and its danmakus list to be non-null; new lines go below the existing
        // ones in list order.
        for (VideoLatestDanmakus.Danmaku danmaku : detail.danmakus) {
            TextView line = new TextView(mPanel.getContext());
            line.setTextColor(Color.WHITE);
            line.setText(danmaku.nick + ": " + danmaku.msg);
            mPanel.addView(line);
        }
        // Example: 3 lines already shown plus 4 new ones makes 7; index 0 is removed twice,
        // leaving the newest 5.
        while (mPanel.getChildCount() > MAX_LINES) {
            mPanel.removeViewAt(0);
        }
    }

    void show() {
        if (!mAttached) {
            // TYPE_APPLICATION_OVERLAY from Android O on and TYPE_PHONE before it;
            // FLAG_NOT_FOCUSABLE leaves key input with the window below.
            int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.START | Gravity.TOP;
            mWindowManager.addView(mPanel, params);
            mAttached = true;
        }
        // Runs on every call, so after hide a later show makes the panel visible again without
        // re-adding it.
        mPanel.setVisibility(View.VISIBLE);
    }

    void hide() {
        mPanel.setVisibility(View.GONE);
    }

    void destroy() {
        if (mAttached) {
            mWindowManager.removeView(mPanel);
            mAttached = false;
        }
    }
}
