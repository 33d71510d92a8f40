/*
 * JCE request for a live cover: the game id is a long at tag 0 and is always written, while the
 * anchor id is a string at tag 1 and is skipped when null.
 */
package com.tencent.qgame.live.protocol.QGameLiveUtility;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 取直播封面
 */
public final class SGetShowCoverReq extends JceStruct {
    /**
     * Numeric here, whereas the other requests carry the game id as a string, so callers holding a
     * string id must convert it first.
     */
    public long game_id = 0;
    public String anchor_id = "";

    public SGetShowCoverReq() {
    }

    public SGetShowCoverReq(long game_id, String anchor_id) {
        this.game_id = game_id;
        this.anchor_id = anchor_id;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        _os.write(this.game_id, 0);
        if (this.anchor_id != null) {
            _os.write(this.anchor_id, 1);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        this.game_id = _is.read(this.game_id, 0, false);
        this.anchor_id = _is.readString(1, false);
    }
}
