/*
 * Runs the login check: execute calls the repository's loginAuth with no arguments and returns the
 * resulting UserProfile, with work on the io scheduler and delivery on the main thread.
 */
package com.tencent.qgame.live.domain.interactor;

import com.tencent.qgame.live.data.model.UserProfile;
import com.tencent.qgame.live.data.repository.GetLiveRepositoryImpl;
import com.tencent.qgame.live.domain.Usecase;
import com.tencent.qgame.live.domain.repository.IGetLiveRepository;

import rx.Observable;

/**
 * 登录鉴权
 */
public class LoginAuth extends Usecase<UserProfile> {
    private IGetLiveRepository getLiveRepository;

    /**
     * Takes no input, so no user identity is passed from here.
     */
    public LoginAuth() {
        getLiveRepository = GetLiveRepositoryImpl.getInstance();
    }

    @Override
    public Observable<UserProfile> execute() {
        return getLiveRepository.loginAuth().compose(this.applySchedulers());
    }
}
