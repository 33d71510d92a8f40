/*
 * Carries one request's settings, with defaults of GET, timeout 15000, UTF-8 and no headers; only
 * the url must be given.
 */
package com.tencent.qgame.component.wns;

import java.util.HashMap;

/**
 * 一个http请求：方法（"GET"或"POST"）、地址、超时、请求头和回包的字符集
 */
public class HttpRequestMsg {
    public String method = "GET";
    public String url = "";
    public int timeout = 15000;
    public HashMap<String, String> requestPropertys = new HashMap<String, String>();
    public String contentCharset = "UTF-8";

    public HttpRequestMsg(String url) {
        this.url = url;
    }
}
