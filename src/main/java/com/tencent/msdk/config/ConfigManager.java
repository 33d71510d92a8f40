/*
 * Reads key/value settings from an asset file once and caches them in a static Properties shared
 * by every accessor. load parses the file line by line, and the typed getters build on
 * readValueByKey, each turning a missing or unparsable value into its own default. The first call
 * with a non-null Context fixes the cache for the rest of the process. Calls with a null Context
 * get an empty set that is not cached.
 */
package com.tencent.msdk.config;

import android.content.Context;

import com.tencent.msdk.tools.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Properties;

/**
 * MSDK的设置，来自assets中的msdkconfig.ini（key=value，';'或'#'开头为注释）；没有该文件或键时用默认值
 */
public class ConfigManager {
    private static final String CONFIG_FILE = "msdkconfig.ini";
    /**
     * Null until the first load with a non-null Context; nothing here clears it, so later edits to
     * the asset are not picked up.
     */
    private static Properties sConfig;

    /**
     * Synchronized so that concurrent first reads parse the file only once and all share one
     * cache.
     */
    private static synchronized Properties load(Context context) {
        if (sConfig == null) {
            Properties p = new Properties();
            if (context != null) {
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(CONFIG_FILE), "UTF-8"));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        line = line.trim();
                        int eq = line.indexOf('=');
                        // Skips blank lines, comment lines, and lines where '=' is missing (-1) or
                        // comes first (0, an empty key). The line is split at the first '=', so
                        // "a=b=c" gives key "a" and value "b=c".
                        if (line.length() == 0 || line.startsWith(";") || line.startsWith("#") || eq <= 0) {
                            continue;
                        }
                        // A key that appears again overwrites its earlier value, so the last
                        // occurrence wins.
                        p.setProperty(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                    }
                    reader.close();
                } catch (IOException e) {
                    Logger.w(CONFIG_FILE + " not found, using defaults");
                }
                // Reached even after an IOException, so whatever was parsed before the failure is
                // cached, possibly nothing, and the file is never read again.
                sConfig = p;
            } else {
                // A null Context returns a fresh empty set without caching it, so a later call
                // with a Context still loads the file.
                return p;
            }
        }
        return sConfig;
    }

    public static String readValueByKey(Context context, String key) {
        return load(context).getProperty(key);
    }

    /**
     * A missing key hands null to parseInt, which throws, so a missing key and non-numeric text
     * both return defValue. Values are already trimmed at load, so an entry like " 5" parses as 5.
     */
    private static int readInt(Context context, String key, int defValue) {
        try {
            return Integer.parseInt(readValueByKey(context, key));
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * 后台验证登录态的保护期（分钟），默认0（用LoginManager的默认值）
     */
    public static int getCheckBackgroundTime(Context context) {
        return readInt(context, "CHECK_BACKGROUND_TIME", 0);
    }

    /**
     * 定时验证登录态的间隔（分钟），默认0（用LoginTimer的默认值）
     */
    public static int getCheckTokenTime(Context context) {
        return readInt(context, "CHECK_TOKEN_TIME", 0);
    }

    /**
     * 是否定时刷新微信票据，默认打开
     */
    public static boolean needWXTokenRefresh(Context context) {
        // Only the exact string "false" turns refresh off; "FALSE", "0" or a missing key all leave
        // it on.
        return !"false".equals(readValueByKey(context, "WXTOKEN_REFRESH"));
    }

    /**
     * 后台地址MSDK_URL的域名与端口，以及IP（此处与域名相同）
     */
    public static String[] getMsdkIp(Context context) {
        String url = readValueByKey(context, "MSDK_URL");
        if (url == null) {
            // A missing key gives two empty strings, and so does a malformed URL, such as one with
            // no scheme, through the catch below.
            return new String[] { "", "" };
        }
        try {
            URL u = new URL(url);
            return new String[] { u.getHost(), u.getHost() };
        } catch (Exception e) {
            return new String[] { "", "" };
        }
    }
}
