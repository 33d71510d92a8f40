package com.tencent.msdk.framework;

import com.tencent.msdk.tools.Logger;

/**
 * MSDK's runtime environment. The native core library is not shipped here, so nothing is loaded
 * and WGPlatform runs its Java route.
 */
public class MSDKEnv {
    private static MSDKEnv instance;

    public static synchronized MSDKEnv getInstance() {
        if (instance == null) {
            instance = new MSDKEnv();
        }
        return instance;
    }

    public static void tryLoadSo() {
        Logger.d("no native MSDK core to load");
    }
}
