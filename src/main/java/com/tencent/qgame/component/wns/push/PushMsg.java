package com.tencent.qgame.component.wns.push;

/**
 * 一条推送消息
 */
public class PushMsg {
}
