/*
 * Jce request struct of fifteen tagged fields, tags 0 to 14. The strings pid, sid, push_url,
 * play_url, title, desciption and game_id sit at 0 to 6, and the ints resolution, code_rate,
 * terminal_type, height and width at 7 to 11. terminal_trans_buff is a string at 12, type an int
 * at 13 and bind_uin a long at 14. writeTo emits them in ascending tag order and readFrom reads
 * them in the same order, so both methods must keep an identical tag-to-field mapping for a struct
 * to round-trip.
 */
package com.tencent.qgame.live.protocol.QGameLiveUtility;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SLiveStartReq extends JceStruct {
    public long bind_uin = 0;
    public int code_rate = 0;
    public String desciption = "";
    public String game_id = "";
    public int height = 0;
    public String pid = "";
    public String play_url = "";
    public String push_url = "";
    public int resolution = 0;
    public String sid = "";
    public String terminal_trans_buff = "";
    public int terminal_type = 0;
    public String title = "";
    public int type = 0;
    public int width = 0;

    public SLiveStartReq() {
    }

    /**
     * Parameter order follows tag order, from pid at 0 through bind_uin at 14, not the field
     * declarations, which are sorted by name.
     */
    public SLiveStartReq(String pid, String sid, String push_url, String play_url, String title, String desciption, String game_id, int resolution, int code_rate, int terminal_type, int height, int width, String terminal_trans_buff, int type, long bind_uin) {
        this.pid = pid;
        this.sid = sid;
        this.push_url = push_url;
        this.play_url = play_url;
        this.title = title;
        this.desciption = desciption;
        this.game_id = game_id;
        this.resolution = resolution;
        this.code_rate = code_rate;
        this.terminal_type = terminal_type;
        this.height = height;
        this.width = width;
        this.terminal_trans_buff = terminal_trans_buff;
        this.type = type;
        this.bind_uin = bind_uin;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        String pidValue = this.pid;
        if (pidValue != null) {
            _os.write(pidValue, 0);
        }
        String sidValue = this.sid;
        if (sidValue != null) {
            _os.write(sidValue, 1);
        }
        String pushUrl = this.push_url;
        if (pushUrl != null) {
            _os.write(pushUrl, 2);
        }
        String playUrl = this.play_url;
        if (playUrl != null) {
            _os.write(playUrl, 3);
        }
        String titleValue = this.title;
        if (titleValue != null) {
            _os.write(titleValue, 4);
        }
        String description = this.desciption;
        if (description != null) {
            _os.write(description, 5);
        }
        String gameId = this.game_id;
        if (gameId != null) {
            _os.write(gameId, 6);
        }
        // The int tags 7 to 11, and later tags 13 and 14, carry primitives and are written even
        // when they hold 0; only the string tags can be left out, by setting them to null.
        _os.write(this.resolution, 7);
        _os.write(this.code_rate, 8);
        _os.write(this.terminal_type, 9);
        _os.write(this.height, 10);
        _os.write(this.width, 11);
        String terminalTransBuff = this.terminal_trans_buff;
        if (terminalTransBuff != null) {
            _os.write(terminalTransBuff, 12);
        }
        _os.write(this.type, 13);
        _os.write(this.bind_uin, 14);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        // Each string tag is read as optional (the false argument), in the same order it was
        // written.
        this.pid = _is.readString(0, false);
        this.sid = _is.readString(1, false);
        this.push_url = _is.readString(2, false);
        this.play_url = _is.readString(3, false);
        this.title = _is.readString(4, false);
        this.desciption = _is.readString(5, false);
        this.game_id = _is.readString(6, false);
        this.resolution = _is.read(this.resolution, 7, false);
        this.code_rate = _is.read(this.code_rate, 8, false);
        this.terminal_type = _is.read(this.terminal_type, 9, false);
        this.height = _is.read(this.height, 10, false);
        this.width = _is.read(this.width, 11, false);
        this.terminal_trans_buff = _is.readString(12, false);
        this.type = _is.read(this.type, 13, false);
        this.bind_uin = _is.read(this.bind_uin, 14, false);
    }
}
