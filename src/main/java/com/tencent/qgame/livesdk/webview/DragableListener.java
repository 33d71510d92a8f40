/*
 * Moves a view by setting its translation as a finger drags it, using raw screen coordinates
 * because the view's own coordinates shift as it moves; clamp keeps the scaled visible span within
 * the given screen size.
 */
package com.tencent.qgame.livesdk.webview;

import android.view.MotionEvent;
import android.view.View;

/**
 * 拖动视图：跟随手指平移，缩放后的可见部分不出屏幕
 */
public class DragableListener implements View.OnTouchListener {
    private final int mScreenWidth;
    private final int mScreenHeight;
    private float mLastX;
    private float mLastY;

    public DragableListener(int screenWidth, int screenHeight) {
        mScreenWidth = screenWidth;
        mScreenHeight = screenHeight;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_DOWN only records the start point; without it, the first move would jump by the
        // distance from the previous gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mLastX = event.getRawX();
            mLastY = event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            v.setTranslationX(clamp(v.getTranslationX() + event.getRawX() - mLastX, v.getLeft(), v.getWidth(), v.getScaleX(), mScreenWidth));
            v.setTranslationY(clamp(v.getTranslationY() + event.getRawY() - mLastY, v.getTop(), v.getHeight(), v.getScaleY(), mScreenHeight));
            mLastX = event.getRawX();
            mLastY = event.getRawY();
        }
        // Returns false so the touch is not consumed and the view's own touch handling, such as
        // clicks, still runs.
        return false;
    }

    /**
     * A view scaled about its centre shows from start + size * (1 - scale) / 2 + translation, for
     * size * scale pixels; the translation is kept so that this span stays within the screen.
     */
    private static float clamp(float translation, int start, int size, float scale, int screen) {
        // For example, with left 0, width 400, scale 0.5 and screen 1080, the visible start is 100
        // and the allowed range is -100 to 780, so a translation of 900 becomes 780. When the
        // scaled span is wider than the screen, max falls below min and min wins.
        float visibleStart = start + size * (1 - scale) / 2;
        float min = -visibleStart;
        float max = screen - size * scale - visibleStart;
        return Math.max(min, Math.min(max, translation));
    }
}
