/*
 * Base for one-shot requests: a subclass builds its request Observable in execute and passes it
 * through applySchedulers with compose, so the work subscribes on the io pool and results arrive
 * on the main thread.
 */
package com.tencent.qgame.live.domain;

import android.os.Handler;
import android.os.Looper;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * 一个业务请求：execute返回结果的Observable，在io线程上执行，在主线程上回调
 */
public abstract class Usecase<T> {
    /**
     * Wraps the main looper's Handler post as an Executor, so every emission runs on the main
     * thread.
     */
    private static final Scheduler MAIN_THREAD = Schedulers.from(new Handler(Looper.getMainLooper())::post);

    public abstract Observable<T> execute();

    protected Observable.Transformer<T, T> applySchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io()).observeOn(MAIN_THREAD);
            }
        };
    }
}
