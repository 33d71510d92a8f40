package com.tencent.qgame.component.wns.push;

/**
 * 推送（命令或消息）的分发者，在PushManager登记
 */
public interface IPushDispatcher<T> {
}
