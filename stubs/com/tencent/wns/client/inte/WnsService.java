// Stand-in for the WNS SDK's service interface.
package com.tencent.wns.client.inte;

import android.app.Application;

import java.io.IOException;

/**
 * Service contract covering init and start, identity and binding, and request transport.
 */
public interface WnsService {
	void initAndStartWns(Application application, WnsAppInfo appInfo);

	void initWnsWithAppInfo(int appId, String appVersion, String channelId, boolean debug, int whichDns);

	void startWnsService();

	boolean isStarted();

	long getWid();

	String getBoundUid();

	void bind(String uid, IWnsCallback.WnsBindCallback callback);

	void unbind(String uid, IWnsCallback.WnsUnbindCallback callback);

	void sendRequest(String wnsCmd, int timeoutMs, byte[] buffer, IWnsCallback.WnsTransferCallback callback);

	WnsAsyncHttpRequest createWnsAsyncHttpRequest(int method, String url) throws IOException;
}
