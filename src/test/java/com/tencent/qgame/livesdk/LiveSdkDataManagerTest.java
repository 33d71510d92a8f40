/*
 * Serves a JSON page configuration from a local HTTP server and checks how LiveSdkDataManager
 * builds page URLs. Before the fetch, or for a game with no fetched config, the URLs come from the
 * LiveSdkConstants format templates. Once the config for a game arrives, they come from its page
 * templates and the domain for the current environment. The environment is set through
 * LiveSdkManager.setWnsCmd, and it can change after the fetch.
 */
package com.tencent.qgame.livesdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tencent.qgame.live.LiveSdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class LiveSdkDataManagerTest {

	@Test
	public void pageUrlsComeFromTheFetchedConfigElseTheTemplates() throws Exception {
		// Port 0 lets the system choose a free port, which getAddress reports when the config URL
		// is built below.
		HttpServer cdn = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String config = "{\"domain\":{\"release\":\"http://pages.local\",\"debug\":\"http://debug.local\"},"
				+ "\"page\":{\"index\":\"{domain}/index?egame_id={egameid}\",\"live\":\"{domain}/live?anchorid={anchorid}&egame_id={egameid}\","
				+ "\"livestatus\":\"{domain}/livestatus?pid={pid}&egame_id={egameid}\"}}";
		cdn.createContext("/sdkconfig.json", exchange -> {
			byte[] body = config.getBytes("UTF-8");
			exchange.getResponseHeaders().add("Content-Type", "application/json");
			// The length sent in the headers must match the bytes written, so it is taken from the
			// encoded body rather than from the string.
			exchange.sendResponseHeaders(200, body.length);
			OutputStream os = exchange.getResponseBody();
			os.write(body);
			os.close();
		});
		cdn.start();
		// the CDN address is a setting for a run, read when the constants load
		System.setProperty("qgame.url_config_cdn", "http://127.0.0.1:" + cdn.getAddress().getPort() + "/sdkconfig.json");
		try {
			LiveSdkManager.getInstance().setApplication(RuntimeEnvironment.getApplication());
			// With 0, the URLs that follow use the release domain; switching to 1 below makes them
			// use the debug domain.
			LiveSdkManager.getInstance().setWnsCmd("1000", 0);
			LiveSdkDataManager urls = LiveSdkDataManager.getInstance();
			// No config has been fetched yet, so the hall URL still comes from the template.
			assertEquals(String.format(LiveSdkConstants.LIVE_HALL_URL, "g1"), urls.getLiveHallUrl("g1"));
			urls.updateUrlConfig("g1");
			// The fetch runs in the background; this polls up to 300 times at 10 ms, about 3 s,
			// and idles the main looper so callbacks posted there can run.
			for (int i = 0; i < 300 && urls.getUrlConfig("g1") == null; i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals("http://pages.local/index?egame_id=g1", urls.getLiveHallUrl("g1"));
			// Passing true is expected to append "&smallwindow=1" to the filled template.
			assertEquals("http://pages.local/live?anchorid=a7&egame_id=g1&smallwindow=1", urls.getLiveHoomUrl("g1", "a7", true));
			assertEquals("http://pages.local/livestatus?pid=p3&egame_id=g1", urls.getLiveStopUrl("g1", "p3"));
			// Only g1 was fetched, so g2 still falls back to the constant template.
			assertEquals(String.format(LiveSdkConstants.LIVE_ROOM_URL, "a7", "g2"), urls.getLiveHoomUrl("g2", "a7", false));
			LiveSdkManager.getInstance().setWnsCmd("1000", 1);
			assertEquals("http://debug.local/index?egame_id=g1", urls.getLiveHallUrl("g1"));
			// In debug mode, a game without a config uses the debug template instead of the
			// release one.
			assertEquals(String.format(LiveSdkConstants.DEBUG_LIVE_STOPPED_URL, "p3", "g2"), urls.getLiveStopUrl("g2", "p3"));
		} finally {
			// Stopping inside finally frees the port even when an assertion fails.
			cdn.stop(0);
		}
	}
}
