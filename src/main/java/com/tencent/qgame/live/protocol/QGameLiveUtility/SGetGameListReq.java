/*
 * Jce request struct holding a single string named empty at tag 0. The field defaults to the empty
 * string, so writeTo still emits tag 0 unless the field is set to null.
 */
package com.tencent.qgame.live.protocol.QGameLiveUtility;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SGetGameListReq extends JceStruct {
    public String empty = "";

    public SGetGameListReq() {
    }

    public SGetGameListReq(String empty) {
        this.empty = empty;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        String emptyValue = this.empty;
        if (emptyValue != null) {
            _os.write(emptyValue, 0);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        this.empty = _is.readString(0, false);
    }
}
