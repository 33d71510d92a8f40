/*
 * Tests ServerConfig fetching against a cached config and Last-Modified stamp seeded in its
 * "serverconfig" preferences. The config URL is fixed, so requests are routed through the JVM's
 * http.proxyHost and http.proxyPort. A first fetch through a closed port must fail and clear
 * isFetching. A second fetch goes through a local HttpServer that answers 304 only for the seeded
 * stamp, and the cached device rules must then take effect.
 */
package com.tencent.rtmp.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ServerConfigTest {
	/**
	 * The server compares If-Modified-Since with this exact text, so it must match what is stored
	 * as last_modify.
	 */
	private static final String STAMP = "Mon, 01 Dec 2026 00:00:00 GMT";

	@After
	public void tearDown() {
		// Clearing the proxy keeps later tests from connecting through this test's ports.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** The config URL is fixed; the JVM's proxy setting sends it to this machine. */
	private static void proxy(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	private static void until(BooleanSupplier done) throws InterruptedException {
		// Polls up to 500 times, 10 ms apart (about 5 s), idling the main looper each round so
		// results posted there are applied.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * The shadow keeps every broadcast sent since the test began, so the count is cumulative and
	 * not per fetch.
	 */
	private static int broadcasts(Application app) {
		int n = 0;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if ("com.tencent.rtmp.net.serverconfig.get".equals(i.getAction())) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void notModifiedReusesCachedConfigAndFailureAllowsALaterFetch() throws Exception {
		// The device entry uses the running Build values, so both lists match the device the test
		// runs as.
		JSONObject device = new JSONObject().put("Manufacture", Build.MANUFACTURER).put("Model", Build.MODEL);
		String config = new JSONObject()
				.put("HWBlackConfig", new JSONObject().put("InfoList", new JSONArray().put(device)))
				.put("ExposureWhiteConfig", new JSONObject().put("InfoList",
						new JSONArray().put(new JSONObject(device.toString()).put("ExposureCompensation", 2)))).toString();
		final Application app = RuntimeEnvironment.getApplication();
		// commit() writes synchronously, so init() below already sees the cached stamp and config.
		app.getSharedPreferences("serverconfig", Context.MODE_PRIVATE).edit().putString("last_modify", STAMP)
				.putString("local_config", config).commit();
		ServerConfig.getInstance().init(app);

		// The port is taken and then freed, so connecting to it is refused and the first fetch
		// fails quickly.
		ServerSocket closed = new ServerSocket(0);
		int deadPort = closed.getLocalPort();
		closed.close();
		proxy(deadPort);
		ServerConfig.getInstance().fetchConfig();
		until(() -> !ServerConfig.isFetching);
		assertFalse(ServerConfig.isFetching);

		final List<String> asked = new CopyOnWriteArrayList<String>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String since = exchange.getRequestHeaders().getFirst("If-Modified-Since");
			asked.add(exchange.getRequestURI().getHost() + " " + since);
			// Any other header value gets 500, so a missing or different stamp cannot pass as "not
			// modified".
			exchange.sendResponseHeaders(STAMP.equals(since) ? 304 : 500, -1);
			exchange.close();
		});
		server.start();
		try {
			proxy(server.getAddress().getPort());
			ServerConfig.getInstance().fetchConfig();
			until(() -> broadcasts(app) == 2);
			// Exactly one request reached the proxy, naming host config.example and carrying the
			// seeded stamp.
			assertEquals(List.of("config.example " + STAMP), asked);
			// Both values come from the cached config: this device is on the hardware-decoding
			// blacklist and has exposure compensation 2.
			assertFalse(ServerConfig.isHwDecodeAllowed());
			assertEquals(2, ServerConfig.getInstance().getExposureCompensation());
			assertEquals(2, broadcasts(app));
		} finally {
			server.stop(0);
		}
	}
}
