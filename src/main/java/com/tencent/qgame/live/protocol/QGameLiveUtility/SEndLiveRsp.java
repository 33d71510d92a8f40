/*
 * JCE reply to an end-live request with a single result string at tag 0, written only when
 * non-null and read with the required flag false.
 */
package com.tencent.qgame.live.protocol.QGameLiveUtility;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 结束直播的结果
 */
public final class SEndLiveRsp extends JceStruct {
    /**
     * Free-form text; this class places no format on it.
     */
    public String result = "";

    public SEndLiveRsp() {
    }

    public SEndLiveRsp(String result) {
        this.result = result;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        if (this.result != null) {
            _os.write(this.result, 0);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        this.result = _is.readString(0, false);
    }
}
