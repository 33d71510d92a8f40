package com.tencent.component.webview.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONArray;

/**
 * Installed-app queries for the page. Results are pasted into JS as they are: Boolean, a quoted
 * string or a JSON array. Batch calls take package names separated by '|'.
 */
public class PackageUtil {
    private static final String SEPARATOR = "\\|";

    private static PackageInfo getPackageInfo(Context context, String pkgName) {
        if (pkgName == null || pkgName.length() == 0) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static Boolean isAppInstalled(Context context, String pkgName) {
        return getPackageInfo(context, pkgName) != null;
    }

    /**
     * The installed version name, "0" when the app is not installed.
     */
    public static String checkAppInstalled(Context context, String pkgName) {
        return Util.toJsString(versionName(context, pkgName));
    }

    private static String versionName(Context context, String pkgName) {
        PackageInfo info = getPackageInfo(context, pkgName);
        return info == null ? "0" : String.valueOf(info.versionName);
    }

    public static JSONArray isAppInstalledBatch(Context context, String pkgNames) {
        JSONArray result = new JSONArray();
        for (String pkg : pkgNames.split(SEPARATOR)) {
            result.put(isAppInstalled(context, pkg));
        }
        return result;
    }

    public static JSONArray checkAppInstalledBatch(Context context, String pkgNames) {
        JSONArray result = new JSONArray();
        for (String pkg : pkgNames.split(SEPARATOR)) {
            result.put(versionName(context, pkg));
        }
        return result;
    }

    /**
     * The version codes, 0 for an app that is not installed.
     */
    public static JSONArray getAppsVerionCodeBatch(Context context, String pkgNames) {
        JSONArray result = new JSONArray();
        for (String pkg : pkgNames.split(SEPARATOR)) {
            PackageInfo info = getPackageInfo(context, pkg);
            result.put(info == null ? 0 : info.versionCode);
        }
        return result;
    }

    /**
     * Starts the app's launcher Activity; false when the app has none.
     */
    public static Boolean startAppWithPkgName(Context context, String pkgName, Bundle extras) {
        Intent intent = pkgName == null ? null : context.getPackageManager().getLaunchIntentForPackage(pkgName);
        if (intent == null) {
            return false;
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
