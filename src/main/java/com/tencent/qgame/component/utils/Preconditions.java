/*
 * Throws NullPointerException or IllegalArgumentException with the given message; checkNotNull
 * returns its argument so a check can sit inside an assignment.
 */
package com.tencent.qgame.component.utils;

/**
 * 参数检查：不满足时抛出异常
 */
public class Preconditions {
    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }

    public static void checkArgument(boolean expression, String errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(errorMessage);
        }
    }
}
