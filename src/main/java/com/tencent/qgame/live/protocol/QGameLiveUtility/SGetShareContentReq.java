/*
 * JCE request for share content, carrying only the game id at tag 0; writeTo skips a null id and
 * readFrom reads the tag as optional.
 */
package com.tencent.qgame.live.protocol.QGameLiveUtility;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 取分享内容
 */
public final class SGetShareContentReq extends JceStruct {
    /**
     * Empty by default, so a default request still writes tag 0 with an empty string.
     */
    public String game_id = "";

    public SGetShareContentReq() {
    }

    public SGetShareContentReq(String game_id) {
        this.game_id = game_id;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        if (this.game_id != null) {
            _os.write(this.game_id, 0);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        this.game_id = _is.readString(0, false);
    }
}
