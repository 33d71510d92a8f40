/*
 * Jce body of the login-auth reply. It carries uid under tag 0 and nick_name under tag 1, and both
 * are read back as optional fields.
 */
package com.tencent.qgame.live.protocol.QGameLiveUtility;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 登录鉴权的结果：用户id和昵称
 */
public final class SLoginAuthRsp extends JceStruct {
    public long uid = 0;
    public String nick_name = "";

    public SLoginAuthRsp() {
    }

    public SLoginAuthRsp(long uid, String nick_name) {
        this.uid = uid;
        this.nick_name = nick_name;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        _os.write(this.uid, 0);
        // A null nick_name is skipped, so tag 1 is absent from the output rather than holding an
        // empty string.
        if (this.nick_name != null) {
            _os.write(this.nick_name, 1);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        // The current uid is the fallback when tag 0 is missing, so a reply without it keeps the
        // prior value.
        this.uid = _is.read(this.uid, 0, false);
        this.nick_name = _is.readString(1, false);
    }
}
