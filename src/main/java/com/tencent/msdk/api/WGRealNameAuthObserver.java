/*
 * A single callback for real-name auth results, which WeGameNotifyGame calls on the main thread.
 */
package com.tencent.msdk.api;

/**
 * 实名认证结果的回调
 */
public interface WGRealNameAuthObserver {
    void OnRealNameAuthNotify(RealNameAuthRet authRet);
}
