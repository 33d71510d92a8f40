/*
 * Extends a running live session: execute sends the live id and a new expected duration to the
 * repository's renewLive and returns the LiveRenewRspInfo on the main thread after io work.
 */
package com.tencent.qgame.live.domain.interactor;

import com.tencent.qgame.live.data.model.LiveRenewRspInfo;
import com.tencent.qgame.live.data.repository.GetLiveRepositoryImpl;
import com.tencent.qgame.live.domain.Usecase;
import com.tencent.qgame.live.domain.repository.IGetLiveRepository;

import rx.Observable;

/**
 * 直播续约
 */
public class RenewLive extends Usecase<LiveRenewRspInfo> {
    private IGetLiveRepository getLiveRepository;
    private String pid;
    /**
     * Passed as given; no range check happens here, so zero or negative values reach the
     * repository unchanged.
     */
    private int expectDuration;

    public RenewLive(String pid, int expectDuration) {
        this.pid = pid;
        this.expectDuration = expectDuration;
        getLiveRepository = GetLiveRepositoryImpl.getInstance();
    }

    @Override
    public Observable<LiveRenewRspInfo> execute() {
        return getLiveRepository.renewLive(pid, expectDuration).compose(this.applySchedulers());
    }
}
