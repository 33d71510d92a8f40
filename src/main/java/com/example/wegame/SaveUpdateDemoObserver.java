/*
 * Both progress callbacks, for the app and for YYB, feed the same
 * MsdkCallback.updateProgressDialog. The check callback and both state callbacks each build one
 * text line, log it with Logger.d and send it through MsdkCallback.sendResult.
 */
package com.example.wegame;

import com.tencent.msdk.myapp.autoupdate.WGSaveUpdateObserver;
import com.tencent.msdk.tools.Logger;

/**
 * 省流量更新的回调：进度更新进度框，其余结果记日志并广播给界面
 */
class SaveUpdateDemoObserver implements WGSaveUpdateObserver {

	@Override
	public void OnCheckNeedUpdateInfo(long newApkSize, String newFeature, long patchSize, int status, String updateDownloadUrl, int updateMethod) {
		// The line names every argument, e.g. status 0 and newApkSize 1024 start
		// "OnCheckNeedUpdateInfo status: 0, newApkSize: 1024".
		String result = "OnCheckNeedUpdateInfo status: " + status + ", newApkSize: " + newApkSize + ", patchSize: " + patchSize
				+ ", updateMethod: " + updateMethod + ", newFeature: " + newFeature + ", url: " + updateDownloadUrl;
		Logger.d(result);
		MsdkCallback.sendResult(result);
	}

	@Override
	public void OnDownloadAppProgressChanged(long receiveDataLen, long totalDataLen) {
		MsdkCallback.updateProgressDialog(receiveDataLen, totalDataLen);
	}

	@Override
	public void OnDownloadAppStateChanged(int state, int errorCode, String errorMsg) {
		String result = "OnDownloadAppStateChanged state: " + state + ", errorCode: " + errorCode + ", errorMsg: " + errorMsg;
		Logger.d(result);
		MsdkCallback.sendResult(result);
	}

	@Override
	public void OnDownloadYYBProgressChanged(String url, long receiveDataLen, long totalDataLen) {
		MsdkCallback.updateProgressDialog(receiveDataLen, totalDataLen);
	}

	@Override
	public void OnDownloadYYBStateChanged(String url, int state, int errorCode, String errorMsg) {
		String result = "OnDownloadYYBStateChanged state: " + state + ", errorCode: " + errorCode + ", errorMsg: " + errorMsg;
		Logger.d(result);
		MsdkCallback.sendResult(result);
	}
}
