/*
 * Holds one user's account data as public fields and converts it to and from a JSONObject.
 * getJSONObject writes each field under a key equal to its field name, and setJSONObject reads the
 * same keys back. A profile written by one and read by the other therefore round-trips, except
 * that null strings come back as empty strings.
 */
package com.tencent.qgame.live.data.model;

import com.tencent.qgame.component.utils.GLog;

import org.json.JSONObject;

public class UserProfile {

    public static final int USER_ROLE_ANCHOR = 1020;
    public static final int ANCHOR_IS_BANNED = 0x00000001;

    public long uid;
    public String nickName;
    public String channelId;
    public String headerUrl;
    public int role;
    public long uin;
    public String lastGameId;
    public boolean isGameNeedBind;
    public long bindUin;
    public long bindTime;
    public String bindNickName;
    public int status;
    public String bannedReason;


    /**
     * Any exception from put is logged and swallowed, so the caller still gets the object with
     * whatever keys were added before the failure. A null String field produces no key, because
     * put with a null value removes the mapping. For example, nickName == null gives an object
     * with no nickName key.
     */
    public JSONObject getJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("nickName", nickName);
            json.put("channelId", channelId);
            json.put("headerUrl", headerUrl);
            json.put("role", role);
            json.put("uin", uin);
            json.put("lastGameId", lastGameId);
            json.put("isGameNeedBind", isGameNeedBind);
            json.put("bindUin", bindUin);
            json.put("bindTime", bindTime);
            json.put("bindNickName", bindNickName);
            json.put("status", status);
            json.put("bannedReason", bannedReason);
        } catch (Exception e) {
            e.printStackTrace();
            GLog.d("UserProfile", "getJSONObject exception:" + e.getMessage());
        }
        return json;
    }

    /**
     * A null argument leaves every field unchanged. Missing keys do not throw, because the opt
     * calls fall back to 0, false or an empty string. A partial object therefore resets each
     * absent field to that default rather than keeping its old value.
     */
    public void setJSONObject(JSONObject json) {
        if (json == null) {
            return;
        }

        try {
            uid = json.optLong("uid");
            nickName = json.optString("nickName");
            channelId = json.optString("channelId");
            headerUrl = json.optString("headerUrl");
            role = json.optInt("role");
            uin = json.optLong("uin");
            lastGameId = json.optString("lastGameId");
            isGameNeedBind = json.optBoolean("isGameNeedBind");
            bindUin = json.optLong("bindUin");
            bindTime = json.optLong("bindTime");
            bindNickName = json.optString("bindNickName");
            status = json.optInt("status");
            bannedReason = json.optString("bannedReason");
        } catch (Exception e) {
            e.printStackTrace();
            GLog.d("UserProfile", "setJSONObject exception:" + e.getMessage());
        }
    }

    public boolean isInstanceof(JSONObject j) {
        return true;
    }
}
