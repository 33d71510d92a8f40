/*
 * Implements the live-show repository over WNS. Each request method builds a JCE request struct,
 * passes it to send with a command name, and maps the decoded JCE response into a model object
 * inside the Observable chain. send sets the command and WnsManager's timeout on a ToServiceMsg,
 * hands it to WnsClient with the expected response class, and unwraps the data. The two config
 * requests also commit the raw server config to a SharedPreferences file named by a prefix plus
 * the game id before parsing it with the shared Gson. Every command uses the QGameLiveUtility
 * module except the flow report.
 */
package com.tencent.qgame.live.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.qq.taf.jce.JceStruct;
import com.tencent.qgame.component.wns.FromServiceMsg;
import com.tencent.qgame.component.wns.ToServiceMsg;
import com.tencent.qgame.component.wns.WnsClient;
import com.tencent.qgame.component.wns.WnsManager;
import com.tencent.qgame.live.LiveSdkManager;
import com.tencent.qgame.live.data.model.LiveApplyRspInfo;
import com.tencent.qgame.live.data.model.LiveRenewRspInfo;
import com.tencent.qgame.live.data.model.LiveStartRspInfo;
import com.tencent.qgame.live.data.model.ModelConfig;
import com.tencent.qgame.live.data.model.ShareContentInfo;
import com.tencent.qgame.live.data.model.ShowCoverInfo;
import com.tencent.qgame.live.data.model.UserConfig;
import com.tencent.qgame.live.data.model.UserConfigRspInfo;
import com.tencent.qgame.live.data.model.UserProfile;
import com.tencent.qgame.live.data.model.VideoLatestDanmakus;
import com.tencent.qgame.live.domain.repository.IGetLiveRepository;
import com.tencent.qgame.live.protocol.QGameLiveUtility.*;
import com.tencent.qgame.live.protocol.QGamePushFlowReport.SPushFlowReportItem;
import com.tencent.qgame.live.protocol.QGamePushFlowReport.SPushFlowReportReq;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

/**
 * 直播请求：每个请求组好JCE包，用WnsClient按命令字发出，回包转换成业务对象。命令字为"<JCE模块>.<结构名>"
 */
public class GetLiveRepositoryImpl implements IGetLiveRepository {
    /**
     * Ends with a dot, so appending a struct name gives a command such as
     * "QGameLiveUtility.LoginAuth".
     */
    private static final String MODULE = "QGameLiveUtility.";
    /**
     * Follows the same form as the other commands: "QGameLiveUtility.Report".
     */
    public static final String CMD_REPORT = MODULE + "Report";
    private static final GetLiveRepositoryImpl INSTANCE = new GetLiveRepositoryImpl();
    /**
     * One Gson serves all mappings; Gson instances are thread-safe.
     */
    private final Gson gson = new Gson();

    public static GetLiveRepositoryImpl getInstance() {
        return INSTANCE;
    }

    /**
     * rspClass tells WnsClient what to decode the response into, and the map drops the
     * FromServiceMsg wrapper so callers see only the payload.
     */
    private <T> Observable<T> send(String cmd, JceStruct req, Class<T> rspClass) {
        // The timeout is read from WnsManager on each call, so a changed setting applies from the
        // next request on.
        ToServiceMsg msg = ToServiceMsg.newBuilder().setCmd(cmd).setTimeout(WnsManager.getInstance().getWnsTimeOut()).build();
        msg.setRequestPacket(req);
        return WnsClient.getInstance().sendWnsRequest(msg, rspClass).map(new Func1<FromServiceMsg<T>, T>() {
            @Override
            public T call(FromServiceMsg<T> from) {
                return from.getData();
            }
        });
    }

