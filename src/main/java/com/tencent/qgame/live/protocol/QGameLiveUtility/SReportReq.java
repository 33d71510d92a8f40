/*
 * Jce request struct carrying a list of strings at tag 0. writeTo writes the list only when it is
 * non-null. readFrom decodes it with the static cache_report list, whose one empty-string entry
 * tells the reader the element type.
 */
package com.tencent.qgame.live.protocol.QGameLiveUtility;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class SReportReq extends JceStruct {
    static ArrayList<String> cache_report = new ArrayList<>();
    public ArrayList<String> report = null;

    static {
        String entry = "";
        cache_report.add(entry);
    }

    public SReportReq() {
    }

    public SReportReq(ArrayList<String> report) {
        this.report = report;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        ArrayList<String> reportList = this.report;
        if (reportList != null) {
            _os.write(reportList, 0);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        this.report = (ArrayList) _is.read(cache_report, 0, false);
    }
}
