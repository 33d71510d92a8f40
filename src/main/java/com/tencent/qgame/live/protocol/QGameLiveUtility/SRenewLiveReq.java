/*
 * Jce body asking to extend a live session. pid goes under tag 0 and expect_duration under tag 1,
 * and readFrom mirrors those tags with both fields optional.
 */
package com.tencent.qgame.live.protocol.QGameLiveUtility;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 直播续约
 */
public final class SRenewLiveReq extends JceStruct {
    public String pid = "";
    public int expect_duration = 0;

    public SRenewLiveReq() {
    }

    public SRenewLiveReq(String pid, int expect_duration) {
        this.pid = pid;
        this.expect_duration = expect_duration;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        // pid is written only when it is non-null, so a null pid means tag 0 does not appear on
        // the wire at all.
        if (this.pid != null) {
            _os.write(this.pid, 0);
        }
        _os.write(this.expect_duration, 1);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        this.pid = _is.readString(0, false);
        this.expect_duration = _is.read(this.expect_duration, 1, false);
    }
}
