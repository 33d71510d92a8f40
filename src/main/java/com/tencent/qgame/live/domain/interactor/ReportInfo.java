/*
 * Sends a batch of report values: execute hands the stored list to the repository's reportInfo and
 * returns its String result, subscribed on io and observed on the main thread.
 */
package com.tencent.qgame.live.domain.interactor;

import com.tencent.qgame.live.data.repository.GetLiveRepositoryImpl;
import com.tencent.qgame.live.domain.Usecase;
import com.tencent.qgame.live.domain.repository.IGetLiveRepository;

import java.util.ArrayList;

import rx.Observable;

/**
 * 上报
 */
public class ReportInfo extends Usecase<String> {
    private IGetLiveRepository getLiveRepository;
    private ArrayList<String> reportValues;

    public ReportInfo(ArrayList<String> reportValues) {
        // Kept by reference, not copied, so a caller that changes the list afterwards changes what
        // this instance passes on.
        this.reportValues = reportValues;
        getLiveRepository = GetLiveRepositoryImpl.getInstance();
    }

    @Override
    public Observable<String> execute() {
        return getLiveRepository.reportInfo(reportValues).compose(this.applySchedulers());
    }
}
