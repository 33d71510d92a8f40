/*
 * QQ version of the login record, kept in its own preferences file, adding the pay token and its
 * absolute expiry to the common fields.
 */
package com.tencent.msdk.db;

import android.content.SharedPreferences;

/**
 * 最近一次QQ登录的记录
 */
public class QQLoginModel extends LoginModel {
    public String pay_token = "";
    public long pay_token_expire;

    @Override
    protected String prefsName() {
        return "msdk_qq_login";
    }

    @Override
    protected void read(SharedPreferences sp) {
        pay_token = sp.getString("pay_token", "");
        pay_token_expire = sp.getLong("pay_token_expire", 0);
    }

    @Override
    protected void write(SharedPreferences.Editor editor) {
        editor.putString("pay_token", pay_token).putLong("pay_token_expire", pay_token_expire);
    }

    /**
     * 读取最近一次QQ登录的记录，没有时返回null
     */
    public QQLoginModel getLastQQLoginUserinfo() {
        // Loads into a fresh instance, so the fields of the object this is called on stay
        // untouched.
        QQLoginModel model = new QQLoginModel();
        return model.load() ? model : null;
    }
}
