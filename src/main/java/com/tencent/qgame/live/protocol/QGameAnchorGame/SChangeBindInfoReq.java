/*
 * Jce request struct that sends a game_id string at tag 0, a long bind_uin at tag 1 and a pid
 * string at tag 2. readFrom decodes those tags in the same ascending order.
 */
package com.tencent.qgame.live.protocol.QGameAnchorGame;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SChangeBindInfoReq extends JceStruct {
    public long bind_uin = 0;
    public String game_id = "";
    public String pid = "";

    public SChangeBindInfoReq() {
    }

    public SChangeBindInfoReq(String game_id, long bind_uin, String pid) {
        this.game_id = game_id;
        this.bind_uin = bind_uin;
        this.pid = pid;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        String gameId = this.game_id;
        if (gameId != null) {
            _os.write(gameId, 0);
        }
        // Primitive fields have no null check, so tag 1 is always present, even when bind_uin
        // still holds its default 0.
        _os.write(this.bind_uin, 1);
        String pidValue = this.pid;
        if (pidValue != null) {
            _os.write(pidValue, 2);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        this.game_id = _is.readString(0, false);
        this.bind_uin = _is.read(this.bind_uin, 1, false);
        this.pid = _is.readString(2, false);
    }
}
