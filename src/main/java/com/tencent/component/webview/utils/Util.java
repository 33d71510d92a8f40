package com.tencent.component.webview.utils;

import android.util.Log;

import org.json.JSONObject;

/**
 * Helpers for logging URLs and cookies without their keys, and for writing JS literals.
 */
public class Util {
    private static final String SECRET = "[^=&#;]*(?:key|token|ticket|sid|pwd|password)[^=&#;]*";

    /**
     * Hides the values of key-like query parameters, e.g. "a.html?skey=123&x=1" -> "a.html?skey=***&x=1".
     */
    public static String filterKeyForLog(String url) {
        if (url == null) {
            return null;
        }
        return url.replaceAll("(?i)([?&#]" + SECRET + "=)[^&#]*", "$1***");
    }

    /**
     * Hides the values of key-like cookies, e.g. "uin=1; skey=abc" -> "uin=1; skey=***".
     */
    public static String filterKeyForCookie(String cookie) {
        if (cookie == null) {
            return null;
        }
        return cookie.replaceAll("(?i)((?:^|;)\\s*" + SECRET + "=)[^;]*", "$1***");
    }

    /**
     * The string as a quoted JS literal.
     */
    public static String toJsString(String str) {
        return JSONObject.quote(str).replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    public static String getStackTraceString(Throwable tr) {
        return Log.getStackTraceString(tr);
    }
}
