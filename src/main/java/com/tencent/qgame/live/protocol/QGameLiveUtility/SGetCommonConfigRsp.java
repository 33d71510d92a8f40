/*
 * JCE reply carrying one configuration string at tag 0, written only when non-null and read back
 * with the required flag false; parsing the text is left to callers.
 */
package com.tencent.qgame.live.protocol.QGameLiveUtility;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 通用配置（json）
 */
public final class SGetCommonConfigRsp extends JceStruct {
    /**
     * Defaults to empty rather than null, so writeTo emits tag 0 unless a null is assigned.
     */
    public String config = "";

    public SGetCommonConfigRsp() {
    }

    public SGetCommonConfigRsp(String config) {
        this.config = config;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        if (this.config != null) {
            _os.write(this.config, 0);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        this.config = _is.readString(0, false);
    }
}
