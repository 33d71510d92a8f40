package com.tencent.msdk.weixin;

/**
 * 发到微信游戏中心的消息内容的基类
 */
public class MsgBase {
}
