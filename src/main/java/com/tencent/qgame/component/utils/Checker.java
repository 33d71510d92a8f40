/*
 * Treats null and zero-length strings as empty; whitespace alone is not empty.
 */
package com.tencent.qgame.component.utils;

/**
 * 判空
 */
public class Checker {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
