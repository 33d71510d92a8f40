/*
 * Offers static calls of two kinds: setters that only write a log line through MLog and register
 * nothing, and login and user-switch calls that go straight to WGPlatform.
 */
package com.example.wegame;

import android.app.Activity;

import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.framework.mlog.MLog;

/**
 * 非java语言（LANG != "java"）时由游戏引擎那一侧注册回调，这里的设置只记日志；登录与切换账号交给WGPlatform
 */
public class PlatformTest {
    public static void setObserver(boolean enable) {
        MLog.i("PlatformTest setObserver " + enable);
    }

    public static void WGSetSaveUpdateObserver() {
        MLog.i("PlatformTest WGSetSaveUpdateObserver");
    }

    public static void WGLogPlatformSDKVersion() {
        MLog.i("PlatformTest WGLogPlatformSDKVersion");
    }

    public static void WGSetRealNameAuthObserver() {
        MLog.i("PlatformTest WGSetRealNameAuthObserver");
    }

    public static void WGSetWebviewObserver() {
        MLog.i("PlatformTest WGSetWebviewObserver");
    }

    public static void SetActivity(Activity activity) {
        MLog.i("PlatformTest SetActivity " + activity);
    }

    public static boolean WGSwitchUser(boolean switchToLaunchUser) {
        // Returns WGPlatform's result unchanged.
        return WGPlatform.WGSwitchUser(switchToLaunchUser);
    }

    public static void WGLogin(int platform) {
        // EPlatform.getEnum turns the integer platform id into its EPlatform value before the
        // login call; WGQrCodeLogin below does the same.
        WGPlatform.WGLogin(EPlatform.getEnum(platform));
    }

    public static void WGQrCodeLogin(int platform) {
        WGPlatform.WGQrCodeLogin(EPlatform.getEnum(platform));
    }
}
