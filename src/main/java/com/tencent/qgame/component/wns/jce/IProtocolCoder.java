/*
 * Lets each protocol coder claim command prefixes, encode a request into a UniPacket while
 * reporting success as a boolean, and decode a response into the requested class.
 */
package com.tencent.qgame.component.wns.jce;

import com.qq.jce.wup.TafUniPacket;
import com.qq.jce.wup.UniPacket;
import com.tencent.qgame.component.wns.FromServiceMsg;
import com.tencent.qgame.component.wns.ToServiceMsg;

/**
 * 协议解析器：把请求编码进UniPacket，把回包解码成指定类型；按命令头（第一个点之前）选用
 */
public interface IProtocolCoder {
    boolean encodeReqMsg(ToServiceMsg req, UniPacket client);

    <T> T decodeRespMsg(FromServiceMsg msg, TafUniPacket client, Class<T> responseCls);

    String[] getCmdHeaderPrefix();
}
