/*
 * Jce reply carrying a single int result code under tag 0.
 */
package com.tencent.qgame.live.protocol.QGameLiveUtility;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 只带结果码的回包
 */
public final class SRetRsp extends JceStruct {
    public int ret = 0;

    public SRetRsp() {
    }

    public SRetRsp(int ret) {
        this.ret = ret;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        _os.write(this.ret, 0);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        // If tag 0 is absent, the current ret is kept; for a fresh object that value is 0.
        this.ret = _is.read(this.ret, 0, false);
    }
}
