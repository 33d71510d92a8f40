/*
 * Carries a game id, an openid and an access token as a Jce request struct. writeTo encodes them
 * as string tags 0, 1 and 2, and readFrom decodes the same tags back into the fields, so the two
 * methods must keep the same tag-to-field mapping.
 */
package com.tencent.qgame.live.protocol.QGameAnchorGame;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SBindGameReq extends JceStruct {
    public String access_token = "";
    public String game_id = "";
    public String openid = "";

    public SBindGameReq() {
    }

    /**
     * Arguments follow tag order (game_id, openid, access_token), not the order the fields are
     * declared in.
     */
    public SBindGameReq(String game_id, String openid, String access_token) {
        this.game_id = game_id;
        this.openid = openid;
        this.access_token = access_token;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        String gameId = this.game_id;
        if (gameId != null) {
            _os.write(gameId, 0);
        }
        String openId = this.openid;
        if (openId != null) {
            _os.write(openId, 1);
        }
        String accessToken = this.access_token;
        if (accessToken != null) {
            _os.write(accessToken, 2);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        this.game_id = _is.readString(0, false);
        this.openid = _is.readString(1, false);
        this.access_token = _is.readString(2, false);
    }
}
