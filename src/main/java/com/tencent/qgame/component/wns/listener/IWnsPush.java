package com.tencent.qgame.component.wns.listener;

/**
 * wns推送的回调
 */
public interface IWnsPush {
}
