/*
 * JCE reply with the encoder configuration string at tag 0, omitted from output when null and read
 * back with the required flag false.
 */
package com.tencent.qgame.live.protocol.QGameLiveUtility;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 编码配置（json）
 */
public final class SGetModelConfigRsp extends JceStruct {
    /**
     * Holds raw text; nothing here validates or parses it.
     */
    public String config = "";

    public SGetModelConfigRsp() {
    }

    public SGetModelConfigRsp(String config) {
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
