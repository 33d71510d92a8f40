/*
 * Wraps the start-live request as a use case. The constructor captures every request parameter and
 * looks up the repository singleton. execute forwards those values unchanged to the repository's
 * startLive and composes the resulting Observable with the schedulers supplied by the Usecase base
 * class.
 */
package com.tencent.qgame.live.domain.interactor;

import com.tencent.qgame.live.data.model.LiveStartRspInfo;
import com.tencent.qgame.live.data.repository.GetLiveRepositoryImpl;
import com.tencent.qgame.live.domain.Usecase;
import com.tencent.qgame.live.domain.repository.IGetLiveRepository;

import rx.Observable;

public class StartLive extends Usecase<LiveStartRspInfo> {

    private IGetLiveRepository getLiveRepository;
    private String pid;
    private String sid;
    private String pushUrl;
    private String playUrl;
    private String title;
    private String description;
    private String gameId;
    private int resolution;
    private int codeRate;
    private int height;
    private int width;
    private int type;
    private long bind_uin;
    private String extInfo;

    public StartLive(String pid, String sid, String pushUrl, String playUrl, String title, String description, String gameId,
                     int resolution, int codeRate, int height, int width, String extInfo, int type, long bind_uin) {
        this.pid = pid;
        this.sid = sid;
        this.pushUrl = pushUrl;
        this.playUrl = playUrl;
        this.title = title;
        this.description = description;
        this.gameId = gameId;
        this.resolution = resolution;
        this.codeRate = codeRate;
        this.height = height;
        this.width = width;
        this.type = type;
        this.bind_uin = bind_uin;
        this.extInfo = extInfo;

        // The repository is fixed at construction, so every execute call on this object goes to
        // the instance returned here.
        getLiveRepository = GetLiveRepositoryImpl.getInstance();
    }

    /**
     * Kept for callers that have no extra info; it delegates to the main constructor with extInfo
     * set to null, and the repository receives that null as is.
     */
    @Deprecated
    public StartLive(String pid, String sid, String pushUrl, String playUrl, String title, String description, String gameId,
                     int resolution, int codeRate, int height, int width, int type, long bind_uin) {
        this(pid, sid, pushUrl, playUrl, title, description, gameId, resolution, codeRate, height, width, null, type, bind_uin);
    }

    @Override
    public Observable<LiveStartRspInfo> execute() {
        // Argument order must match the repository signature, where extInfo comes before type and
        // bind_uin, unlike the field declaration order.
        return getLiveRepository.startLive(pid, sid, pushUrl, playUrl, title, description, gameId, resolution, codeRate, height, width, extInfo, type, bind_uin).compose(this.applySchedulers());
    }
}
