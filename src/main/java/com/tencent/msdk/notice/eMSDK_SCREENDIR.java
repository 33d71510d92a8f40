/*
 * Screen orientation values with int codes 0 to 2, plus a mapping from an Android Configuration.
 */
package com.tencent.msdk.notice;

import android.content.res.Configuration;

/**
 * 界面方向
 */
public enum eMSDK_SCREENDIR {
    eMSDK_SCREENDIR_SENSOR(0),
    eMSDK_SCREENDIR_PORTRAIT(1),
    eMSDK_SCREENDIR_LANDSCAPE(2);

    private final int value;

    eMSDK_SCREENDIR(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }

    /**
     * Landscape and portrait map directly; any other orientation, such as undefined, becomes
     * SENSOR.
     */
    public static eMSDK_SCREENDIR getEnum(Configuration config) {
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return eMSDK_SCREENDIR_LANDSCAPE;
        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            return eMSDK_SCREENDIR_PORTRAIT;
        }
        return eMSDK_SCREENDIR_SENSOR;
    }
}
