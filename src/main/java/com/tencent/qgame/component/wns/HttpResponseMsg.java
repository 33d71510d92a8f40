/*
 * Holds a response's HTTP code, WNS code, subcode and message, its length, headers and body;
 * toString leaves out the headers and the body.
 */
package com.tencent.qgame.component.wns;

import java.util.List;
import java.util.Map;

/**
 * 一个http回包
 */
public class HttpResponseMsg {
    public int httpCode;
    public int wnsCode;
    public int wnsSubCode;
    public String wnsMsg;
    public long contentLen;
    public Map<String, List<String>> headerFields;
    public String content;

    @Override
    public String toString() {
        return "httpCode=" + httpCode + ", wnsCode=" + wnsCode + ", wnsSubCode=" + wnsSubCode + ", wnsMsg=" + wnsMsg + ", contentLen=" + contentLen;
    }
}
