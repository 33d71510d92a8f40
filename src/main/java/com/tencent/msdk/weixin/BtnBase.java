package com.tencent.msdk.weixin;

/**
 * 微信游戏中心消息上按钮的基类
 */
public class BtnBase {
}
