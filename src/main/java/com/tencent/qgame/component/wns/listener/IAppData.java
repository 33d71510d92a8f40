/*
 * Supplies session bytes, per-command app info and the WNS command for each command.
 */
package com.tencent.qgame.component.wns.listener;

import com.qq.taf.jce.JceStruct;

/**
 * 业务提供给网络层的数据：登录会话、应用信息和每个命令走的wns命令字
 */
public interface IAppData {
    byte[] getUidSession();

    JceStruct getAppInfo(String cmd);

    String getWnsCmd(String cmd);
}
