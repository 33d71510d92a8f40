/*
 * One push-flow sample as a Jce struct: a pid string under tag 0 and a long flow counter under tag
 * 1. SPushFlowReportReq nests it as its own tag 0.
 */
package com.tencent.qgame.live.protocol.QGamePushFlowReport;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 一次推流的统计
 */
public final class SPushFlowReportItem extends JceStruct {
    public String pid = "";
    public long flow = 0;

    public SPushFlowReportItem() {
    }

    public SPushFlowReportItem(String pid, long flow) {
        this.pid = pid;
        this.flow = flow;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        // Skipping a null pid leaves tag 0 out of the output entirely.
        if (this.pid != null) {
            _os.write(this.pid, 0);
        }
        _os.write(this.flow, 1);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        this.pid = _is.readString(0, false);
        this.flow = _is.read(this.flow, 1, false);
    }
}
