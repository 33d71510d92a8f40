/*
 * Jce request struct with a pid string at tag 0, two game id strings at tags 1 and 2, a title at
 * tag 3 and an int type at tag 4. writeTo skips any null string and always writes type, and
 * readFrom reads the tags back in the same order.
 */
package com.tencent.qgame.live.protocol.QGameLiveUtility;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SUpdateLiveInfoReq extends JceStruct {
    public String game_id_new = "";
    public String game_id_old = "";
    public String pid = "";
    public String title = "";
    public int type = 0;

    public SUpdateLiveInfoReq() {
    }

    /**
     * Arguments follow tag order: game_id_old is tag 1 and game_id_new is tag 2, the reverse of
     * the order the fields are declared in.
     */
    public SUpdateLiveInfoReq(String pid, String game_id_old, String game_id_new, String title, int type) {
        this.pid = pid;
        this.game_id_old = game_id_old;
        this.game_id_new = game_id_new;
        this.title = title;
        this.type = type;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        String pidValue = this.pid;
        if (pidValue != null) {
            _os.write(pidValue, 0);
        }
        String gameIdOld = this.game_id_old;
        if (gameIdOld != null) {
            _os.write(gameIdOld, 1);
        }
        String gameIdNew = this.game_id_new;
        if (gameIdNew != null) {
            _os.write(gameIdNew, 2);
        }
        String titleValue = this.title;
        if (titleValue != null) {
            _os.write(titleValue, 3);
        }
        _os.write(this.type, 4);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        this.pid = _is.readString(0, false);
        this.game_id_old = _is.readString(1, false);
        this.game_id_new = _is.readString(2, false);
        this.title = _is.readString(3, false);
        this.type = _is.read(this.type, 4, false);
    }
}
