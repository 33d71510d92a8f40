/*
 * Provides one process-wide bus; subscribers only see events posted after they subscribe.
 */
package com.tencent.qgame.component.utils;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 进程内事件总线：post的事件交给订阅了该类型的观察者
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();
    /**
     * Serialized, so posts from several threads reach observers one at a time.
     */
    private final Subject<Object, Object> mBus = new SerializedSubject<Object, Object>(PublishSubject.create());

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        mBus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        // ofType also matches subclasses: a posted String reaches Object subscribers.
        return mBus.ofType(type);
    }
}
