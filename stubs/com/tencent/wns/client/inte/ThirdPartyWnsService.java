// Stand-in for the WNS SDK's transport service. A request buffer is POSTed to
// <server>/wns/<wnsCmd> on a worker thread within the timeout: HTTP 200 gives wns code 0 and the
// body, any other answer or an I/O failure a non-zero code and no buffer. <server> is the
// "wns.server" system property, or else the local server stand-in, started on 127.0.0.1 on first use.
package com.tencent.wns.client.inte;

import android.app.Application;

import com.tencent.wns.server.LocalWnsServer;
import com.tencent.wns.service.WnsGlobal;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

class ThirdPartyWnsService implements WnsService {
	private static final int ERR_IO = -1;
	private boolean started;
	private long wid;
	private String boundUid;
	private LocalWnsServer localServer;

	public synchronized void initAndStartWns(Application application, WnsAppInfo appInfo) {
		initWnsWithAppInfo(appInfo.appId, appInfo.appVersion, appInfo.channelId, false, appInfo.whichDns);
		startWnsService();
	}

	public synchronized void initWnsWithAppInfo(int appId, String appVersion, String channelId, boolean debug, int whichDns) {
		WnsGlobal.setAppQua("V1_AND_" + appId + "_" + appVersion + "_" + channelId);
	}

	public synchronized void startWnsService() {
		started = true;
	}

	public synchronized boolean isStarted() {
		return started;
	}

	public synchronized long getWid() {
		if (wid <= 0) {
			wid = 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
		}
		return wid;
	}

	public synchronized String getBoundUid() {
		return boundUid;
	}

	public void bind(String uid, IWnsCallback.WnsBindCallback callback) {
		synchronized (this) {
			boundUid = uid;
		}
		callback.onBindFinished(new Result(uid == null ? ERR_IO : 0, null));
	}

	public void unbind(String uid, IWnsCallback.WnsUnbindCallback callback) {
		synchronized (this) {
			if (uid != null && uid.equals(boundUid)) {
				boundUid = null;
			}
		}
		callback.onUnbindFinished(new Result(0, null));
	}

	/** The server base address: the wns.server property, else the local stand-in. */
	synchronized String server() throws IOException {
		String configured = System.getProperty("wns.server");
		if (configured != null && configured.length() > 0) {
			return configured;
		}
		if (localServer == null) {
			localServer = LocalWnsServer.start(0);
		}
		return localServer.getUrl();
	}

	public void sendRequest(final String wnsCmd, final int timeoutMs, final byte[] buffer, final IWnsCallback.WnsTransferCallback callback) {
		new Thread(new Runnable() {
			public void run() {
				Result result;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(server() + "/wns/" + wnsCmd).openConnection();
					conn.setConnectTimeout(timeoutMs);
					conn.setReadTimeout(timeoutMs);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					OutputStream os = conn.getOutputStream();
					os.write(buffer);
					os.close();
					int code = conn.getResponseCode();
					result = code == 200 ? new Result(0, WnsAsyncHttpRequest.read(conn.getInputStream())) : new Result(code, null);
				} catch (IOException e) {
					result = new Result(ERR_IO, null);
				}
				callback.onTransferFinished(result);
			}
		}).start();
	}

	public WnsAsyncHttpRequest createWnsAsyncHttpRequest(int method, String url) throws IOException {
		return new WnsAsyncHttpRequest(method, url);
	}

	private static class Result implements IWnsResult.IWnsTransferResult, IWnsResult.IWnsBindResult, IWnsResult.IWnsUnbindResult {
		private final int code;
		private final byte[] buffer;

		Result(int code, byte[] buffer) {
			this.code = code;
			this.buffer = buffer;
		}

		public int getWnsCode() {
			return code;
		}

		public byte[] getBusiBuffer() {
			return buffer;
		}
	}
}
