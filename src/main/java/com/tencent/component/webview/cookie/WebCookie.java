package com.tencent.component.webview.cookie;

/**
 * A login cookie the host hands to the web view: written to the cookie store as "name=value".
 */
public class WebCookie {
    public String name;
    public String value;

    public WebCookie(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
