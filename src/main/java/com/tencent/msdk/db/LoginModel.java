/*
 * Stores one platform's last login as flat SharedPreferences entries. The common fields are read
 * and written here, and each subclass supplies its file name plus read and write hooks for its
 * extra keys. load fills an instance and reports whether a record exists, save writes every field
 * in one commit, and delete wipes the subclass's whole file. A wakeup result can be attached in
 * memory, but save does not write it.
 */
package com.tencent.msdk.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.WakeupRet;

/**
 * The last login of one platform, kept in SharedPreferences. Expiry times are absolute, in seconds.
 */
public abstract class LoginModel {
    public String open_id = "";
    public String access_token = "";
    public long access_token_expire;
    public String pf = "";
    public String pf_key = "";
    public long create_at;
    // 登录场景（1 首次登录，2 自动登录，3 定时验证，4 拉起）
    public int scenes;
    private WakeupRet mWakeupRet;

    protected abstract String prefsName();

    protected abstract void read(SharedPreferences sp);

    protected abstract void write(SharedPreferences.Editor editor);

    /**
     * Uses WeGame's context when none is passed. It returns null when neither exists, and load,
     * save and delete then treat storage as absent.
     */
    protected static SharedPreferences prefs(Context context, String name) {
        Context ctx = context != null ? context : WeGame.getInstance().getContext();
        return ctx == null ? null : ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Fills this model from storage; false when there is no record.
     */
    protected boolean load() {
        SharedPreferences sp = prefs(null, prefsName());
        // open_id marks a record, so a file that holds other keys but no open_id counts as empty.
        if (sp == null || !sp.contains("open_id")) {
            return false;
        }
        open_id = sp.getString("open_id", "");
        access_token = sp.getString("access_token", "");
        access_token_expire = sp.getLong("access_token_expire", 0);
        pf = sp.getString("pf", "");
        pf_key = sp.getString("pf_key", "");
        create_at = sp.getLong("create_at", 0);
        read(sp);
        return true;
    }

    public boolean save(Context context) {
        SharedPreferences sp = prefs(context, prefsName());
        if (sp == null) {
            return false;
        }
        // Only an unset create_at is stamped with the current time in seconds, so a loaded model
        // keeps its stored value.
        if (create_at == 0) {
            create_at = System.currentTimeMillis() / 1000;
        }
        SharedPreferences.Editor editor = sp.edit().putString("open_id", open_id).putString("access_token", access_token)
                .putLong("access_token_expire", access_token_expire).putString("pf", pf).putString("pf_key", pf_key)
                .putLong("create_at", create_at);
        write(editor);
        // commit writes synchronously and its result is returned to the caller.
        return editor.commit();
    }

    public void delete(Context context) {
        SharedPreferences sp = prefs(context, prefsName());
        if (sp != null) {
            sp.edit().clear().commit();
        }
    }

    public WakeupRet getWakeupRet() {
        return mWakeupRet;
    }

    public void setWakeUpRet(WakeupRet ret) {
        mWakeupRet = ret;
    }
}
