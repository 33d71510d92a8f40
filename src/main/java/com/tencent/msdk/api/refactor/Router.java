package com.tencent.msdk.api.refactor;

import com.tencent.msdk.tools.Logger;

/**
 * Chooses WGPlatform's route: the unified native core or the Java implementation. There is no
 * native core here, so every call takes the Java route.
 */
public class Router {
    private static Router instance;

    public static synchronized Router getInstance() {
        if (instance == null) {
            instance = new Router();
        }
        return instance;
    }

    public void loadConfig() {
        Logger.d("router: java route, no native core");
    }

    public boolean runCppCode() {
        return false;
    }

    public UnifyMSDK getUnifyMSDK() {
        return null;
    }
}
