/*
 * Jce request struct with a section string at tag 0 and an int version at tag 1. writeTo omits
 * section when it is null but always writes version, and readFrom reads both tags back.
 */
package com.tencent.qgame.live.protocol.QGameLiveUtility;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SGetBarrageConfReq extends JceStruct {
    public String section = "";
    public int version = 0;

    public SGetBarrageConfReq() {
    }

    /**
     * SGetBarrageConfRsp uses the same tag 1 for its version int.
     */
    public SGetBarrageConfReq(String section, int version) {
        this.section = section;
        this.version = version;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        String sectionValue = this.section;
        if (sectionValue != null) {
            _os.write(sectionValue, 0);
        }
        _os.write(this.version, 1);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        this.section = _is.readString(0, false);
        this.version = _is.read(this.version, 1, false);
    }
}
