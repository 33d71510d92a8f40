/*
 * Holds a long bind_uin and a nick_name string as a Jce struct. writeTo encodes them as tags 0 and
 * 1, and readFrom decodes the same tags.
 */
package com.tencent.qgame.live.protocol.QGameAnchorGame;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SBindGameRsp extends JceStruct {
    public long bind_uin = 0;
    public String nick_name = "";

    public SBindGameRsp() {
    }

    public SBindGameRsp(long bind_uin, String nick_name) {
        this.bind_uin = bind_uin;
        this.nick_name = nick_name;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        // The long is always written, but a null nick_name is skipped, so tag 1 is then absent
        // from the stream.
        _os.write(this.bind_uin, 0);
        String nickName = this.nick_name;
        if (nickName != null) {
            _os.write(nickName, 1);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        this.bind_uin = _is.read(this.bind_uin, 0, false);
        this.nick_name = _is.readString(1, false);
    }
}
