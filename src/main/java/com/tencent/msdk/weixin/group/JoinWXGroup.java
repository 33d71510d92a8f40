/*
 * Asks /relation/wxjoin_group for a link to join an existing WeChat group and reports the outcome
 * to the game through NotifyGameJoinWXGroup. Unlike the create request, the body carries no
 * chatroomname. Each callback fills a GroupRet tagged with the WeChat platform, logs a Beacon
 * event and passes the result through Tools.handlerWxGroupErrorCode before notifying.
 */
package com.tencent.msdk.weixin.group;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.WeGameNotifyGame;
import com.tencent.msdk.api.GroupRet;
import com.tencent.msdk.remote.api.RemoteApiBase;
import com.tencent.msdk.remote.api.RemoteApiWhat;
import com.tencent.msdk.remote.api.SafeJSONObject;
import com.tencent.msdk.tools.Logger;
import com.tencent.msdk.tools.T;
import com.tencent.msdk.tools.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinWXGroup extends RemoteApiBase{

    private static final String EVENT_NAME = "JoinWXGroup";
    private static final String PATH = "/relation/wxjoin_group";
    /**
     * "relation/wxjoin_group"：用于加入微信群
     *
     * @param unionId
     *            群的唯一标识
     *
     * @param displayName
     *            用户昵称
     *
     */
    public JoinWXGroup(String unionId, String displayName){
        super();
        Logger.d("appid" + appId + ";openid" + openId + ";unionid"+unionId+";displayName"+displayName);
        // A JSONException stops the remaining puts, so later fields such as displayname are absent
        // from the body.
        try {
            jsonBody.put("appid", appId);
            jsonBody.put("openid", openId);
            jsonBody.put("accessToken",accessToken);
            jsonBody.put("groupid", unionId);
            jsonBody.put("displayname", displayName);
            jsonBody.put("devicetype", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String content, int statusCode, int requestCode) {
        // The requestCode check keeps this instance from acting on callbacks meant for other
        // remote requests.
        if(requestCode != this.getMyId()) {Logger.d("a wrong callback");return;}
        if (content == null) {
            Logger.d("onsuccess response data is null");
            // Beacon code 1002 marks a null response. The early return skips the finally block, so
            // the game is not notified.
            reportEventToBeacon(EVENT_NAME, false, 1002, false);
            return;
        }
        Logger.d("onSuccess " + content);
        GroupRet ret = new GroupRet();
        try {
            JSONObject json = new SafeJSONObject(content);
            if (json != null) {
                int code = json.getInt("ret");
                ret.desc = getNetDesc(json,getClass().getName());
                ret.platform = WeGame.WXPLATID;
                // On ret 0 the joinchatroomurl link becomes the WXGroupInfo. A nonzero ret is only
                // logged and reported, and mWXGroupInfo is not assigned here.
                if (code == 0) {
                    ret.flag = 0;
                    String groupInviteUrl = json.getString("joinchatroomurl");
                    groupInviteUrl = (groupInviteUrl != null? json.getString("joinchatroomurl") : "");
                    ret.mWXGroupInfo = new WXGroupInfo(groupInviteUrl);
                    reportEventToBeacon(EVENT_NAME, true, 0, false);
                } else {
                    Logger.d(EVENT_NAME + " onsuccess, ret:" + code);
                    reportEventToBeacon(EVENT_NAME, false, code, true);
                }
                // errorCode comes from platCode regardless of ret, and is 0 when the string is
                // empty.
                String errCode = json.getString("platCode");
                if (T.ckIsEmpty(errCode)) {
                    ret.errorCode = 0;
                } else {
                    ret.errorCode = Integer.parseInt(errCode);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.d("json error(" + EVENT_NAME + "): " + content + " statusCode: " + statusCode);
            reportEventToBeacon(EVENT_NAME, false, 1001, false);
        } finally {
            Tools.handlerWxGroupErrorCode(ret, false);
            WeGameNotifyGame.getInstance().NotifyGameJoinWXGroup(ret);
        }
    }

    @Override
    public void onFailure(String content, int statusCode, int requestCode) {
        if(requestCode != this.getMyId()) {Logger.d("a wrong callback");return;}
        Logger.d("onFailure " + content + " statusCode: " + statusCode);
        // Here the Beacon code is the transport statusCode itself. The fourth argument is false,
        // as for the 1001 and 1002 cases; only a nonzero server ret passes true.
        reportEventToBeacon(EVENT_NAME, false, statusCode, false);
        GroupRet ret = new GroupRet();
        ret.flag = -1;
        ret.errorCode = -1;
        ret.desc = content + ":" + statusCode;
        ret.platform = WeGame.WXPLATID;
        Tools.handlerWxGroupErrorCode(ret, false);
        WeGameNotifyGame.getInstance().NotifyGameJoinWXGroup(ret);
    }

    @Override
    protected String getPath() {
        return PATH;
    }

    @Override
    protected int getMyId() {
        // Its ordinal is the id matched against requestCode in onSuccess and onFailure.
        return RemoteApiWhat.JoinWXGroup.ordinal();
    }

}
