/*
 * Performs blocking HTTP GET requests and wraps the outcome in a NetResult. Status 200 yields the
 * full body bytes; any other status, or an exception, yields a failure with a text message. main
 * is a standalone example that packs fields, hex-encodes them and sends them as a query parameter.
 */
package com.jalreVik;

import com.tools.Tools;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetSender {

	public static void main(String[] args) throws Exception {
		NetSender ns = new NetSender();
		CDataOutoutStream cdos = new CDataOutoutStream();
		cdos.writeInt(1);
		cdos.writeLong(3);
		cdos.writeString("王五", 6);
		byte[] buff = cdos.toByteArray();
		String hex = Tools.bytes2Hex(buff);
		System.out.println("hex=" + hex);
		String getUrl = "http://server.example:95/wechatBY/data/handleMsg.do?hex="
				+ hex;
		ns.send(getUrl);

	}

	// 对uri进行网络请求
	public NetResult send(String uri) {
		// Every path assigns result, so callers get a NetResult instead of an exception, and the
		// connection is disconnected in finally.
		NetResult result = null;
		HttpURLConnection urlCon = null;
		try {
			URL url = new URL(uri);
			urlCon = (HttpURLConnection) url
					.openConnection();
			urlCon.setConnectTimeout(10 * 1000);
			urlCon.setReadTimeout(10 * 1000);
			urlCon.setRequestMethod("GET");
			urlCon.setDoInput(true);
			urlCon.setDoOutput(false);
			urlCon.setUseCaches(false);
			// getResponseCode sends the request; taking more than 10 s to connect or read throws,
			// and that is reported as a failure.
			int statusCode = urlCon.getResponseCode();
			// 请求返回的状态
			if (statusCode == 200) {// 请求成功
				DataInputStream dis = new DataInputStream(
						urlCon.getInputStream());
				byte[] buff = new byte[4096];
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int len = 0;
				// The body is copied in 4096-byte chunks until end of stream, so a body of any
				// size is collected.
				while ((len = dis.read(buff)) != -1) {
					baos.write(buff, 0, len);
				}

				buff = baos.toByteArray();
				dis.close();
				System.out.println("返回数据字节数=" + buff.length);
				result = new NetResult(true, buff);
			} else {// 请求失败
				System.out.println("联网失败 statusCode=" + statusCode);
				result = new NetResult(false, "联网失败 statusCode=" + statusCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = new NetResult(false, e.toString());
		} finally {
			if (urlCon != null) {
				urlCon.disconnect();
			}
		}
		return result;
	}
}
