// Stand-in for the notice statistics reporter: no statistics server here; each event is only logged.
package com.tencent.msdk.stat;

import android.util.Log;

public class ReportEvent {
	public static void ReportNoticeEvent(eEVENT_TYPE type, String noticeId) {
		Log.d("ReportEvent", type + " " + noticeId);
	}
}
