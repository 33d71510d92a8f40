/*
 * JCE request for common configuration: a model string at tag 0 and an int os code at tag 1. The
 * string is skipped when null, while the int is always written.
 */
package com.tencent.qgame.live.protocol.QGameLiveUtility;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 取通用配置：机型和系统
 */
public final class SGetCommonConfigReq extends JceStruct {
    public String model = "";
    /**
     * No values are defined in this class; zero is sent when it is left unset.
     */
    public int os = 0;

    public SGetCommonConfigReq() {
    }

    public SGetCommonConfigReq(String model, int os) {
        this.model = model;
        this.os = os;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        if (this.model != null) {
            _os.write(this.model, 0);
        }
        _os.write(this.os, 1);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        this.model = _is.readString(0, false);
        this.os = _is.read(this.os, 1, false);
    }
}
