/*
 * Sends a report over HTTP through the wns client. The strings are wrapped in an SReportReq under
 * the report command with the wns manager's HTTP timeout, and the outcome is only logged.
 */
package com.tencent.qgame.live.startup.director;

import com.tencent.qgame.component.wns.ToServiceMsg;
import com.tencent.qgame.component.wns.WnsClient;
import com.tencent.qgame.component.wns.WnsManager;
import com.tencent.qgame.live.data.repository.GetLiveRepositoryImpl;
import com.tencent.qgame.live.presentation.LiveDataManager;
import com.tencent.qgame.live.protocol.QGameLiveUtility.SReportReq;
import com.tencent.qgame.live.protocol.QGameLiveUtility.SReportRsp;
import com.tencent.qgame.live.util.LiveLog;

import java.util.ArrayList;

import rx.Subscriber;

/**
 * 直播上报：wns上报失败时，cgiReport通过https（CGI地址）再发一次
 */
public class LiveReport {
    private static final String TAG = "LiveReport";

    public void cgiReport(ArrayList<String> reportValues) {
        LiveDataManager.getInstance().getVolleyRequestQueue();
        ToServiceMsg msg = ToServiceMsg.newBuilder().setCmd(GetLiveRepositoryImpl.CMD_REPORT)
                .setTimeout(WnsManager.getInstance().getHttpTimeOut()).build();
        msg.setRequestPacket(new SReportReq(reportValues));
        // The subscriber ignores the decoded SReportRsp. Completion is logged at debug level and
        // errors at error level, and nothing here retries a failed report.
        WnsClient.getInstance().sendRequestByHttp(msg, SReportRsp.class, true).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
                LiveLog.d(TAG, "cgiReport...onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                LiveLog.e(TAG, "cgiReport...error=", e.getMessage());
            }

            @Override
            public void onNext(Object o) {
            }
        });
    }
}
