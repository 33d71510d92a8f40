/*
 * Requests the encoder configuration for a screen and game: the constructor stores density, width,
 * height and game id, and execute forwards them to the repository, returning ModelConfig on the
 * main thread.
 */
package com.tencent.qgame.live.domain.interactor;

import com.tencent.qgame.live.data.model.ModelConfig;
import com.tencent.qgame.live.data.repository.GetLiveRepositoryImpl;
import com.tencent.qgame.live.domain.Usecase;
import com.tencent.qgame.live.domain.repository.IGetLiveRepository;

import rx.Observable;

/**
 * 取编码配置
 */
public class GetModelConfig extends Usecase<ModelConfig> {
    private IGetLiveRepository getLiveRepository;
    private int dpi;
    private int width;
    private int height;
    private String gameId;

    public GetModelConfig(int dpi, int width, int height, String gameId) {
        this.dpi = dpi;
        this.width = width;
        this.height = height;
        this.gameId = gameId;
        getLiveRepository = GetLiveRepositoryImpl.getInstance();
    }

    @Override
    public Observable<ModelConfig> execute() {
        // The argument order dpi, width, height, gameId matches the field order of
        // SGetModelConfigReq.
        return getLiveRepository.getModelConfig(dpi, width, height, gameId).compose(this.applySchedulers());
    }
}
