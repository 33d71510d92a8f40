package com.tencent.qgame.live.startup.director;

/**
 * 直播推流的总控
 */
public class LiveManager {
    private static final LiveManager INSTANCE = new LiveManager();
    private final LiveReport mLiveReport = new LiveReport();

    public static LiveManager getInstance() {
        return INSTANCE;
    }

    public LiveReport getLiveReport() {
        return mLiveReport;
    }
}
