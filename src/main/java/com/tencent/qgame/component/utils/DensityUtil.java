/*
 * Converts dp to pixels, rounding half up for non-negative values: 3dp at density 1.5 gives 4.5 +
 * 0.5, so 5.
 */
package com.tencent.qgame.component.utils;

import android.content.Context;

/**
 * dp与像素换算
 */
public class DensityUtil {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
