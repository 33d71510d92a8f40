/*
 * Jce request struct carrying just a game_id string at tag 0. writeTo omits the tag when game_id
 * is null, and readFrom fills the field from tag 0.
 */
package com.tencent.qgame.live.protocol.QGameAnchorGame;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SGetBindInfoReq extends JceStruct {
    public String game_id = "";

    public SGetBindInfoReq() {
    }

    public SGetBindInfoReq(String game_id) {
        this.game_id = game_id;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        String gameId = this.game_id;
        if (gameId != null) {
            _os.write(gameId, 0);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        this.game_id = _is.readString(0, false);
    }
}
