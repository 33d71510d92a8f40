/*
 * Reads app and device facts: the version name and manifest meta-data through the PackageManager,
 * screen density and size from the display metrics, total memory from /proc/meminfo and free
 * memory from ActivityManager. Both string methods return an empty string rather than null.
 */
package com.tencent.qgame.component.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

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
        // Non-string values are converted, so an integer meta-data value 5 comes back as "5".
        return value == null ? "" : String.valueOf(value);
    }

    public static int getDisplayDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Pixels in the current orientation, widened to float.
     */
    public static float getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 系统总内存（字节），取自/proc/meminfo的MemTotal，读不到时为0
     */
    public static long getSystemTotalMemory() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    // Strips everything but digits and scales kilobytes to bytes: "MemTotal: 2048
                    // kB" gives 2097152.
                    return Long.parseLong(line.replaceAll("[^0-9]", "")) * 1024;
                }
            }
        } catch (IOException | NumberFormatException e) {
            // An unreadable file or a bad number is logged and falls through to 0, as does a file
            // without a MemTotal line.
            GLog.e("DeviceInfoUtil", "meminfo " + e);
        }
        return 0;
    }

    /**
     * 系统可用内存（字节）
     */
    public static long getSystemAvailableMemory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // availMem is given in bytes.
        return info.availMem;
    }
}
