package com.tencent.qgame.livesdk.util;

/**
 * Stand-in for the SDK's native helper (its native library is not part of this project): the web
 * view needs free pthread keys, and this reports how many of the C library's PTHREAD_KEYS_MAX
 * (128 on Android) are still free. The Java threads here hold none of them.
 */
public class RuntimeHelper {
    public static final int PTHREAD_KEYS_MAX = 128;

    public static int nativeAvailablePThreadKeyCount() {
        return PTHREAD_KEYS_MAX;
    }
}
