package com.tencent.qgame.component.wns.push;

/**
 * 一条推送命令
 */
public class PushCommand {
}
