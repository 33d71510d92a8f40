/*
 * Callbacks a game implements for platform results. WeGameNotifyGame delivers eight of them on the
 * main thread, while the two crash methods take no argument and instead return data to whoever
 * calls them.
 */
package com.tencent.msdk.api;

import com.tencent.msdk.remote.api.RelationRet;

/**
 * 游戏接收登录、分享、拉起、关系链等结果的回调
 */
public interface WGPlatformObserver {
    void OnLoginNotify(LoginRet ret);

    void OnShareNotify(ShareRet ret);

    void OnWakeupNotify(WakeupRet ret);

    void OnRelationNotify(RelationRet relationRet);

    void OnLocationNotify(RelationRet relationRet);

    void OnLocationGotNotify(LocationRet locationRet);

    void OnFeedbackNotify(int flag, String desc);

    String OnCrashExtMessageNotify();

    byte[] OnCrashExtDataNotify();

    void OnAddWXCardNotify(CardRet ret);
}
