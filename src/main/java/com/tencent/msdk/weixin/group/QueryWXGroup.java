/*
 * Queries /relation/wxget_groupinfo for a WeChat group's members and member count, then passes the
 * result to the game via NotifyGameQueryGroupInfo. The request carries the group id and a
 * caller-supplied openid list as one string, with no devicetype or displayname. On ret 0 the
 * response's openidlist and membercount strings are stored in a two-argument WXGroupInfo. Each
 * result on both callback paths first goes through Tools.handlerWxGroupErrorCode.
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

public class QueryWXGroup extends RemoteApiBase{

    private static final String EVENT_NAME = "QueryWXGroup";
    private static final String PATH = "/relation/wxget_groupinfo";

    /**
     * "relation/wxget_groupinfo"：用于查询微信群信息
     *
     * @param unionId
     *            群的唯一标识
     *
     * @param openIdList
     *            待查询的openid列表
     *
     */
    public QueryWXGroup(String unionId, String openIdList){
        super();
        Logger.d("appid" + appId + ";openid" + openId + ";unionid"+unionId+";openIdList"+openIdList);
        // If a put throws, the body fields after it are skipped; the error is printed and
        // construction continues.
        try {
            jsonBody.put("appid", appId);
            jsonBody.put("openid", openId);
            jsonBody.put("accessToken", accessToken);
            jsonBody.put("groupid", unionId);
            jsonBody.put("openidlist", openIdList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String content, int statusCode, int requestCode) {
        // Ignores callbacks whose requestCode is not this request's id.
        if(requestCode != this.getMyId()) {Logger.d("a wrong callback");return;}
        if (content == null) {
            Logger.d("onsuccess response data is null");
            // Null content is reported as 1002 and returns early, so NotifyGameQueryGroupInfo is
            // not called.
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
                if (code == 0) {
                    ret.flag = 0;
                    // Both values are kept as the strings the server sent; membercount is not
                    // converted to a number.
                    String openIdList = json.getString("openidlist");
                    openIdList = (openIdList != null? json.getString("openidlist") : "");
                    String groupCount = json.getString("membercount");
                    groupCount = (groupCount != null? json.getString("membercount") : "");
                    ret.mWXGroupInfo = new WXGroupInfo(openIdList, groupCount);
                    reportEventToBeacon(EVENT_NAME, true, 0, false);
                } else {
                    Logger.d(EVENT_NAME + " onsuccess, ret:" + code);
                    reportEventToBeacon(EVENT_NAME, false, code, true);
                }
                // Read on success and failure alike. An empty platCode maps to errorCode 0;
                // otherwise Integer.parseInt is used, so "7" gives 7.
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
            WeGameNotifyGame.getInstance().NotifyGameQueryGroupInfo(ret);
        }
    }

    @Override
    public void onFailure(String content, int statusCode, int requestCode) {
        if(requestCode != this.getMyId()) {Logger.d("a wrong callback");return;}
        Logger.d("onFailure " + content + " statusCode: " + statusCode);
        reportEventToBeacon(EVENT_NAME, false, statusCode, false);
        GroupRet ret = new GroupRet();
        // A failed transport yields flag -1 and errorCode -1. desc is body:status, such as
        // "null:404" when content is null.
        ret.flag = -1;
        ret.errorCode = -1;
        ret.desc = content + ":" + statusCode;
        ret.platform = WeGame.WXPLATID;
        Tools.handlerWxGroupErrorCode(ret, false);
        WeGameNotifyGame.getInstance().NotifyGameQueryGroupInfo(ret);
    }

    @Override
    protected String getPath() {
        return PATH;
    }

    @Override
    protected int getMyId() {
        // The enum ordinal is this request's id, checked by both callbacks.
        return RemoteApiWhat.QueryWXGroup.ordinal();
    }

}
