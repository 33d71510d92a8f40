// Stand-in for the live SDK's RPC backend: a small HTTP server on 127.0.0.1 only. It decodes the
// UniPacket of a request (sent through WNS to /wns/<wnsCmd>, or over https to the CGI URL /cgi),
// dispatches on "servant.func" to its handler table, and answers a TafUniPacket with the same
// request id, result 0, rsp_data and svr_time (seconds). A command without a handler gets result
// code -1. Command names are "<JCE module>.<struct stem>" (README).
package com.tencent.wns.server;

import com.qq.jce.wup.TafUniPacket;
import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceStruct;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qgame.live.protocol.QGameLiveUtility.SLiveStartReq;
import com.tencent.qgame.live.protocol.QGameLiveUtility.SLiveStartRsp;
import com.tencent.qgame.live.protocol.QGameLiveUtility.SReportReq;
import com.tencent.qgame.live.protocol.QGameLiveUtility.SReportRsp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalWnsServer {
	public static final int RESULT_NO_HANDLER = -1;

	/** Computes the answer of one command from its request packet. */
	public interface Handler {
		JceStruct handle(UniPacket request, LocalWnsServer server);
	}

	private static final Map<String, Handler> HANDLERS = new ConcurrentHashMap<String, Handler>();
	private final HttpServer server;
	/** What the report command has received, in order. */
	public final List<String> reports = new ArrayList<String>();

	static {
		register("QGameLiveUtility.LiveStart", new Handler() {
			public JceStruct handle(UniPacket request, LocalWnsServer server) {
				SLiveStartReq req = request.getByClass("req_data", new SLiveStartReq());
				return new SLiveStartRsp(req.title, req.desciption, server.getUrl() + "/live/" + req.pid, "");
			}
		});
		register("QGameLiveUtility.Report", new Handler() {
			public JceStruct handle(UniPacket request, LocalWnsServer server) {
				SReportReq req = request.getByClass("req_data", new SReportReq());
				synchronized (server.reports) {
					server.reports.addAll(req.report);
				}
				return new SReportRsp();
			}
		});
		LiveCommandHandlers.register();
	}

	public static void register(String cmd, Handler handler) {
		HANDLERS.put(cmd, handler);
	}

	private LocalWnsServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		HttpHandler rpc = new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				byte[] out = answer(read(exchange.getRequestBody()));
				exchange.sendResponseHeaders(200, out.length);
				OutputStream os = exchange.getResponseBody();
				os.write(out);
				os.close();
			}
		};
		server.createContext("/wns/", rpc);
		server.createContext("/cgi", rpc);
		server.start();
	}

	/** Starts the server; port 0 takes a free one. */
	public static LocalWnsServer start(int port) throws IOException {
		return new LocalWnsServer(port);
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private byte[] answer(byte[] body) {
		UniPacket request = new UniPacket(true);
		request.decode(body);
		String cmd = request.getServantName() + "." + request.getFuncName();
		TafUniPacket response = new TafUniPacket();
		response.setRequestId(request.getRequestId());
		response.setServantName(request.getServantName());
		response.setFuncName(request.getFuncName());
		Handler handler = HANDLERS.get(cmd);
		if (handler == null) {
			response.setTafResultCode(RESULT_NO_HANDLER);
			response.setTafResultDesc("no handler for " + cmd);
		} else {
			try {
				response.put("rsp_data", handler.handle(request, this));
			} catch (LiveCommandHandlers.Refusal refusal) {
				response.setTafResultCode(refusal.code);
				response.setTafResultDesc(refusal.getMessage());
			}
		}
		response.put("svr_time", System.currentTimeMillis() / 1000);
		return response.encode();
	}

	private static byte[] read(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int len;
		while ((len = is.read(buf)) > 0) {
			bos.write(buf, 0, len);
		}
		return bos.toByteArray();
	}
}
