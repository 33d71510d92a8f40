/*
 * Runs MSDK's login, relation, share and group work off the main thread and reports each outcome
 * to the game through WeGameNotifyGame. One HandlerThread named msdk drains both what-coded
 * Messages and posted Runnables in arrival order, so these never overlap each other. Token checks
 * go through MsdkBackend.verifyToken and end in finishLogin, which clears LoginManager's checking
 * flag and, on success, saves the record and builds the LoginRet. Group and feedback calls build a
 * BackendRequest instead, whose answer callback turns the backend JSON into the matching result.
 */
package com.tencent.msdk.handle;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.WeGameNotifyGame;
import com.tencent.msdk.api.CardRet;
import com.tencent.msdk.api.GroupRet;
import com.tencent.msdk.api.KVPair;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.RealNameAuthRet;
import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.db.LoginModel;
import com.tencent.msdk.db.QQLoginModel;
import com.tencent.msdk.db.WxLoginModel;
import com.tencent.msdk.lbs.Lbs;
import com.tencent.msdk.login.LoginManager;
import com.tencent.msdk.login.LoginUtils;
import com.tencent.msdk.login.WxFirstLoginInfo;
import com.tencent.msdk.notice.NoticeManager;
import com.tencent.msdk.notice.eMSDK_SCREENDIR;
import com.tencent.msdk.notice.eMSG_NOTICETYPE;
import com.tencent.msdk.remote.MsdkBackend;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.msdk.remote.api.RemoteApiBase;
import com.tencent.msdk.remote.api.RemoteApiWhat;
import com.tencent.msdk.tools.Logger;
import com.tencent.msdk.tools.T;
import com.tencent.msdk.tools.WeGameTools;
import com.tencent.msdk.webview.WebViewManager;
import com.tencent.msdk.weixin.BtnBase;
import com.tencent.msdk.weixin.MsgBase;
import com.tencent.msdk.weixin.group.CreateWXGroup;
import com.tencent.msdk.weixin.group.JoinWXGroup;
import com.tencent.msdk.weixin.group.QueryWXGroup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MSDK的工作线程：登录相关的请求在这里排队处理，需要后台的请求交给后台，结果都经WeGameNotifyGame回调游戏
 */
public class MsdkThreadManager {
    // LoginManager发来的消息
    public static final int MSG_WX_FIRST_LOGIN = 5;
    /**
     * These are the Message.what codes that handle switches on. Any other code is only logged.
     */
    public static final int MSG_WX_EXPIRED_LOGIN = 6;
    public static final int MSG_PFKEY_WITH_WAKEUP = 8;
    public static final int MSG_QQ_FIRST_LOGIN_PFKEY = 18;
    public static final int MSG_VERIFY_QQ_TOKEN = 31;
    public static final int MSG_VERIFY_WX_TOKEN = 32;
    public static final int MSG_REAL_NAME_AUTH = 50;

    /**
     * Created lazily under the class lock. Because the constructor starts the worker thread, the
     * first getInstance call spawns it, and nothing here ever quits it.
     */
    private static MsdkThreadManager instance;
    private final Handler mHandler;

