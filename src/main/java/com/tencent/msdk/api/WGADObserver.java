/*
 * A pair of ad callbacks, one for a notification and one for a back press, each given an ADRet.
 */
package com.tencent.msdk.api;

/**
 * 广告回调（广告接口已停用）
 */
public interface WGADObserver {
    void OnADNotify(ADRet adRet);

    void OnADBackPressedNotify(ADRet adRet);
}
