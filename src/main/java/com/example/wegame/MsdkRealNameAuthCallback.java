/*
 * Logs each real-name auth result through Logger.d and sends the same result, after a fixed label,
 * to MsdkCallback.sendResult.
 */
package com.example.wegame;

import com.tencent.msdk.api.RealNameAuthRet;
import com.tencent.msdk.api.WGRealNameAuthObserver;
import com.tencent.msdk.tools.Logger;

/**
 * 实名认证结果的回调：记日志并广播给界面
 */
class MsdkRealNameAuthCallback implements WGRealNameAuthObserver {

	@Override
	public void OnRealNameAuthNotify(RealNameAuthRet authRet) {
		Logger.d("OnRealNameAuthNotify " + authRet);
		MsdkCallback.sendResult("实名认证结果: " + authRet);
	}
}
