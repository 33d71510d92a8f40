/*
 * Fetches a page of danmaku for a video: execute forwards vid, the start index and the maximum
 * count to the repository and returns its VideoLatestDanmakus on the main thread after io work.
 */
package com.tencent.qgame.live.domain.interactor;

import com.tencent.qgame.live.data.model.VideoLatestDanmakus;
import com.tencent.qgame.live.data.repository.GetLiveRepositoryImpl;
import com.tencent.qgame.live.domain.Usecase;

import rx.Observable;

/**
 * 取最新弹幕
 */
public class GetLatestDanmaks extends Usecase<VideoLatestDanmakus> {
    private GetLiveRepositoryImpl getLiveRepository;
    private String vid;
    /**
     * Fixed at construction with no setter, so fetching a later page needs a new instance with an
     * updated index.
     */
    private long index;
    private int count;

    public GetLatestDanmaks(String vid, long index, int count) {
        this.vid = vid;
        this.index = index;
        this.count = count;
        getLiveRepository = GetLiveRepositoryImpl.getInstance();
    }

    @Override
    public Observable<VideoLatestDanmakus> execute() {
        return getLiveRepository.getLatestDanmakus(vid, index, count).compose(this.applySchedulers());
    }
}
