// Stand-in for the WNS SDK's HTTP response.
package com.tencent.wns.client.inte;

import java.util.List;
import java.util.Map;

/**
 * Holds one response; the sub code is fixed at 0, and the content length counts the content bytes.
 */
public class WnsAsyncHttpResponse {
	private final int httpCode;
	private final int wnsCode;
	private final String wnsMessage;
	private final Map<String, List<String>> headers;
	private final byte[] content;

	WnsAsyncHttpResponse(int httpCode, int wnsCode, String wnsMessage, Map<String, List<String>> headers, byte[] content) {
		this.httpCode = httpCode;
		this.wnsCode = wnsCode;
		this.wnsMessage = wnsMessage;
		this.headers = headers;
		this.content = content;
	}

	public int getHttpResponseCode() {
		return httpCode;
	}

	public int getWnsCode() {
		return wnsCode;
	}

	public int getWnsSubCode() {
		return 0;
	}

	public String getWnsMessage() {
		return wnsMessage;
	}

	public long getContentLength() {
		return content == null ? 0 : content.length;
	}

	public Map<String, List<String>> getHeaderFields() {
		return headers;
	}

	public byte[] getContent() {
		return content;
	}
}
