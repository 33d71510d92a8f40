/*
 * Jce request struct listing process names at tag 0, together with a game_id at tag 1 and a pid at
 * tag 2. writeTo skips any null field. readFrom decodes the list through the static
 * cache_process_names template, whose single empty-string entry marks the element type as String.
 */
package com.tencent.qgame.live.protocol.QGameLiveUtility;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class SCheckIllegalProcessReq extends JceStruct {
    /**
     * A single list shared by all instances; readFrom passes it to the reader as the type sample
     * for tag 0.
     */
    static ArrayList<String> cache_process_names = new ArrayList<>();
    public String game_id = "";
    public String pid = "";
    public ArrayList<String> process_names = null;

    static {
        String entry = "";
        cache_process_names.add(entry);
    }

    public SCheckIllegalProcessReq() {
    }

    /**
     * The list argument comes first because it owns tag 0. process_names defaults to null, so a
     * no-arg instance omits tag 0 entirely.
     */
    public SCheckIllegalProcessReq(ArrayList<String> process_names, String game_id, String pid) {
        this.process_names = process_names;
        this.game_id = game_id;
        this.pid = pid;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        ArrayList<String> processNames = this.process_names;
        if (processNames != null) {
            _os.write(processNames, 0);
        }
        String gameId = this.game_id;
        if (gameId != null) {
            _os.write(gameId, 1);
        }
        String pidValue = this.pid;
        if (pidValue != null) {
            _os.write(pidValue, 2);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        this.process_names = (ArrayList) _is.read(cache_process_names, 0, false);
        this.game_id = _is.readString(1, false);
        this.pid = _is.readString(2, false);
    }
}
