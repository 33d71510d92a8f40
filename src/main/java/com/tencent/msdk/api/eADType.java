/*
 * Two ad position kinds, pause and stop, with no numeric value attached to either.
 */
package com.tencent.msdk.api;

/**
 * 广告位类型（广告接口已停用）
 */
public enum eADType {
    Type_Pause,
    Type_Stop
}
