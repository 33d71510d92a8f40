package com.tencent.qgame.live.data.model;

/**
 * 用户配置（Gson对象，存于偏好设置"sdk_user_config"+游戏id）
 */
public class UserConfig {
}
