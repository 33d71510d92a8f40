/*
 * Describes one bind record as a Jce struct with two longs, an int and a nick_name string at tags
 * 0 to 3. SGameInfo nests it at tag 8, and SGetBindInfoRsp uses it as the list element type in its
 * map.
 */
package com.tencent.qgame.live.protocol.QGameAnchorGame;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SGameBindInfo extends JceStruct {
    public long bind_uin = 0;
    public long bind_ts = 0;
    public int if_using = 0;
    public String nick_name = "";

    public SGameBindInfo() {
    }

    public SGameBindInfo(long bind_uin, long bind_ts, int if_using, String nick_name) {
        this.bind_uin = bind_uin;
        this.bind_ts = bind_ts;
        this.if_using = if_using;
        this.nick_name = nick_name;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        _os.write(this.bind_uin, 0);
        _os.write(this.bind_ts, 1);
        // The numeric tags 0 to 2 are always emitted; only nick_name at tag 3 is dropped, and only
        // when it is null.
        _os.write(this.if_using, 2);
        String nickName = this.nick_name;
        if (nickName != null) {
            _os.write(nickName, 3);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        this.bind_uin = _is.read(this.bind_uin, 0, false);
        this.bind_ts = _is.read(this.bind_ts, 1, false);
        this.if_using = _is.read(this.if_using, 2, false);
        this.nick_name = _is.readString(3, false);
    }
}
