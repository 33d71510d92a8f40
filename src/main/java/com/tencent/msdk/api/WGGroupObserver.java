/*
 * Callbacks a game implements to receive group results. WeGameNotifyGame calls each of the eight
 * on the main thread with the GroupRet it was passed.
 */
package com.tencent.msdk.api;

/**
 * QQ群、微信群操作结果的回调
 */
public interface WGGroupObserver {
    void OnQueryGroupInfoNotify(GroupRet groupRet);

    void OnBindGroupNotify(GroupRet groupRet);

    void OnUnbindGroupNotify(GroupRet groupRet);

    void OnQueryQQGroupKeyNotify(GroupRet groupRet);

    void OnJoinQQGroupNotify(GroupRet groupRet);

    void OnJoinWXGroupNotify(GroupRet groupRet);

    void OnCreateWXGroupNotify(GroupRet groupRet);

    void OnQueryWXGroupStatusNotify(GroupRet groupRet);
}
