/*
 * Carries a login result together with its token list; each token lookup is a linear scan by type.
 */
package com.tencent.msdk.api;

import java.util.Vector;

/**
 * 登录结果
 */
public class LoginRet {
    public int flag = -1;
    public String desc = "";
    public int platform = 0;
    public String open_id = "";
    public String user_id = "";
    public String pf = "";
    public String pf_key = "";
    public Vector<TokenRet> token = new Vector<TokenRet>();

    public LoginRet() {
    }

    public LoginRet(int platform, int flag, String desc) {
        this.platform = platform;
        this.flag = flag;
        this.desc = desc;
    }

    /**
     * Returns the value of the first token whose type matches, so any later duplicates are
     * ignored. Returns an empty string when no token has that type.
     */
    public String getTokenByType(int type) {
        for (TokenRet t : token) {
            if (t.type == type) {
                return t.value;
            }
        }
        return "";
    }

    /**
     * Returns 0 when no token matches, so a caller cannot tell a missing token from one whose
     * expiration is 0.
     */
    public long getTokenExpireByType(int type) {
        for (TokenRet t : token) {
            if (t.type == type) {
                return t.expiration;
            }
        }
        return 0;
    }

    /**
     * QQ: type 1, WeChat: type 3.
     */
    public String getAccessToken() {
        // Trace: platform 1 looks up type 3; any other platform, including the default 0, looks up
        // type 1. The result is an empty string when that type is absent.
        return getTokenByType(platform == 1 ? 3 : 1);
    }

    /**
     * Leaves out user_id and pf_key. Each token prints through TokenRet.toString, which shows only
     * its type and expiration, not its value.
     */
    public String toLogStr() {
        StringBuilder sb = new StringBuilder();
        sb.append("flag: ").append(flag).append("; desc: ").append(desc).append("; platform: ").append(platform)
                .append("; open_id: ").append(open_id).append("; pf: ").append(pf).append("; tokens: ");
        for (TokenRet t : token) {
            sb.append('[').append(t).append(']');
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return toLogStr();
    }
}