    private static SharedPreferences prefs(String name) {
        // Needs LiveSdkManager to hold an application before any config request runs.
        return LiveSdkManager.getInstance().getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public Observable<UserProfile> loginAuth() {
        // Sends an empty auth request; only uid and nick_name are copied into the profile.
        return send(MODULE + "LoginAuth", new SLoginAuthReq(), SLoginAuthRsp.class).map(rsp -> {
            UserProfile profile = new UserProfile();
            profile.uid = rsp.uid;
            profile.nickName = rsp.nick_name;
            return profile;
        });
    }

    @Override
    public Observable<LiveApplyRspInfo> applyLive(Context context, String title, String notify, String gameId, int expectDuration) {
        return send(MODULE + "ApplyLive", new SApplyLiveReq(title, notify, gameId, expectDuration), SApplyLiveRsp.class).map(rsp -> {
            LiveApplyRspInfo info = new LiveApplyRspInfo();
            info.pid = rsp.pid;
            info.sid = rsp.sid;
            info.pushUrl = rsp.push_url;
            info.playUrl = rsp.play_url;
            // model_config is a JSON string. Gson gives null for null or empty input, and the
            // transient isDefaultValue stays false.
            info.modelConfigInfo = gson.fromJson(rsp.model_config, ModelConfig.class);
            return info;
        });
    }

    @Override
    public Observable<LiveRenewRspInfo> renewLive(String pid, int expectDuration) {
        // Copies the pid and the new duration from the reply.
        return send(MODULE + "RenewLive", new SRenewLiveReq(pid, expectDuration), SRenewLiveRsp.class).map(rsp -> {
            LiveRenewRspInfo info = new LiveRenewRspInfo();
            info.pid = rsp.pid;
            info.duration = rsp.duration;
            return info;
        });
    }

    @Override
    public Observable<LiveStartRspInfo> startLive(String pid, String sid, String pushUrl, String playUrl, String title, String description,
            String gameId, int resolution, int codeRate, int height, int width, String extInfo, int type, long bind_uin) {
        // Arguments are positional: the tenth is fixed at 0, and height comes before width, as in
        // this method's own parameter list.
        SLiveStartReq req = new SLiveStartReq(pid, sid, pushUrl, playUrl, title, description, gameId, resolution, codeRate, 0, height,
                width, extInfo, type, bind_uin);
        return send(MODULE + "LiveStart", req, SLiveStartRsp.class).map(rsp -> {
            LiveStartRspInfo info = new LiveStartRspInfo();
            info.shareTitle = rsp.share_title;
            info.shareSubtitle = rsp.share_subtitle;
            info.targetUrl = rsp.target_url;
            return info;
        });
    }

    @Override
    public Observable<String> endLive(String pid) {
        // Emits the response's result string unchanged.
        return send(MODULE + "EndLive", new SEndLiveReq(pid), SEndLiveRsp.class).map(rsp -> rsp.result);
    }

    /**
     * 编码配置保存到偏好设置"sdk_model_config"+游戏id，服务器不可用时由LiveDataManager读回
     */
    @Override
    public Observable<ModelConfig> getModelConfig(int dpi, int width, int height, String gameId) {
        return send(MODULE + "GetModelConfig", new SGetModelConfigReq(dpi, width, height, gameId), SGetModelConfigRsp.class).map(rsp -> {
            // The raw string is committed before parsing, so it is stored even if Gson then
            // throws. For example, game id "1001" writes the file "sdk_model_config1001" under
            // key_configure.
            prefs("sdk_model_config" + gameId).edit().putString("key_configure", rsp.config).commit();
            return gson.fromJson(rsp.config, ModelConfig.class);
        });
    }

    /**
     * 用户配置保存到偏好设置"sdk_user_config"+游戏id
     */
    @Override
    public Observable<UserConfigRspInfo> getUserConfig(String gameId) {
        return send(MODULE + "GetUserConfig", new SGetUserConfigReq(gameId), SGetUserConfigRsp.class).map(rsp -> {
            // Any nonzero dump_yuv_enabled, such as 2, is stored as true, while the returned info
            // keeps the raw int.
            prefs("sdk_user_config" + gameId).edit().putString("user_config", rsp.user_config)
                    .putBoolean("dump_yuv_enable", rsp.dump_yuv_enabled != 0).commit();
            UserConfigRspInfo info = new UserConfigRspInfo();
            info.logLevel = rsp.log_level;
            info.dumpYUVEnabled = rsp.dump_yuv_enabled;
            info.userConfig = gson.fromJson(rsp.user_config, UserConfig.class);
            return info;
        });
    }

    @Override
    public Observable<String> getCommonConfig(String model, int os) {
        // Returns the config string without parsing it.
        return send(MODULE + "GetCommonConfig", new SGetCommonConfigReq(model, os), SGetCommonConfigRsp.class).map(rsp -> rsp.config);
    }

    @Override
    public Observable<ShareContentInfo> getShareContentInfo(String gameId) {
        // Copies the four share fields one to one.
        return send(MODULE + "GetShareContent", new SGetShareContentReq(gameId), SGetShareContentRsp.class).map(rsp -> {
            ShareContentInfo info = new ShareContentInfo();
            info.title = rsp.title;
            info.desc = rsp.desc;
            info.targetUrl = rsp.target_url;
            info.imageUrl = rsp.image_url;
            return info;
        });
    }

    @Override
    public Observable<String> reportInfo(ArrayList<String> report_uin_value) {
        // The response body is ignored; every successful reply emits "ok".
        return send(CMD_REPORT, new SReportReq(report_uin_value), SReportRsp.class).map(rsp -> "ok");
    }

    @Override
    public Observable<Integer> reportFlow(SPushFlowReportItem reportItem, int type, long wid) {
        // Uses the QGamePushFlowReport module instead of MODULE, and emits the ret code.
        return send("QGamePushFlowReport.PushFlowReport", new SPushFlowReportReq(reportItem, type, wid), SRetRsp.class).map(rsp -> rsp.ret);
    }

    @Override
    public Observable<Integer> liveAddAdmin(long uid, long admin_uid) {
        // LiveAdmin serves both add and cancel; a third argument of 1 adds.
        return send(MODULE + "LiveAdmin", new SLiveAdminReq(uid, admin_uid, 1), SRetRsp.class).map(rsp -> rsp.ret);
    }

    @Override
    public Observable<Integer> liveCancelAdmin(long uid, long admin_uid) {
        // Sends the same command with 2, which cancels.
        return send(MODULE + "LiveAdmin", new SLiveAdminReq(uid, admin_uid, 2), SRetRsp.class).map(rsp -> rsp.ret);
    }

    @Override
    public Observable<Integer> liveSilenceUser(long uid, int type, String info, long silence_uid, long silence_uin) {
        return send(MODULE + "LiveSilence", new SLiveSilenceReq(uid, type, info, silence_uid, silence_uin), SRetRsp.class).map(rsp -> rsp.ret);
    }

    @Override
    public Observable<ShowCoverInfo> getShowCoverPic(long gameId, String anchorId) {
        // Only cover_url comes from the response; the ids are the caller's arguments echoed back.
        return send(MODULE + "GetShowCover", new SGetShowCoverReq(gameId, anchorId), SGetShowCoverRsp.class).map(rsp -> {
            ShowCoverInfo info = new ShowCoverInfo();
            info.gameId = gameId;
            info.anchorId = anchorId;
            info.coverUrl = rsp.cover_url;
            return info;
        });
    }

    public Observable<VideoLatestDanmakus> getLatestDanmakus(String vid, long index, int count) {
        return send(MODULE + "GetLatestDanmaku", new SGetLatestDanmakuReq(vid, index, count), SGetLatestDanmakuRsp.class).map(rsp -> {
            VideoLatestDanmakus result = new VideoLatestDanmakus();
            // A null list leaves danmakus empty rather than null.
            if (rsp.danmakus != null) {
                for (SDanmaku d : rsp.danmakus) {
                    result.danmakus.add(new VideoLatestDanmakus.Danmaku(d.nick, d.msg));
                }
            }
            // Pass nextIndex back as index in the next call to continue reading.
            result.nextIndex = rsp.next_index;
            return result;
        });
    }
}
