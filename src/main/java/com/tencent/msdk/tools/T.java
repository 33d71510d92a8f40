/*
 * String helpers: emptiness checks over one or many values, and null-tolerant UTF-8 form encoding.
 */
package com.tencent.msdk.tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 参数检查与编码
 */
public class T {
    public static boolean ckIsEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * 检查参数：任一参数为空时返回true（检查不通过）
     */
    public static boolean ckNonEmpty(String... values) {
        // Stops at the first null or empty value; called with no arguments it returns false.
        for (String v : values) {
            if (ckIsEmpty(v)) {
                return true;
            }
        }
        return false;
    }

    public static String URLEncode(String s) {
        if (s == null) {
            return "";
        }
        try {
            // Form encoding turns spaces into '+': "a b&c" becomes "a+b%26c".
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
