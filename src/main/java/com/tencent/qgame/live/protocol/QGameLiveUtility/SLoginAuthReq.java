/*
 * Empty Jce request body: writeTo writes nothing and readFrom reads nothing, so an instance
 * serialises to zero fields on the wire.
 */
package com.tencent.qgame.live.protocol.QGameLiveUtility;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 登录鉴权（账号在会话数据里）
 */
public final class SLoginAuthReq extends JceStruct {

    public SLoginAuthReq() {
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
    }
}
