/*
 * JCE request to end a live session, carrying only the live id under tag 0; writeTo omits it when
 * null and readFrom reads it back as optional.
 */
package com.tencent.qgame.live.protocol.QGameLiveUtility;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 结束直播
 */
public final class SEndLiveReq extends JceStruct {
    /**
     * Defaults to empty, so a default instance still writes tag 0.
     */
    public String pid = "";

    public SEndLiveReq() {
    }

    public SEndLiveReq(String pid) {
        this.pid = pid;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        if (this.pid != null) {
            _os.write(this.pid, 0);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        this.pid = _is.readString(0, false);
    }
}
