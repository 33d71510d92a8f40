/*
 * Request body for silencing a user, serialised with Jce. writeTo emits the five fields under tags
 * 0 to 4 in declaration order, and readFrom reads the same tags back as optional fields.
 */
package com.tencent.qgame.live.protocol.QGameLiveUtility;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 禁言用户
 */
public final class SLiveSilenceReq extends JceStruct {
    public long uid = 0;
    public int type = 0;
    public String info = "";
    public long silence_uid = 0;
    public long silence_uin = 0;

    public SLiveSilenceReq() {
    }

    public SLiveSilenceReq(long uid, int type, String info, long silence_uid, long silence_uin) {
        this.uid = uid;
        this.type = type;
        this.info = info;
        this.silence_uid = silence_uid;
        this.silence_uin = silence_uin;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        _os.write(this.uid, 0);
        _os.write(this.type, 1);
        // A null info is left out rather than written, so tag 2 is simply absent from the output.
        if (this.info != null) {
            _os.write(this.info, 2);
        }
        _os.write(this.silence_uid, 3);
        _os.write(this.silence_uin, 4);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        // Each read passes the field's current value as the fallback for a missing tag; for a
        // freshly built object that fallback is the zero default.
        this.uid = _is.read(this.uid, 0, false);
        this.type = _is.read(this.type, 1, false);
        this.info = _is.readString(2, false);
        this.silence_uid = _is.read(this.silence_uid, 3, false);
        this.silence_uin = _is.read(this.silence_uin, 4, false);
    }
}
