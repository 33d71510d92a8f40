/*
 * JCE element type for one danmaku, with the nickname at tag 0 and the text at tag 1. writeTo
 * omits null strings and readFrom reads both tags with the required flag off; SGetLatestDanmakuRsp
 * uses it as its list element.
 */
package com.tencent.qgame.live.protocol.QGameLiveUtility;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 一条弹幕：发送者昵称和内容
 */
public final class SDanmaku extends JceStruct {
    public String nick = "";
    public String msg = "";

    /**
     * SGetLatestDanmakuRsp uses this no-arg constructor to build its template element.
     */
    public SDanmaku() {
    }

    public SDanmaku(String nick, String msg) {
        this.nick = nick;
        this.msg = msg;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        if (this.nick != null) {
            _os.write(this.nick, 0);
        }
        if (this.msg != null) {
            _os.write(this.msg, 1);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        this.nick = _is.readString(0, false);
        this.msg = _is.readString(1, false);
    }
}
