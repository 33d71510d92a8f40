/*
 * Resolves a resource ID by name, type and package; 0 means not found, so callers must check it
 * before use.
 */
package com.tencent.msdk.tools;

import android.content.res.Resources;

/**
 * 按名字查找资源ID，找不到时记日志并返回0
 */
public class ResID {
    public static int loadIdentifierResource(Resources res, String name, String type, String packageName) {
        int id = res.getIdentifier(name, type, packageName);
        if (id == 0) {
            Logger.w("resource not found: " + type + "/" + name);
        }
        return id;
    }
}
