/*
 * Reads and writes the private preference file msdk_preferences, with both methods going through
 * one Context null check.
 */
package com.tencent.msdk.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * MSDK的键值存储；没有Context时读返回默认值，写不做任何事
 */
public class SharedPreferencesTool {
    private static final String NAME = "msdk_preferences";

    private static SharedPreferences prefs(Context context) {
        return context == null ? null : context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        SharedPreferences sp = prefs(context);
        return sp == null ? defValue : sp.getInt(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences sp = prefs(context);
        if (sp != null) {
            // commit writes synchronously, so the value is on disk by the time putBoolean returns.
            sp.edit().putBoolean(key, value).commit();
        }
    }
}
