/*
 * Holds a single report event type, eEVENT_NOTICE_SHOW, carrying no value.
 */
package com.tencent.msdk.stat;

/**
 * 上报事件类型
 */
public enum eEVENT_TYPE {
    eEVENT_NOTICE_SHOW
}
