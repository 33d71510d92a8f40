/*
 * Jce response struct with a single int at tag 0, written by writeTo and read back by readFrom. An
 * instance built with the no-arg constructor encodes 0.
 */
package com.tencent.qgame.live.protocol.QGameAnchorGame;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SChangeBindInfoRsp extends JceStruct {
    public int empty = 0;

    public SChangeBindInfoRsp() {
    }

    public SChangeBindInfoRsp(int empty) {
        this.empty = empty;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        _os.write(this.empty, 0);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        this.empty = _is.read(this.empty, 0, false);
    }
}
