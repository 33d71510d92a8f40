/*
 * Jce response struct that pairs a configure string at tag 0 with an int version at tag 1.
 * SGetBarrageConfReq uses the same layout, with section in place of configure.
 */
package com.tencent.qgame.live.protocol.QGameLiveUtility;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SGetBarrageConfRsp extends JceStruct {
    public String configure = "";
    public int version = 0;

    public SGetBarrageConfRsp() {
    }

    public SGetBarrageConfRsp(String configure, int version) {
        this.configure = configure;
        this.version = version;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        String configureValue = this.configure;
        if (configureValue != null) {
            _os.write(configureValue, 0);
        }
        // version is always written, so a default instance still encodes tag 1 with the value 0.
        _os.write(this.version, 1);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        this.configure = _is.readString(0, false);
        this.version = _is.read(this.version, 1, false);
    }
}
