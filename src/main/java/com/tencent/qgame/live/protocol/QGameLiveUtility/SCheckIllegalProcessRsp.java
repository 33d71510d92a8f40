/*
 * Jce response struct with two ints at tags 0 and 1, a tips string at tag 2 and a list of strings
 * at tag 3. The ints are always written; tips and illegal_name are written only when non-null.
 * readFrom uses the static cache_illegal_name sample, one empty string, to tell the reader that
 * the list holds strings.
 */
package com.tencent.qgame.live.protocol.QGameLiveUtility;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class SCheckIllegalProcessRsp extends JceStruct {
    /**
     * Static and shared by all instances; the static block below fills it once.
     */
    static ArrayList<String> cache_illegal_name = new ArrayList<>();
    public int action_id = 0;
    public int check_gap = 0;
    public ArrayList<String> illegal_name = null;
    public String tips = "";

    static {
        String entry = "";
        cache_illegal_name.add(entry);
    }

    public SCheckIllegalProcessRsp() {
    }

    /**
     * Constructor order matches the tags: action_id is 0, check_gap 1, tips 2 and illegal_name 3.
     */
    public SCheckIllegalProcessRsp(int action_id, int check_gap, String tips, ArrayList<String> illegal_name) {
        this.action_id = action_id;
        this.check_gap = check_gap;
        this.tips = tips;
        this.illegal_name = illegal_name;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        _os.write(this.action_id, 0);
        _os.write(this.check_gap, 1);
        String tipsValue = this.tips;
        if (tipsValue != null) {
            _os.write(tipsValue, 2);
        }
        ArrayList<String> illegalName = this.illegal_name;
        if (illegalName != null) {
            _os.write(illegalName, 3);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        this.action_id = _is.read(this.action_id, 0, false);
        this.check_gap = _is.read(this.check_gap, 1, false);
        this.tips = _is.readString(2, false);
        this.illegal_name = (ArrayList) _is.read(cache_illegal_name, 3, false);
    }
}
