// Stand-in for the WNS SDK's asynchronous HTTP request: carried out with HttpURLConnection on a
// worker thread. A connection failure answers wns code -1 and HTTP code 0.
package com.tencent.wns.client.inte;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects the method, URL, timeout and headers, then execute runs the request on a new thread and
 * hands the listener a response. Method 1 is POST, any other value GET, and an I/O failure gives
 * wns code -1 with HTTP code 0.
 */
public class WnsAsyncHttpRequest {
	public interface Listener {
		void onResponse(WnsAsyncHttpResponse response);
	}

	private final int method;
	private final URL url;
	private int timeout = 15000;
	private final Map<String, String> properties = new HashMap<String, String>();

	WnsAsyncHttpRequest(int method, String url) throws IOException {
		this.method = method;
		this.url = new URL(url);
	}

	public void setTimeout(int timeoutMs) {
		timeout = timeoutMs;
	}

	public void addRequestProperty(String key, String value) {
		properties.put(key, value);
	}

	public void execute(final Listener listener) {
		new Thread(new Runnable() {
			public void run() {
				listener.onResponse(perform());
			}
		}).start();
	}

	private WnsAsyncHttpResponse perform() {
		try {
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod(method == 1 ? "POST" : "GET");
			for (Map.Entry<String, String> e : properties.entrySet()) {
				conn.addRequestProperty(e.getKey(), e.getValue());
			}
			int code = conn.getResponseCode();
			Map<String, List<String>> headers = new HashMap<String, List<String>>();
			for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
				if (e.getKey() != null) {
					headers.put(e.getKey(), e.getValue());
				}
			}
			InputStream is = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			byte[] content = is == null ? null : read(is);
			return new WnsAsyncHttpResponse(code, 0, "", headers, content);
		} catch (IOException e) {
			return new WnsAsyncHttpResponse(0, -1, e.toString(), new HashMap<String, List<String>>(), null);
		}
	}

	static byte[] read(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int len;
		while ((len = is.read(buf)) > 0) {
			bos.write(buf, 0, len);
		}
		is.close();
		return bos.toByteArray();
	}
}
