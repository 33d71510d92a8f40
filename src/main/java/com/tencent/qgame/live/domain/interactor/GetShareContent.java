/*
 * Fetches share material for one game: execute passes the stored game id to the repository's
 * getShareContentInfo and returns the ShareContentInfo, subscribed on io and observed on the main
 * thread.
 */
package com.tencent.qgame.live.domain.interactor;

import com.tencent.qgame.live.data.model.ShareContentInfo;
import com.tencent.qgame.live.data.repository.GetLiveRepositoryImpl;
import com.tencent.qgame.live.domain.Usecase;
import com.tencent.qgame.live.domain.repository.IGetLiveRepository;

import rx.Observable;

/**
 * 取分享内容
 */
public class GetShareContent extends Usecase<ShareContentInfo> {
    private IGetLiveRepository getLiveRepository;
    private String gameId;

    public GetShareContent(String gameId) {
        this.gameId = gameId;
        getLiveRepository = GetLiveRepositoryImpl.getInstance();
    }

    @Override
    public Observable<ShareContentInfo> execute() {
        // Each call goes to the repository again; nothing is cached in this class.
        return getLiveRepository.getShareContentInfo(gameId).compose(this.applySchedulers());
    }
}
