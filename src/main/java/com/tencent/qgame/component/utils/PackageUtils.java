/*
 * Fetches the app's own manifest meta-data from the PackageManager.
 */
package com.tencent.qgame.component.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 应用包信息
 */
public class PackageUtils {
    /**
     * 清单中application的meta-data，取不到时为null
     */
    public static Bundle getApplicationMetaInfo(Context context) {
        try {
            // GET_META_DATA is needed for metaData to be filled; even with it, metaData is null
            // when the manifest declares none.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
