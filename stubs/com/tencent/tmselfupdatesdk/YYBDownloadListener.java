// Stand-in for the app-store self-update SDK's store-app download listener.
package com.tencent.tmselfupdatesdk;

public interface YYBDownloadListener {
	void onDownloadYYBProgressChanged(String url, long recvDataLen, long totalDataLen);

	void onDownloadYYBStateChanged(String url, int state, int errorCode, String detail);

	void onCheckDownloadYYBState(String url, int state, long receiveDataLen, long totalDataLen);
}
