/*
 * Jce request that wraps one SPushFlowReportItem as a nested struct under tag 0, together with a
 * type under tag 1 and wid under tag 2.
 */
package com.tencent.qgame.live.protocol.QGamePushFlowReport;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 推流统计上报
 */
public final class SPushFlowReportReq extends JceStruct {
    /**
     * Static template shared by every instance and handed to the stream as the struct type to read
     * for tag 0.
     */
    static SPushFlowReportItem cache_item = new SPushFlowReportItem();
    public SPushFlowReportItem item = null;
    public int type = 0;
    public long wid = 0;

    public SPushFlowReportReq() {
    }

    public SPushFlowReportReq(SPushFlowReportItem item, int type, long wid) {
        this.item = item;
        this.type = type;
        this.wid = wid;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        // A null item is left out, so tag 0 is absent on the wire while type and wid are still
        // written.
        if (this.item != null) {
            _os.write(this.item, 0);
        }
        _os.write(this.type, 1);
        _os.write(this.wid, 2);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        this.item = (SPushFlowReportItem) _is.read(cache_item, 0, false);
        this.type = _is.read(this.type, 1, false);
        this.wid = _is.read(this.wid, 2, false);
    }
}
