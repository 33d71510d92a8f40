/*
 * Asks the server endpoint /relation/wxcreate_group to create a WeChat group and hands the result
 * to the game. The constructor fills the inherited jsonBody. Each callback builds a GroupRet for
 * the WeChat platform, logs a Beacon event, runs Tools.handlerWxGroupErrorCode on it and then
 * calls NotifyGameCreateWXGroup.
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

public class CreateWXGroup extends RemoteApiBase{

    private static final String EVENT_NAME = "CreateWXGroup";
    private static final String PATH = "/relation/wxcreate_group";

    /**
     * "relation/wxcreate_group"：用于创建微信群
     *
     * @param unionid
     *            群的唯一标识
     *
     * @param groupName
     *            群名称
     *
     * @param displayName
     *            用户昵称
     *
     */
    public CreateWXGroup(String unionid, String groupName, String displayName){
        super();
        Logger.d("appid"+ appId + ";openid"+ openId+";unionid"+unionid+";displayName"+displayName);
        // appId, openId and accessToken come from the base class. If a put throws, the keys after
        // it are left out of the body, and the exception is only printed.
        try {
            jsonBody.put("appid", appId);
            jsonBody.put("openid", openId);
            jsonBody.put("accessToken", accessToken);
            jsonBody.put("groupid", unionid);
            jsonBody.put("displayname", displayName);
            jsonBody.put("chatroomname", groupName);
            jsonBody.put("devicetype", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String content, int statusCode, int requestCode) {
        // Responses carrying another request's code are dropped without touching the game.
        if(requestCode != this.getMyId()) {Logger.d("a wrong callback");return;}
        if (content == null) {
            Logger.d("onsuccess response data is null");
            // A null body is reported as 1002 and returns before the try, so no notification
            // reaches the game.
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
                // Only ret 0 sets flag 0 and wraps the createchatroomurl invite link in a
                // WXGroupInfo. Any other value is logged and reported to Beacon with the last
                // argument true.
                if (code == 0) {
                    ret.flag = 0;
                    String groupInviteUrl = json.getString("createchatroomurl");
                    groupInviteUrl = (groupInviteUrl != null? json.getString("createchatroomurl") : "");
                    ret.mWXGroupInfo = new WXGroupInfo(groupInviteUrl);
                    reportEventToBeacon(EVENT_NAME, true, 0, false);
                } else {
                    Logger.d(EVENT_NAME + " onsuccess, ret:" + code);
                    reportEventToBeacon(EVENT_NAME, false, code, true);
                }
                // platCode is read whatever ret was. An empty value gives errorCode 0; otherwise
                // the text is parsed, so "12" becomes 12.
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
            WeGameNotifyGame.getInstance().NotifyGameCreateWXGroup(ret);
        }
    }

    @Override
    public void onFailure(String content, int statusCode, int requestCode) {
        if(requestCode != this.getMyId()) {Logger.d("a wrong callback");return;}
        Logger.d("onFailure " + content + " statusCode: " + statusCode);
        reportEventToBeacon(EVENT_NAME, false, statusCode, false);
        GroupRet ret = new GroupRet();
        // Failures set both flag and errorCode to -1. desc joins body and status, so "timeout"
        // with 500 gives "timeout:500".
        ret.flag = -1;
        ret.errorCode = -1;
        ret.desc = content + ":" + statusCode;
        ret.platform = WeGame.WXPLATID;
        Tools.handlerWxGroupErrorCode(ret, false);
        WeGameNotifyGame.getInstance().NotifyGameCreateWXGroup(ret);
    }

    @Override
    protected String getPath() {
        return PATH;
    }

    @Override
    protected int getMyId() {
        // The ordinal is the request id that both callbacks compare against requestCode.
        return RemoteApiWhat.CreateWXGroup.ordinal();
    }

}
