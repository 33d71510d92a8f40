package com.tencent.rtmp;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A loopback server for a small FLV file written here: /live.flv streams it and stays open,
 * /flaky.flv does the same but closes its first connection after a few tags, /vod.flv serves it
 * with Range support, anything else is 404; {@link #dropUrl()} is a port that closes each
 * connection as soon as it is made. Requests are recorded with their query and Range.
 */
public class FlvTestServer {
	public final byte[] flv;
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final HttpServer server;

	public FlvTestServer(int videoFrames) throws IOException {
		flv = file(videoFrames);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			String range = exchange.getRequestHeaders().getFirst("Range");
			requests.add(exchange.getRequestURI() + (range == null ? "" : " " + range));
			boolean cut = path.equals("/flaky.flv") && flaky.getAndIncrement() == 0;
			if (!path.equals("/live.flv") && !path.equals("/vod.flv") && !path.equals("/flaky.flv")) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			int from = range == null ? 0 : Integer.parseInt(range.replaceAll("[^0-9]", ""));
			boolean live = !path.equals("/vod.flv");
			exchange.sendResponseHeaders(range == null ? 200 : 206, live ? 0 : flv.length - from);
			OutputStream os = exchange.getResponseBody();
			try {
				// the header and three video+audio tag pairs
				os.write(flv, from, cut ? 13 + 3 * (1515 + 416) : flv.length - from);
				os.flush();
				if (live && !cut) {
					Thread.sleep(3000);
				}
				os.close();
			} catch (IOException | InterruptedException e) {
				exchange.close();
			}
		});
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		server.start();
		dropper = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
		Thread t = new Thread(() -> {
			while (!dropper.isClosed()) {
				try {
					dropper.accept().close();
					drops.incrementAndGet();
				} catch (IOException e) {
					return;
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	public final AtomicInteger drops = new AtomicInteger();
	private final AtomicInteger flaky = new AtomicInteger();
	private final ServerSocket dropper;

	public String dropUrl() {
		return "http://127.0.0.1:" + dropper.getLocalPort() + "/drop.flv";
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public void stop() {
		server.stop(0);
		try {
			dropper.close();
		} catch (IOException e) {
		}
	}

	private static void tag(ByteArrayOutputStream out, int type, int ts, byte[] body) {
		out.write(type);
		out.write(body.length >> 16);
		out.write(body.length >> 8);
		out.write(body.length);
		out.write(ts >> 16);
		out.write(ts >> 8);
		out.write(ts);
		out.write(ts >> 24);
		out.write(0);
		out.write(0);
		out.write(0);
		out.write(body, 0, body.length);
		int back = 11 + body.length;
		out.write(back >> 24);
		out.write(back >> 16);
		out.write(back >> 8);
		out.write(back);
	}

	/** Header, then per frame a video tag (key frame every 10) and a 16-bit mono 44.1 kHz PCM audio tag. */
	private static byte[] file(int videoFrames) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write('F');
		out.write('L');
		out.write('V');
		out.write(1);
		out.write(5);
		out.write(new byte[] { 0, 0, 0, 9, 0, 0, 0, 0 }, 0, 8);
		for (int i = 0; i < videoFrames; i++) {
			byte[] video = new byte[1500];
			video[0] = (byte) (i % 10 == 0 ? 0x17 : 0x27);
			tag(out, 9, i * 40, video);
			byte[] audio = new byte[401];
			audio[0] = (byte) ((3 << 4) | (3 << 2) | (1 << 1));
			tag(out, 8, i * 40, audio);
		}
		return out.toByteArray();
	}
}