    private MsdkThreadManager() {
        HandlerThread thread = new HandlerThread("msdk");
        thread.start();
        // The Handler is bound to the worker's looper, so sendHandlerMessage and post both queue
        // work onto that one thread.
        mHandler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handle(msg);
            }
        };
    }

    public static synchronized MsdkThreadManager getInstance() {
        if (instance == null) {
            instance = new MsdkThreadManager();
        }
        return instance;
    }

    /**
     * msg.obj must match the what code (QQLoginModel, WxLoginModel, WakeupRet or
     * WxFirstLoginInfo), because handle casts it without checking; a mismatch throws
     * ClassCastException on the worker.
     */
    public void sendHandlerMessage(Message msg) {
        mHandler.sendMessage(msg);
    }

    private void post(Runnable r) {
        mHandler.post(r);
    }

    private void handle(Message msg) {
        switch (msg.what) {
        // A first QQ login and a later verification take the same path: the QQ access token and
        // its expiry are checked.
        case MSG_VERIFY_QQ_TOKEN:
        case MSG_QQ_FIRST_LOGIN_PFKEY: {
            QQLoginModel qq = (QQLoginModel) msg.obj;
            int ret = MsdkBackend.verifyToken(qq.open_id, qq.access_token, qq.access_token_expire);
            finishLogin(WeGame.QQPLATID, qq, ret);
            break;
        }
        case MSG_VERIFY_WX_TOKEN: {
            WxLoginModel wx = (WxLoginModel) msg.obj;
            // WeChat is verified with the refresh token and its expiry, not the access token.
            int ret = MsdkBackend.verifyToken(wx.open_id, wx.refresh_token, wx.refresh_token_expire);
            finishLogin(WeGame.WXPLATID, wx, ret);
            break;
        }
        // A wakeup that carries QQ tickets becomes a login. Without them, the checking flag is
        // cleared and only the wakeup is reported.
        case MSG_PFKEY_WITH_WAKEUP: {
            WakeupRet wakeup = (WakeupRet) msg.obj;
            QQLoginModel qq = wakeupLogin(wakeup);
            if (qq == null) {
                LoginManager.getInstance().setIsCheckingToken(false);
                WeGameNotifyGame.getInstance().OnPlatformWakeupNotify(wakeup);
            } else {
                finishLogin(WeGame.QQPLATID, qq, MsdkBackend.verifyToken(qq.open_id, qq.access_token, qq.access_token_expire));
            }
            break;
        }
        case MSG_WX_FIRST_LOGIN: {
            WxFirstLoginInfo info = (WxFirstLoginInfo) msg.obj;
            // The request's return value only appears in the description. The game gets flag 2004
            // whatever it is.
            int ret = MsdkBackend.request("/auth/wxfirst_login?code=" + info.wxCode);
            LoginManager.getInstance().setIsCheckingToken(false);
            WeGameNotifyGame.getInstance().OnPlatformLoginNotify(new LoginRet(WeGame.WXPLATID, 2004, "wx first login: " + ret));
            break;
        }
        case MSG_WX_EXPIRED_LOGIN: {
            // Re-checks the stored WeChat record. With no record, the game gets the
            // refresh-token-expired flag and the checking flag is left as it was.
            WxLoginModel wx = new WxLoginModel().getLastWxLoginUserinfo();
            if (wx == null) {
                WeGameNotifyGame.getInstance().OnPlatformLoginNotify(new LoginRet(WeGame.WXPLATID, LoginUtils.FLAG_WX_REFRESH_TOKEN_EXPIRED, "no WeChat record"));
            } else {
                finishLogin(WeGame.WXPLATID, wx, MsdkBackend.verifyToken(wx.open_id, wx.refresh_token, wx.refresh_token_expire));
            }
            break;
        }
        // flag is set to -1 whatever the request returns, and the return value becomes errorCode.
        case MSG_REAL_NAME_AUTH: {
            RealNameAuthRet ret = new RealNameAuthRet();
            ret.flag = -1;
            ret.errorCode = MsdkBackend.request("/auth/realname");
            ret.desc = "backend unreachable";
            ret.platform = LoginManager.getInstance().getCurrentPlatform();
            WeGameNotifyGame.getInstance().OnRealNameAuthNotify(ret);
            break;
        }
        default:
            Logger.w("unknown msg: " + msg.what);
            break;
        }
    }

    /**
     * 拉起带来的QQ票据（extInfo中的atoken等，过期时间为相对秒数）做成的登录记录，带着拉起信息；没有票据时为null
     */
    private static QQLoginModel wakeupLogin(WakeupRet wakeup) {
        // Copies the extInfo pairs into a Bundle so LoginUtils.setmCallbackRet can fill a LoginRet
        // from them. A repeated key keeps the last value, because putString overwrites.
        Bundle b = new Bundle();
        for (KVPair kv : wakeup.extInfo) {
            b.putString(kv.key, kv.value);
        }
        LoginRet callback = new LoginRet();
        LoginUtils.setmCallbackRet(String.valueOf(wakeup.platform), b, callback);
        // Only a QQ result with a non-empty access token qualifies. A WeChat wakeup or a missing
        // token gives null.
        if (callback.platform != WeGame.QQPLATID || T.ckIsEmpty(callback.getAccessToken())) {
            return null;
        }
        // Relative expiries become absolute seconds, as LoginModel stores them. For example,
        // 7776000 seconds at now=1000000000 is stored as 1007776000.
        long now = System.currentTimeMillis() / 1000;
        QQLoginModel qq = new QQLoginModel();
        qq.scenes = 4;
        qq.open_id = callback.open_id;
        qq.access_token = callback.getAccessToken();
        qq.access_token_expire = callback.getTokenExpireByType(1) + now;
        qq.pay_token = callback.getTokenByType(2);
        qq.pay_token_expire = callback.getTokenExpireByType(2) + now;
        qq.pf = callback.pf;
        qq.pf_key = callback.pf_key;
        // Attached so finishLogin can report the wakeup before the login result.
        qq.setWakeUpRet(wakeup);
        return qq;
    }

    /**
     * 票据验证的结果：有效时保存记录并回调登录成功（带上拉起信息），否则回调登录失败
     */
    private void finishLogin(int platform, LoginModel model, int ret) {
        // Cleared before any branch, so the flag drops on both the success and the failure path.
        LoginManager.getInstance().setIsCheckingToken(false);
        WakeupRet wakeup = model.getWakeupRet();
        // The wakeup is reported first, whatever the token check returned.
        if (wakeup != null) {
            WeGameNotifyGame.getInstance().OnPlatformWakeupNotify(wakeup);
        }
        // A failed check maps to the platform's expired flag (the QQ access token or the WeChat
        // refresh token), and nothing is saved.
        if (ret != MsdkBackend.RET_OK) {
            WeGameNotifyGame.getInstance().OnPlatformLoginNotify(new LoginRet(platform, platform == WeGame.QQPLATID ? LoginUtils.FLAG_QQ_ACCESS_TOKEN_EXPIRED : LoginUtils.FLAG_WX_REFRESH_TOKEN_EXPIRED,
                    "token check failed: " + ret));
            return;
        }
        // Only a verified record is written, using WeGame's context.
        model.save(WeGame.getInstance().getContext());
        LoginRet lr = new LoginRet(platform, 0, "");
        lr.open_id = model.open_id;
        lr.pf = model.pf;
        lr.pf_key = model.pf_key;
        if (platform == WeGame.QQPLATID) {
            QQLoginModel qq = (QQLoginModel) model;
            // Token type codes pair with fields: QQ sends 1 with the access token and 2 with the
            // pay token, and WeChat sends 3 with the access token and 5 with the refresh token,
            // each with its absolute expiry.
            lr.token.add(new TokenRet(1, qq.access_token, qq.access_token_expire));
            lr.token.add(new TokenRet(2, qq.pay_token, qq.pay_token_expire));
        } else {
            WxLoginModel wx = (WxLoginModel) model;
            lr.token.add(new TokenRet(3, wx.access_token, wx.access_token_expire));
            lr.token.add(new TokenRet(5, wx.refresh_token, wx.refresh_token_expire));
        }
        // Both cached models are reset, not just this platform's, before the login is reported and
        // the game is notified.
        LoginManager.getInstance().resetLastQQLoginModel();
        LoginManager.getInstance().resetLastWxLoginModel();
        LoginManager.getInstance().reportLogin(lr.open_id, platform);
        WeGameNotifyGame.getInstance().OnPlatformLoginNotify(lr);
    }

    /**
     * 平台登录：平台客户端没有安装时回调1004（QQ）或2000（微信），否则交给平台
     */
    public void sendLoginMsg(final int platform) {
        // Runs on the worker, and a missing client stops it before any request. Otherwise the game
        // gets flag 1002 for QQ or 2004 for WeChat, with the request's return value in the
        // description.
        post(new Runnable() {
            public void run() {
                boolean qq = platform == WeGame.QQPLATID;
                if (!WeGameTools.isPlatformInstalled(WeGame.getInstance().getActivity(), platform)) {
                    WeGameNotifyGame.getInstance().OnPlatformLoginNotify(new LoginRet(platform, qq ? 1004 : 2000,
                            (qq ? "QQ" : "WeChat") + " not installed"));
                    return;
                }
                int ret = MsdkBackend.request(qq ? "/auth/qq_login" : "/auth/wx_login");
                WeGameNotifyGame.getInstance().OnPlatformLoginNotify(new LoginRet(platform, qq ? 1002 : 2004, "login failed: " + ret));
            }
        });
    }

    /**
     * On the worker, the checking flag is cleared and the game gets flag 1002 on QQ whatever the
     * hall request returns.
     */
    public void qqA8Req(String openAuthData, String openAuthSt, int notifyState) {
        post(new Runnable() {
            public void run() {
                int ret = MsdkBackend.request("/auth/hall_login");
                LoginManager.getInstance().setIsCheckingToken(false);
                WeGameNotifyGame.getInstance().OnPlatformLoginNotify(new LoginRet(WeGame.QQPLATID, 1002, "hall login failed: " + ret));
            }
        });
    }

    public void sendReportLogin(String openId, int platform) {
        Logger.d("report login " + platform);
    }

    public void pullCloudMessage() {
        Logger.d("pull cloud message");
    }

    // ---------------- 关系链、位置、反馈 ----------------

    private void relationFailed(final boolean location, final String path) {
        // Shared by the relation queries. On the worker, the request's return value becomes the
        // flag, and location chooses OnLocationNotify over OnRelationNotify.
        post(new Runnable() {
            public void run() {
                RelationRet ret = new RelationRet();
                ret.flag = MsdkBackend.request(path);
                ret.desc = "backend unreachable";
                ret.platform = LoginManager.getInstance().getCurrentPlatform();
                if (location) {
                    WeGameNotifyGame.getInstance().OnLocationNotify(ret);
                } else {
                    WeGameNotifyGame.getInstance().OnRelationNotify(ret);
                }
            }
        });
    }

    public void queryQQUserInfo() {
        relationFailed(false, "/relation/qqprofile");
    }

    public void queryQQGameFriendsInfo() {
        relationFailed(false, "/relation/qqfriends_detail");
    }

    public void queryWXUserInfo() {
        relationFailed(false, "/relation/wxuserinfo");
    }

    public void queryWXGameFriendsInfo() {
        relationFailed(false, "/relation/wxfriends_profile");
    }

    public boolean clearLocation() {
        return Lbs.getInstance().clearLocation();
    }

    /**
     * The body goes as the body field next to the login fields, and the backend's ret and
     * description reach OnFeedbackNotify.
     */
    public void sendFeedbackWithAppid(final String body) {
        new BackendRequest(RemoteApiWhat.Feedback, "/feedback/commit", "body", body) {
            void answer(int ret, String desc, JSONObject json) {
                WeGameNotifyGame.getInstance().OnFeedbackNotify(ret, desc);
            }
        }.send();
    }

    // ---------------- 分享 ----------------

    private void shareFailed(final int platform, final String path) {
        // On the worker, the request's return value becomes the share flag, with a fixed
        // description and the given platform.
        post(new Runnable() {
            public void run() {
                ShareRet ret = new ShareRet();
                ret.platform = platform;
                ret.flag = MsdkBackend.request(path);
                ret.desc = "share failed: unreachable";
                WeGameNotifyGame.getInstance().OnShareNotify(ret);
            }
        });
    }

    /**
     * transaction becomes part of the path, so transaction abc requests /share/qq_abc.
     */
    public void shareToQQ(String transaction) {
        shareFailed(WeGame.QQPLATID, "/share/qq_" + transaction);
    }

    public void sendToQQGameFriend(int act, String fopenid, String title, String summary, String targetUrl, String imgUrl,
            String previewText, String gameTag, String extMsdkinfo) {
        shareFailed(WeGame.QQPLATID, "/share/qq");
    }

    public void sendToWXGameFriend(String fOpenId, String title, String description, String messageExt, String mediaTagName,
            String thumbMediaId, String extMsdkInfo) {
        shareFailed(WeGame.WXPLATID, "/share/wx");
    }

    public void sendMessageToWechatGameCenter(String friendOpenid, String title, String content, MsgBase pInfo, BtnBase pButton,
            String msdkExtInfo) {
        shareFailed(WeGame.WXPLATID, "/share/wxgamecenter");
    }

    public void WGSendToWXGroup(int msgType, int subType, String unionid, String title, String description, String messageExt,
            String mediaTagName, String imgUrl, String msdkExtInfo) {
        shareFailed(WeGame.WXPLATID, "/share/wxgroup");
    }

    /**
     * Same pattern as the share failures, reported through OnAddWXCardNotify on WeChat.
     */
    public void WGAddCardToWXCardPackage(String cardId, String timestamp, String sign) {
        post(new Runnable() {
            public void run() {
                CardRet ret = new CardRet();
                ret.platform = WeGame.WXPLATID;
                ret.flag = MsdkBackend.request("/card/add");
                ret.desc = "add card failed: unreachable";
                WeGameNotifyGame.getInstance().OnAddWXCardNotify(ret);
            }
        });
    }

    /**
     * Runs on the caller's thread, not the worker, and only logs the request's return value.
     */
    public void WGAddGameFriendToQQ(String fopenid, String desc, String message) {
        Logger.d("add QQ friend: " + MsdkBackend.request("/relation/qqaddfriend"));
    }

    /**
     * Also runs on the caller's thread and only logs the link and the request's return value.
     */
    public void WGOpenWeiXinDeeplink(String link) {
        Logger.d("open WeChat deeplink " + link + ": " + MsdkBackend.request("/wx/deeplink"));
    }

    // ---------------- 后台请求 ----------------

    /**
     * 带登录态的后台请求：appid、openid、accessToken和调用的参数（键值成对）POST到MSDK_URL加path，
     * 后台回答的ret、msg和整个JSON交给answer；请求失败时ret为-1
     */
    private abstract static class BackendRequest extends RemoteApiBase {
        private final RemoteApiWhat what;
        private final String path;

        /**
         * appId, openId and accessToken come from RemoteApiBase and are copied into jsonBody here,
         * when the request is built, not when send runs.
         */
        BackendRequest(RemoteApiWhat what, String path, String... params) {
            this.what = what;
            this.path = path;
            try {
                jsonBody.put("appid", appId);
                jsonBody.put("openid", openId);
                jsonBody.put("accessToken", accessToken);
                // params are key and value pairs. An odd trailing key is dropped, so (a, 1, b)
                // puts only a=1. A later duplicate, including one named appid, openid or
                // accessToken, overwrites the earlier value.
                for (int i = 0; i + 1 < params.length; i += 2) {
                    jsonBody.put(params[i], params[i + 1]);
                }
            } catch (JSONException e) {
                // A failed put is only logged, and the caller still sends the body with whatever
                // was added before it.
                Logger.w(path + ": " + e);
            }
        }

        abstract void answer(int ret, String desc, JSONObject json);

        @Override
        public void onSuccess(String content, int statusCode, int requestCode) {
            JSONObject json;
            try {
                json = new JSONObject(content);
            } catch (JSONException e) {
                answer(1001, "json error: " + content, new JSONObject());
                return;
            }
            answer(json.optInt("ret", -1), getNetDesc(json, path), json);
        }

        @Override
        public void onFailure(String content, int statusCode, int requestCode) {
            // A transport failure joins content and status with a colon, so content err with
            // status 500 gives err:500.
            answer(-1, content + ":" + statusCode, new JSONObject());
        }

        @Override
        protected String getPath() {
            return path;
        }

        @Override
        protected int getMyId() {
            // The RemoteApiWhat ordinal is the request id, so reordering that enum changes the
            // ids.
            return what.ordinal();
        }
    }

    // ---------------- 群 ----------------

    public interface GroupNotify {
        /**
         * Chooses which WeGameNotifyGame group callback receives a finished GroupRet.
         */
        void notify(GroupRet ret);
    }

    private void qqGroupRequest(String path, final GroupNotify notify, String... params) {
        groupRequest(WeGame.QQPLATID, path, notify, params);
    }

    /**
     * 群的请求：后台的回答（ret、platCode、说明、群名、群openid、群key）转成platform的GroupRet交给notify
     */
    private void groupRequest(final int platform, String path, final GroupNotify notify, String... params) {
        // Every call through here, WeChat ones included, is tagged RemoteApiWhat.QQGroup.
        new BackendRequest(RemoteApiWhat.QQGroup, path, params) {
            void answer(int code, String desc, JSONObject json) {
                GroupRet ret = new GroupRet();
                ret.platform = platform;
                // Any nonzero ret becomes flag -1, and errorCode then prefers platCode. Ret 5 with
                // platCode 2 gives errorCode 2, and ret 5 without platCode gives 5.
                ret.flag = code == 0 ? 0 : -1;
                ret.errorCode = code == 0 ? 0 : json.optInt("platCode", code);
                ret.desc = desc;
                // Group fields are copied even on failure and are empty when absent. WeChat
                // results also use the mQQGroupInfo holder.
                ret.mQQGroupInfo.groupName = json.optString("groupName");
                ret.mQQGroupInfo.groupOpenid = json.optString("groupOpenid");
                ret.mQQGroupInfo.groupKey = json.optString("groupKey");
                notify.notify(ret);
            }
        }.send();
    }

    /**
     * These notifiers hold no state and are shared between calls. Some serve several methods: BIND
     * also answers the V2 create, and UNBIND also answers the WeChat unbind.
     */
    private static final GroupNotify QUERY = new GroupNotify() {
        public void notify(GroupRet ret) {
            WeGameNotifyGame.getInstance().NotifyGameQueryGroupInfo(ret);
        }
    };
    private static final GroupNotify BIND = new GroupNotify() {
        public void notify(GroupRet ret) {
            WeGameNotifyGame.getInstance().NotifyGameBindGroup(ret);
        }
    };
    private static final GroupNotify UNBIND = new GroupNotify() {
        public void notify(GroupRet ret) {
            WeGameNotifyGame.getInstance().NotifyGameUnbindGroup(ret);
        }
    };
    private static final GroupNotify KEY = new GroupNotify() {
        public void notify(GroupRet ret) {
            WeGameNotifyGame.getInstance().NotifyGameQueryQQGroupKey(ret);
        }
    };
    private static final GroupNotify JOIN_QQ = new GroupNotify() {
        public void notify(GroupRet ret) {
            WeGameNotifyGame.getInstance().NotifyGameJoinQQGroup(ret);
        }
    };
    private static final GroupNotify WX_STATUS = new GroupNotify() {
        public void notify(GroupRet ret) {
            WeGameNotifyGame.getInstance().NotifyGameQueryWXGroupStatus(ret);
        }
    };

    public void WGBindQQGroup(String unionid, String unionName, String zoneid, String signature) {
        qqGroupRequest("/relation/bind_qq_group", BIND, "unionid", unionid, "union_name", unionName, "zoneid", zoneid,
                "signature", signature);
    }

    public void WGUnbindQQGroup(String groupOpenid, String unionid) {
        qqGroupRequest("/relation/unbind_qq_group", UNBIND, "groupOpenid", groupOpenid, "unionid", unionid);
    }

    public void WGQueryQQGroupInfo(String unionid, String zoneid) {
        qqGroupRequest("/relation/qq_group_info", QUERY, "unionid", unionid, "zoneid", zoneid);
    }

    public void WGQueryQQGroupKey(String groupOpenid) {
        qqGroupRequest("/relation/qq_group_key", KEY, "groupOpenid", groupOpenid);
    }

    public void WGJoinQQGroup(String qqGroupKey) {
        qqGroupRequest("/relation/join_qq_group", JOIN_QQ, "groupKey", qqGroupKey);
    }

    public void createQQGroupV2(String guildId, String guildName, String zoneId, String roleId, String partition) {
        qqGroupRequest("/relation/create_qq_group", BIND, "unionid", guildId, "union_name", guildName, "zoneid", zoneId,
                "roleid", roleId, "partition", partition);
    }

    public void joinQQGroupV2(String guildId, String zoneId, String groupId, String roleId, String partition) {
        qqGroupRequest("/relation/join_qq_group_v2", JOIN_QQ, "unionid", guildId, "zoneid", zoneId, "groupOpenid", groupId,
                "roleid", roleId, "partition", partition);
    }

    public void queryQQGroupInfoV2(String groupId) {
        qqGroupRequest("/relation/qq_group_info_v2", QUERY, "groupOpenid", groupId);
    }

    public void unbindQQGroupV2(String guildId, String guildName, String zoneId) {
        qqGroupRequest("/relation/unbind_qq_group_v2", UNBIND, "unionid", guildId, "union_name", guildName, "zoneid", zoneId);
    }

    public void WGUnbindWeiXinGroup(String groupId) {
        groupRequest(WeGame.WXPLATID, "/relation/wxunbind_group", UNBIND, "groupid", groupId);
    }

    public void WGQueryWXGroupStatus(String groupId, int type) {
        groupRequest(WeGame.WXPLATID, "/relation/wxgroup_status", WX_STATUS, "groupid", groupId, "type", String.valueOf(type));
    }

    /**
     * WeChat create, join and info requests use their own request classes rather than
     * groupRequest, so their results take another route.
     */
    public void WGCreateWXGroup(String unionid, String chatRoomName, String chatRoomNickName) {
        new CreateWXGroup(unionid, chatRoomName, chatRoomNickName).send();
    }

    public void WGJoinWXGroup(String unionid, String chatRoomNickName) {
        new JoinWXGroup(unionid, chatRoomNickName).send();
    }

    public void WGQueryWXGroupInfo(String unionid, String openIdList) {
        new QueryWXGroup(unionid, openIdList).send();
    }

    // ---------------- 网页与公告 ----------------

    public void openUrl(String url) {
        // Web pages and notices are passed straight to their managers on the caller's thread, not
        // on the worker.
        WebViewManager.getInstance().openUrl(url);
    }

    public void openUrl(String url, eMSDK_SCREENDIR screenDir) {
        WebViewManager.getInstance().openUrl(url, screenDir);
    }

    public void showNoticeByScene(eMSG_NOTICETYPE type, String scene) {
        NoticeManager.getInstance().showNoticeByScene(type, scene);
    }

    public void closeScrollNotice() {
        NoticeManager.getInstance().closeScrollNotice();
    }
}
