/*
 * Maps each controlled API name to the bit given by its index in CONTROLLED and tests that bit
 * against the permission mask from WeGame.
 */
package com.tencent.msdk.permission;

import com.tencent.msdk.WeGame;

/**
 * 接口权限：游戏用WGSetPermission设置的权限位，每个受控接口占一位，未受控的接口总是允许
 */
public class PermissionManage {
    private static final String[] CONTROLLED = { "WGSendToQQ", "WGSendToWeixin", "WGSendToWeixinWithPhoto", "WGRefreshWXToken" };
    private static PermissionManage instance;

    public static synchronized PermissionManage getInstance() {
        if (instance == null) {
            instance = new PermissionManage();
        }
        return instance;
    }

    public boolean isHavePermission(String apiName) {
        for (int i = 0; i < CONTROLLED.length; i++) {
            if (CONTROLLED[i].equals(apiName)) {
                // Index i is bit i: WGSendToWeixin is bit 1, so a mask of 2 allows it while
                // WGSendToQQ (bit 0) stays denied. Reordering CONTROLLED changes which bit grants
                // which API.
                return (WeGame.getInstance().getPermissions() & (1 << i)) != 0;
            }
        }
        return true;
    }
}
