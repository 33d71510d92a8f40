/*
 * Jce body of the renewal reply, pairing the pid with the granted duration under tags 0 and 1. Its
 * layout matches SRenewLiveReq tag for tag.
 */
package com.tencent.qgame.live.protocol.QGameLiveUtility;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 直播续约的结果：续约后的时长（秒）
 */
public final class SRenewLiveRsp extends JceStruct {
    public String pid = "";
    public int duration = 0;

    public SRenewLiveRsp() {
    }

    public SRenewLiveRsp(String pid, int duration) {
        this.pid = pid;
        this.duration = duration;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        // A null pid is skipped rather than written, which leaves tag 0 absent.
        if (this.pid != null) {
            _os.write(this.pid, 0);
        }
        _os.write(this.duration, 1);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        this.pid = _is.readString(0, false);
        this.duration = _is.read(this.duration, 1, false);
    }
}
