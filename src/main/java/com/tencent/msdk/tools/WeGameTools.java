/*
 * Looks up the QQ or WeChat client through the PackageManager and answers three questions: whether
 * it is installed, what its version name is, and whether that version reaches the minimum. All
 * three share getPackageInfo, which returns null for an unknown platform, a null Context or an
 * absent package.
 */
package com.tencent.msdk.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.msdk.WeGame;

/**
 * 平台客户端（QQ、微信）的安装与版本，由设备的PackageManager回答
 */
public class WeGameTools {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final String WX_PACKAGE = "com.tencent.mm";
    // 支持游戏所用接口的最低版本
    private static final String QQ_MIN_VERSION = "4.5";
    private static final String WX_MIN_VERSION = "5.0";

    /**
     * Any platform other than QQPLATID or WXPLATID maps to no package, so the public methods
     * answer false or an empty string for it.
     */
    private static PackageInfo getPackageInfo(Context context, int platform) {
        String pkg = platform == WeGame.QQPLATID ? QQ_PACKAGE : platform == WeGame.WXPLATID ? WX_PACKAGE : null;
        if (context == null || pkg == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isPlatformInstalled(Context context, int platform) {
        return getPackageInfo(context, platform) != null;
    }

    public static String WGGetPlatformAPPVersion(Context context, int platform) {
        PackageInfo info = getPackageInfo(context, platform);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 已安装且版本不低于最低版本
     */
    public static boolean isPlatformSupportApi(Context context, int platform) {
        PackageInfo info = getPackageInfo(context, platform);
        if (info == null || info.versionName == null) {
            return false;
        }
        // Only QQ and WeChat reach this line, so the non-QQ branch always means WeChat.
        return compareVersion(info.versionName, platform == WeGame.QQPLATID ? QQ_MIN_VERSION : WX_MIN_VERSION) >= 0;
    }

    /**
     * Compares dot-separated parts as numbers and treats missing parts as zero: "4.10" beats
     * "4.5", and "4.5.1" against "4.5" gives 1 at the third part.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? parse(pa[i]) : 0;
            int vb = i < pb.length ? parse(pb[i]) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            // Keeps only the leading digits: "5b2" reads as 5, and a part with no leading digit
            // reads as 0.
            return Integer.parseInt(s.replaceAll("[^0-9].*$", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
