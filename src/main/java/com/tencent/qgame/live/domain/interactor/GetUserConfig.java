/*
 * Fetches per-user configuration for a game: execute passes the stored game id to the repository's
 * getUserConfig and returns UserConfigRspInfo, subscribed on io and delivered on the main thread.
 */
package com.tencent.qgame.live.domain.interactor;

import com.tencent.qgame.live.data.model.UserConfigRspInfo;
import com.tencent.qgame.live.data.repository.GetLiveRepositoryImpl;
import com.tencent.qgame.live.domain.Usecase;
import com.tencent.qgame.live.domain.repository.IGetLiveRepository;

import rx.Observable;

/**
 * 取用户配置
 */
public class GetUserConfig extends Usecase<UserConfigRspInfo> {
    private IGetLiveRepository getLiveRepository;
    /**
     * The only input; no other state takes part in the request.
     */
    private String gameId;

    public GetUserConfig(String gameId) {
        this.gameId = gameId;
        getLiveRepository = GetLiveRepositoryImpl.getInstance();
    }

    @Override
    public Observable<UserConfigRspInfo> execute() {
        return getLiveRepository.getUserConfig(gameId).compose(this.applySchedulers());
    }
}
