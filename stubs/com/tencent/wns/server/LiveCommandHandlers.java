// Stand-in for the live SDK's RPC backend, part two: the handlers of the live commands, each
// computing its answer from the request (registered in LocalWnsServer's table).
package com.tencent.wns.server;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceStruct;
import com.tencent.qgame.live.protocol.QGameLiveUtility.*;
import com.tencent.qgame.live.protocol.QGamePushFlowReport.SPushFlowReportReq;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Fills LocalWnsServer's command table: on() registers "QGameLiveUtility.<cmd>", decodes req_data
 * into the given prototype and rethrows JSON errors unchecked, and a thrown Refusal becomes the
 * reply's result code. ApplyLive adds a pid (pid1, pid2, …) to a shared map that RenewLive checks
 * and EndLive removes from, and both refuse an unknown pid with 300404. GetLatestDanmaku returns
 * at most three entries: index 5 and count 10 give 5, 6 and 7, with next index 8.
 */
final class LiveCommandHandlers {
	/** An answer carrying a business error: the server replies with this result code. */
	static final class Refusal extends RuntimeException {
		final int code;

		Refusal(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	private static final AtomicInteger SESSIONS = new AtomicInteger();
	/** Live sessions that have been applied for and not ended: pid to title. */
	private static final Map<String, String> LIVES = new ConcurrentHashMap<String, String>();
	public static final int ERR_NO_SUCH_LIVE = 300404;

	private LiveCommandHandlers() {
	}

	private interface Typed<Q extends JceStruct> {
		JceStruct answer(Q request, LocalWnsServer server) throws JSONException;
	}

	private static <Q extends JceStruct> void on(String cmd, final Q proto, final Typed<Q> typed) {
		LocalWnsServer.register("QGameLiveUtility." + cmd, new LocalWnsServer.Handler() {
			public JceStruct handle(UniPacket request, LocalWnsServer server) {
				try {
					return typed.answer(request.getByClass("req_data", proto), server);
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}

	static void register() {
		on("ApplyLive", new SApplyLiveReq(), (req, server) -> {
			String pid = "pid" + SESSIONS.incrementAndGet();
			LIVES.put(pid, req.title);
			String config = new JSONObject().put("soundSampleRate", 44100).put("liveFrameRate", req.expect_duration > 3600 ? 15 : 20)
					.put("codeRate", 1200).put("width", 1280).put("height", 720).toString();
			return new SApplyLiveRsp(pid, "sid-" + pid, "rtmp://127.0.0.1/live/" + pid, server.getUrl() + "/live/" + pid + ".flv", config);
		});
		on("RenewLive", new SRenewLiveReq(), (req, server) -> {
			if (!LIVES.containsKey(req.pid)) {
				throw new Refusal(ERR_NO_SUCH_LIVE, "no live " + req.pid);
			}
			return new SRenewLiveRsp(req.pid, req.expect_duration);
		});
		on("EndLive", new SEndLiveReq(), (req, server) -> {
			if (LIVES.remove(req.pid) == null) {
				throw new Refusal(ERR_NO_SUCH_LIVE, "no live " + req.pid);
			}
			return new SEndLiveRsp("ended " + req.pid);
		});
		LocalWnsServer.register("QGameLiveUtility.LoginAuth", new LocalWnsServer.Handler() {
			public JceStruct handle(UniPacket request, LocalWnsServer server) {
				byte[] session = request.getByClass("session_data", new byte[0]);
				if (session == null || session.length == 0) {
					throw new Refusal(301601, "no session");
				}
				String s = new String(session);
				return new SLoginAuthRsp((s.hashCode() & 0x7fffffffL) + 1, "user " + s.split("\\|")[1]);
			}
		});
		on("GetModelConfig", new SGetModelConfigReq(), (req, server) -> new SGetModelConfigRsp(new JSONObject()
				.put("soundSampleRate", req.dpi >= 320 ? 44100 : 16000).put("liveFrameRate", req.width >= 1920 ? 30 : 20)
				.put("width", Math.min(req.width, 1280)).put("height", Math.min(req.height, 720)).put("codeRate", req.dpi >= 320 ? 1800 : 1000)
				.toString()));
		on("GetUserConfig", new SGetUserConfigReq(), (req, server) -> new SGetUserConfigRsp(req.game_id.length() % 2 == 0 ? 3 : 4,
				req.game_id.startsWith("debug") ? 1 : 0, "{}"));
		on("GetCommonConfig", new SGetCommonConfigReq(), (req, server) -> new SGetCommonConfigRsp(
				new JSONObject().put("model", req.model).put("os", req.os).put("hwDecode", req.os >= 21).toString()));
		on("GetShareContent", new SGetShareContentReq(), (req, server) -> new SGetShareContentRsp("游戏 " + req.game_id + " 直播中",
				"快来看看", server.getUrl() + "/share/" + req.game_id, server.getUrl() + "/share/" + req.game_id + ".png"));
		on("LiveAdmin", new SLiveAdminReq(), (req, server) -> new SRetRsp(req.uid == req.admin_uid ? -1 : 0));
		on("LiveSilence", new SLiveSilenceReq(), (req, server) -> new SRetRsp(req.uid == req.silence_uid ? -1 : 0));
		on("GetShowCover", new SGetShowCoverReq(), (req, server) -> new SGetShowCoverRsp(server.getUrl() + "/cover/" + req.game_id + "/" + req.anchor_id + ".jpg"));
		on("GetLatestDanmaku", new SGetLatestDanmakuReq(), (req, server) -> {
			ArrayList<SDanmaku> list = new ArrayList<SDanmaku>();
			for (long i = req.index; i < req.index + Math.min(req.count, 3); i++) {
				list.add(new SDanmaku("观众" + i, "弹幕" + i + "@" + req.vid));
			}
			return new SGetLatestDanmakuRsp(list, req.index + list.size());
		});
		LocalWnsServer.register("QGamePushFlowReport.PushFlowReport", new LocalWnsServer.Handler() {
			public JceStruct handle(UniPacket request, LocalWnsServer server) {
				SPushFlowReportReq req = request.getByClass("req_data", new SPushFlowReportReq());
				return new SRetRsp(req.item == null ? -1 : 0);
			}
		});
	}
}
