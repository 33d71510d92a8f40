package com.tencent.qgame.component.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 设备与应用信息
 */
public class DeviceInfoUtil {
    /**
     * 应用的版本名，取不到时为空串
     */
    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 清单中application的meta-data的值（字符串），没有时为空串
     */
    public static String getAppMetaValue(Context context, String key) {
        Bundle meta = PackageUtils.getApplicationMetaInfo(context);
        Object value = meta == null ? null : meta.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public static int getDisplayDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static float getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
