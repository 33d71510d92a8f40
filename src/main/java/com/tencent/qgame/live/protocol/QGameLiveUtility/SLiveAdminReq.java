/*
 * JCE request with a uid, the uid that gains or loses room-admin rights, and the operation, at
 * tags 0, 1 and 2. All three are primitives and so are always written.
 */
package com.tencent.qgame.live.protocol.QGameLiveUtility;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 设置或取消房管（op：1 设置，2 取消）
 */
public final class SLiveAdminReq extends JceStruct {
    public long uid = 0;
    public long admin_uid = 0;
    /**
     * Sent as given; values other than 1 and 2 are not rejected here.
     */
    public int op = 0;

    public SLiveAdminReq() {
    }

    public SLiveAdminReq(long uid, long admin_uid, int op) {
        this.uid = uid;
        this.admin_uid = admin_uid;
        this.op = op;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        _os.write(this.uid, 0);
        _os.write(this.admin_uid, 1);
        _os.write(this.op, 2);
    }

    /**
     * Each read passes the current field as its default with required off, so an absent tag leaves
     * the field unchanged.
     */
    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        this.uid = _is.read(this.uid, 0, false);
        this.admin_uid = _is.read(this.admin_uid, 1, false);
        this.op = _is.read(this.op, 2, false);
    }
}
