/*
 * Ends a live session by id: execute passes pid to the repository's endLive and returns its String
 * result, subscribed on io and delivered on the main thread.
 */
package com.tencent.qgame.live.domain.interactor;

import com.tencent.qgame.live.data.repository.GetLiveRepositoryImpl;
import com.tencent.qgame.live.domain.Usecase;
import com.tencent.qgame.live.domain.repository.IGetLiveRepository;

import rx.Observable;

/**
 * 结束直播
 */
public class EndLive extends Usecase<String> {
    private IGetLiveRepository getLiveRepository;
    private String pid;

    public EndLive(String pid) {
        this.pid = pid;
        getLiveRepository = GetLiveRepositoryImpl.getInstance();
    }

    @Override
    public Observable<String> execute() {
        return getLiveRepository.endLive(pid).compose(this.applySchedulers());
    }
}
