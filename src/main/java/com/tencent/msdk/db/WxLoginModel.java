/*
 * WeChat version of the login record, kept in its own preferences file, adding the refresh token
 * and its absolute expiry to the common fields.
 */
package com.tencent.msdk.db;

import android.content.SharedPreferences;

/**
 * 最近一次微信登录的记录
 */
public class WxLoginModel extends LoginModel {
    public String refresh_token = "";
    public long refresh_token_expire;

    @Override
    protected String prefsName() {
        return "msdk_wx_login";
    }

    @Override
    protected void read(SharedPreferences sp) {
        refresh_token = sp.getString("refresh_token", "");
        refresh_token_expire = sp.getLong("refresh_token_expire", 0);
    }

    @Override
    protected void write(SharedPreferences.Editor editor) {
        editor.putString("refresh_token", refresh_token).putLong("refresh_token_expire", refresh_token_expire);
    }

    /**
     * 读取最近一次微信登录的记录，没有时返回null
     */
    public WxLoginModel getLastWxLoginUserinfo() {
        // Loads into a fresh instance, so the fields of the object this is called on stay
        // untouched.
        WxLoginModel model = new WxLoginModel();
        return model.load() ? model : null;
    }
}
