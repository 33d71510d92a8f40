package com.tencent.msdk.api;

/**
 * 票据：type 1 QQ access, 2 QQ pay, 3 WX access, 4 WX code, 5 WX refresh
 */
public class TokenRet {
    public int type;
    public String value = "";
    public long expiration;

    public TokenRet() {
    }

    public TokenRet(int type, String value, long expiration) {
        this.type = type;
        this.value = value;
        this.expiration = expiration;
    }

    @Override
    public String toString() {
        return "type: " + type + ", expiration: " + expiration;
    }
}
