package com.tencent.qgame.live.domain.repository;

import android.content.Context;

import com.tencent.qgame.live.data.model.LiveApplyRspInfo;
import com.tencent.qgame.live.data.model.LiveRenewRspInfo;
import com.tencent.qgame.live.data.model.LiveStartRspInfo;
import com.tencent.qgame.live.data.model.ModelConfig;
import com.tencent.qgame.live.data.model.ShareContentInfo;
import com.tencent.qgame.live.data.model.ShowCoverInfo;
import com.tencent.qgame.live.data.model.UserConfigRspInfo;
import com.tencent.qgame.live.data.model.UserProfile;
import com.tencent.qgame.live.protocol.QGamePushFlowReport.SPushFlowReportItem;

import java.util.ArrayList;

import rx.Observable;

/**
 * Data-access contract for live sessions and their configuration. Every call returns an
 * Observable, and both the result and any failure arrive through its subscriber.
 */
public interface IGetLiveRepository {

    /**
     * Takes no account argument. LiveDataManager tracks which open id a login belongs to.
     */
    Observable<UserProfile> loginAuth();

    /**
     * expectDuration here and in renewLive is an int in the same unit. renewLive addresses the
     * session by its pid.
     */
    Observable<LiveApplyRspInfo> applyLive(Context context, String title, String notify, String gameId, int expectDuration);

    Observable<LiveRenewRspInfo> renewLive(String pid, int expectDuration);

    /**
     * 开始直播
     *
     * @param pid
     * @param sid
     * @param pushUrl
     * @param playUrl
     * @param title
     * @param description
     * @param gameId
     * @param resolution
     * @param codeRate
     * @param height
     * @param width
     * @param type
     * @param bind_uin
     * @return
     */
    Observable<LiveStartRspInfo> startLive(String pid, String sid, String pushUrl, String playUrl, String title
            , String description, String gameId, int resolution, int codeRate, int height, int width, String extInfo, int type, long bind_uin);

    /**
     * 结束直播
     *
     * @return
     */
    Observable<String> endLive(String pid);

    /**
     * 获取机型配置
     *
     * @param gameId
     * @return
     */
    Observable<ModelConfig> getModelConfig(int dpi, int width, int height, String gameId);

    /**
     * 获取用户数据
     *
     * @param gameId
     * @return
     */
    Observable<UserConfigRspInfo> getUserConfig(String gameId);

    /**
     * os is an int code, not a name string.
     */
    Observable<String> getCommonConfig(String model, int os);

    /**
     * 获取配置的分享内容
     *
     * @param gameId
     * @return
     */
    Observable<ShareContentInfo> getShareContentInfo(String gameId);

    /**
     * On failure, LiveDataManager.report hands the same list to the live report's cgiReport, so
     * implementations should not consume or modify it.
     */
    Observable<String> reportInfo(ArrayList<String> report_uin_value);


    /**
     * The final modifier on type is only a local restriction and does not bind implementations.
     */
    Observable<Integer> reportFlow(SPushFlowReportItem reportItem, final int type, long wid);

    /**
     * 设置直播间管理员
     *
     * @param uid      主播id
     * @param admin_uid 管理id
     * @return
     */
    Observable<Integer> liveAddAdmin(long uid, long admin_uid);

    /**
     * 取消直播间管理员
     *
     * @param uid      主播id
     * @param admin_uid 管理id
     * @return
     */
    Observable<Integer> liveCancelAdmin(long uid, long admin_uid);

    /**
     * 禁言
     *
     * @param uid  主播id
     * @param type
     * @param info
     * @param silence_uid  被禁言用户id
     * @param silence_uin  被禁言用户uin
     * @return
     */
    Observable<Integer> liveSilenceUser(long uid, int type, String info, long silence_uid, long silence_uin);

    /**
     * 获取封面图
     *
     * @param gameId
     * @param anchorId
     * @return
     */
    Observable<ShowCoverInfo> getShowCoverPic(long gameId, String anchorId);
}
