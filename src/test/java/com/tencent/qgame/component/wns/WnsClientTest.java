/*
 * Tests WnsClient against a LocalWnsServer on a free port. A typed LiveStart request gets its
 * typed answer on the wns, https and wns_https channels. An unknown command becomes a
 * WnsBusinessException. A plain HTTP request returns status, headers and body. initWns starts the
 * service and binds a user. setUp installs the app data listener, points the CGI URL at the local
 * server and sets up Volley. tearDown stops the server and clears the wns.server property that one
 * test sets.
 */
package com.tencent.qgame.component.wns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qq.taf.jce.JceStruct;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qgame.component.wns.exception.WnsBusinessException;
import com.tencent.qgame.component.wns.listener.IAppData;
import com.tencent.qgame.live.protocol.QGameLiveUtility.SLiveStartReq;
import com.tencent.qgame.live.protocol.QGameLiveUtility.SLiveStartRsp;
import com.tencent.wns.client.inte.WnsClientFactory;
import com.tencent.wns.server.LocalWnsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class WnsClientTest {
	private static final String LIVE_START = "QGameLiveUtility.LiveStart";
	private LocalWnsServer cgi;

	@Before
	public void setUp() throws Exception {
		WnsManager.getInstance().setAppDataListener(new IAppData() {
			public byte[] getUidSession() {
				return "session".getBytes();
			}

			public JceStruct getAppInfo(String cmd) {
				return null;
			}

			public String getWnsCmd(String cmd) {
				// Every command maps to the same WNS command name.
				return "qgame.live";
			}
		});
		// Port 0 lets the system choose a free port, and getUrl reports the real address.
		cgi = LocalWnsServer.start(0);
		WnsManager.getInstance().setCgiUrl(cgi.getUrl() + "/cgi");
		WnsManager.getInstance().initVolley(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		cgi.stop();
		System.clearProperty("wns.server");
	}

	private static ToServiceMsg liveStart(String cmd) {
		ToServiceMsg msg = ToServiceMsg.newBuilder().setCmd(cmd).setTimeout(5000).build();
		SLiveStartReq req = new SLiveStartReq();
		// The asserts expect the server to echo pid, title and description into the share and
		// target fields of the answer.
		req.pid = "p1";
		req.title = "周末直播";
		req.desciption = "一起来玩";
		msg.setRequestPacket(req);
		return msg;
	}

	private static void channel(String channel) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(LIVE_START, channel);
		// Routes LiveStart to the named channel through a map registered under wns.
		WnsManager.getInstance().setCmdChannelMap("wns", map);
	}

	/** Subscribes and idles the main looper (Volley delivers there) until the answer or the error. */
	private static <T> Object await(Observable<T> observable) throws InterruptedException {
		final Object[] result = new Object[1];
		// One slot takes either the value or the error. The loop polls 400 times at 10 ms, about 4
		// s, idling the main looper each time, so null means nothing arrived.
		observable.subscribe(value -> result[0] = value, error -> result[0] = error);
		for (int i = 0; i < 400 && result[0] == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return result[0];
	}

	@SuppressWarnings("unchecked")
	private static SLiveStartRsp answer(Object result) {
		if (result instanceof Throwable) {
			// An error result fails the test and carries the throwable in the message.
			throw new AssertionError(result);
		}
		FromServiceMsg<SLiveStartRsp> msg = (FromServiceMsg<SLiveStartRsp>) result;
		return msg.getData();
	}

	@Test
	public void requestsGetTheServersTypedAnswerOnEachChannel() throws Exception {
		channel("wns");
		SLiveStartRsp rsp = answer(await(WnsClient.getInstance().sendWnsRequest(liveStart(LIVE_START), SLiveStartRsp.class)));
		assertEquals("周末直播", rsp.share_title);
		assertEquals("一起来玩", rsp.share_subtitle);
		assertTrue(rsp.target_url.endsWith("/live/p1"));

		channel("https");
		rsp = answer(await(WnsClient.getInstance().sendWnsRequest(liveStart(LIVE_START), SLiveStartRsp.class)));
		assertEquals(cgi.getUrl() + "/live/p1", rsp.target_url);

		// With the WNS server pointed at a closed local port, the wns_https channel must still get
		// the answer from the CGI server, as the target URL shows.
		System.setProperty("wns.server", "http://127.0.0.1:1");
		channel("wns_https");
		rsp = answer(await(WnsClient.getInstance().sendWnsRequest(liveStart(LIVE_START), SLiveStartRsp.class)));
		assertEquals(cgi.getUrl() + "/live/p1", rsp.target_url);
		// A positive server time shows that a response updated it.
		assertTrue(WnsManager.getInstance().getServerTime() > 0);
	}

	@Test
	public void unknownCommandIsABusinessError() throws Exception {
		Object result = await(WnsClient.getInstance().sendWnsRequest(liveStart("QGameLiveUtility.NoSuchCommand"), SLiveStartRsp.class));
		assertTrue(String.valueOf(result), result instanceof WnsBusinessException);
		// The error code is the server's no-handler result.
		assertEquals(LocalWnsServer.RESULT_NO_HANDLER, ((WnsBusinessException) result).getErrorCode());
	}

	@Test
	public void httpRequestReturnsStatusHeadersAndBody() throws Exception {
		HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		page.createContext("/page", exchange -> {
			byte[] body = "<p>直播</p>".getBytes("UTF-8");
			exchange.getResponseHeaders().add("X-Live", "yes");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream os = exchange.getResponseBody();
			os.write(body);
			os.close();
		});
		page.start();
		try {
			HttpRequestMsg request = new HttpRequestMsg("http://127.0.0.1:" + page.getAddress().getPort() + "/page");
			HttpResponseMsg response = (HttpResponseMsg) await(WnsClient.getInstance().sendHttpRequest(request));
			assertEquals(200, response.httpCode);
			assertEquals("<p>直播</p>", response.content);
			// The lookup with X-live finds the X-Live header, so the header map ignores case in
			// names.
			assertEquals("yes", response.headerFields.get("X-live").get(0));
		} finally {
			page.stop(0);
		}
	}

	@Test
	public void initStartsTheServiceWithAnIdAndBindsTheUser() {
		WnsManager.getInstance().initWns(RuntimeEnvironment.getApplication(), 1000, "1");
		assertTrue(WnsClientFactory.getThirdPartyWnsService().isStarted());
		// A positive wid shows that initWns obtained an id.
		assertTrue(WnsManager.getInstance().getWid() > 0);
		WnsManager.getInstance().bindUid("uid-7");
		assertEquals("uid-7", WnsClientFactory.getThirdPartyWnsService().getBoundUid());
	}
}
