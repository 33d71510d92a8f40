/*
 * JCE-serialized request to start a live session: writeTo emits title, notice, game id and
 * duration under tags 0 to 3, and readFrom reads the same tags back. The tag numbers therefore
 * form the wire contract with the server.
 */
package com.tencent.qgame.live.protocol.QGameLiveUtility;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 申请直播：标题、公告、游戏和预计时长（秒）
 */
public final class SApplyLiveReq extends JceStruct {
    /**
     * The string fields default to empty, so a freshly built request writes every tag; a null
     * assigned later is skipped by writeTo.
     */
    public String title = "";
    public String notify = "";
    public String game_id = "";
    public int expect_duration = 0;

    public SApplyLiveReq() {
    }

    public SApplyLiveReq(String title, String notify, String game_id, int expect_duration) {
        this.title = title;
        this.notify = notify;
        this.game_id = game_id;
        this.expect_duration = expect_duration;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        if (this.title != null) {
            _os.write(this.title, 0);
        }
        if (this.notify != null) {
            _os.write(this.notify, 1);
        }
        if (this.game_id != null) {
            _os.write(this.game_id, 2);
        }
        _os.write(this.expect_duration, 3);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        this.title = _is.readString(0, false);
        this.notify = _is.readString(1, false);
        this.game_id = _is.readString(2, false);
        // Reads tag 3 as optional (false), handing in the current value as its default.
        this.expect_duration = _is.read(this.expect_duration, 3, false);
    }
}
