/*
 * Reports webview open and close events from MSDK as text through MsdkCallback.sendResult.
 */
package com.example.wegame;

import com.tencent.msdk.api.WGWebviewObserver;
import com.tencent.msdk.api.WebviewRet;
import com.tencent.msdk.tools.Logger;

class MsdkWebviewCallback implements WGWebviewObserver {

	/**
	 * 浏览器打开与关闭事件的回调
	 */
	@Override
	public void OnWebviewNotify(WebviewRet wr) {

		Logger.d("MsdkCallback " + wr.toString());

		// Only flag 0 and 6001 produce a result. Any other flag is logged above and then ignored.
		switch (wr.flag) {
		case 0: // 浏览器打开
			MsdkCallback.sendResult("收到浏览器打开事件");

			break;
		case 6001: // 浏览器关闭
			MsdkCallback.sendResult("收到浏览器关闭事件");

			break;
		}
	}
}
