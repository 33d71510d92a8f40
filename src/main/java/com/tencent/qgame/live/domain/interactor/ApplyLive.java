/*
 * Starts a live session. The constructor captures the title, notice, game id and expected
 * duration, and execute hands them unchanged to the repository's applyLive. It returns the
 * LiveApplyRspInfo stream with io subscription and main-thread delivery applied.
 */
package com.tencent.qgame.live.domain.interactor;

import android.content.Context;

import com.tencent.qgame.live.data.model.LiveApplyRspInfo;
import com.tencent.qgame.live.data.repository.GetLiveRepositoryImpl;
import com.tencent.qgame.live.domain.Usecase;
import com.tencent.qgame.live.domain.repository.IGetLiveRepository;

import rx.Observable;

/**
 * 申请直播
 */
public class ApplyLive extends Usecase<LiveApplyRspInfo> {
    private IGetLiveRepository getLiveRepository;
    /**
     * Passed through to the repository along with the other fields; this class never reads it
     * itself.
     */
    private Context context;
    private String title;
    private String notify;
    private String gameId;
    private int expectDuration;

    public ApplyLive(Context context, String title, String notify, String gameId, int expectDuration) {
        this.context = context;
        this.title = title;
        this.notify = notify;
        this.gameId = gameId;
        this.expectDuration = expectDuration;
        getLiveRepository = GetLiveRepositoryImpl.getInstance();
    }

    @Override
    public Observable<LiveApplyRspInfo> execute() {
        // Subscribes to nothing itself; callers subscribe and get the reply on the main thread.
        return getLiveRepository.applyLive(context, title, notify, gameId, expectDuration).compose(this.applySchedulers());
    }
}
