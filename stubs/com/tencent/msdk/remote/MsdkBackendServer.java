// Stand-in for the sign-in SDK's backend server: a small HTTP server on 127.0.0.1 only (the
// MSDK_URL setting of msdkconfig.ini names it). It computes each answer from the request:
// WeChat groups it has been asked to create (create, join, query, status, unbind), QQ groups bound
// to a union (bind, query, key, join, unbind), feedback texts, QR-login signatures, and the notices of a
// scene, read from the notices.json data file beside it.
package com.tencent.msdk.remote;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsdkBackendServer {
	private final HttpServer server;
	/**
	 * WeChat groups and their members live only in this object's maps, as do the QQ bindings, join
	 * keys and feedback below. Nothing outlives this object, so stop() or a fresh start() forgets
	 * every group.
	 */
	private final Map<String, Set<String>> groups = new HashMap<String, Set<String>>();
	// QQ groups: "<unionid>|<zoneid>" -> the bound group (groupName, groupOpenid); keys handed out -> group openid
	private final Map<String, JSONObject> qqGroups = new HashMap<String, JSONObject>();
	private final Map<String, String> qqGroupKeys = new HashMap<String, String>();
	private final List<String> feedback = new ArrayList<String>();

	private MsdkBackendServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		route("/relation/wxcreate_group", new Answer() {
			public JSONObject answer(JSONObject req) throws JSONException {
				return createGroup(req);
			}
		});
		route("/relation/wxjoin_group", new Answer() {
			public JSONObject answer(JSONObject req) throws JSONException {
				return joinGroup(req);
			}
		});
		route("/relation/wxget_groupinfo", new Answer() {
			public JSONObject answer(JSONObject req) throws JSONException {
				return groupInfo(req);
			}
		});
		route("/relation/wxgroup_status", this::groupStatus);
		route("/relation/wxunbind_group", this::unbindGroup);
		route("/relation/bind_qq_group", this::bindQQGroup);
		route("/relation/create_qq_group", this::bindQQGroup);
		route("/relation/qq_group_info", this::qqGroupInfo);
		route("/relation/qq_group_key", this::qqGroupKey);
		route("/relation/join_qq_group", this::joinQQGroup);
		route("/relation/join_qq_group_v2", this::joinQQGroupV2);
		route("/relation/qq_group_info_v2", this::qqGroupInfoV2);
		route("/relation/unbind_qq_group", this::unbindQQGroup);
		route("/relation/unbind_qq_group_v2", this::unbindQQGroupV2);
		route("/feedback/commit", this::feedback);
		route("/auth/wxqrcode_signature", new Answer() {
			public JSONObject answer(JSONObject req) throws JSONException {
				return qrSignature(req);
			}
		});
		route("/notice/gather", new Answer() {
			public JSONObject answer(JSONObject req) throws JSONException {
				return notices(req);
			}
		});
		server.start();
	}

	/** Starts the server; port 0 takes a free one. */
	public static MsdkBackendServer start(int port) throws IOException {
		return new MsdkBackendServer(port);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private interface Answer {
		JSONObject answer(JSONObject request) throws JSONException;
	}

	private void route(String path, final Answer answer) {
		server.createContext(path, new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				byte[] out;
				int status = 200;
				try {
					JSONObject req = new JSONObject(new String(read(exchange.getRequestBody()), "UTF-8"));
					synchronized (MsdkBackendServer.this) {
						out = answer.answer(req).toString().getBytes("UTF-8");
					}
				} catch (JSONException e) {
					status = 400;
					out = ("bad request: " + e.getMessage()).getBytes("UTF-8");
				}
				exchange.sendResponseHeaders(status, out.length);
				OutputStream os = exchange.getResponseBody();
				os.write(out);
				os.close();
			}
		});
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

	private static JSONObject result(int ret, String msg, String platCode) throws JSONException {
		return new JSONObject().put("ret", ret).put("msg", msg).put("platCode", platCode);
	}

	private String chatRoomUrl(String groupId) {
		return "http://127.0.0.1:" + getPort() + "/chatroom/" + groupId;
	}

	private JSONObject createGroup(JSONObject req) throws JSONException {
		String groupId = req.optString("groupid");
		if (groupId.length() == 0 || req.optString("chatroomname").length() == 0) {
			return result(-1, "groupid and chatroomname are required", "2010");
		}
		if (groups.containsKey(groupId)) {
			return result(-1, "group exists", "2011");
		}
		Set<String> members = new LinkedHashSet<String>();
		members.add(req.optString("openid"));
		groups.put(groupId, members);
		// The chat room URL points back at this server, which registers no /chatroom context.
		// Opening it here gets the JDK HttpServer's 404 instead of a chat room.
		return result(0, "success", "").put("createchatroomurl", chatRoomUrl(groupId));
	}

	private JSONObject joinGroup(JSONObject req) throws JSONException {
		Set<String> members = groups.get(req.optString("groupid"));
		if (members == null) {
			return result(-1, "group not found", "2013");
		}
		members.add(req.optString("openid"));
		return result(0, "success", "").put("joinchatroomurl", chatRoomUrl(req.optString("groupid")));
	}

	/** Which of the asked openids (comma separated) are in the group, and how many members it has. */
	private JSONObject groupInfo(JSONObject req) throws JSONException {
		Set<String> members = groups.get(req.optString("groupid"));
		if (members == null) {
			return result(-1, "group not found", "2013");
		}
		List<String> inGroup = new ArrayList<String>();
		for (String openId : req.optString("openidlist").split(",")) {
			if (members.contains(openId.trim())) {
				inGroup.add(openId.trim());
			}
		}
		StringBuilder list = new StringBuilder();
		for (String openId : inGroup) {
			list.append(list.length() == 0 ? "" : ",").append(openId);
		}
		return result(0, "success", "").put("openidlist", list.toString()).put("membercount", String.valueOf(members.size()));
	}

	/** Type 0: whether the group was created; type 1: whether the asking openid joined it. */
	private JSONObject groupStatus(JSONObject req) throws JSONException {
		Set<String> members = groups.get(req.optString("groupid"));
		switch (req.optInt("type", -1)) {
		case 0:
			return result(0, members != null ? "created" : "not created", "");
		case 1:
			return result(0, members != null && members.contains(req.optString("openid")) ? "joined" : "not joined", "");
		default:
			return result(-1, "type must be 0 or 1", "2010");
		}
	}

	private JSONObject unbindGroup(JSONObject req) throws JSONException {
		return groups.remove(req.optString("groupid")) == null ? result(-1, "group not found", "2013") : result(0, "success", "");
	}

	private static String unionKey(JSONObject req) {
		return req.optString("unionid") + "|" + req.optString("zoneid");
	}

	private static JSONObject withGroup(JSONObject group) throws JSONException {
		return result(0, "success", "").put("groupName", group.getString("groupName")).put("groupOpenid", group.getString("groupOpenid"));
	}

	/** The union (and zone) that a group openid is bound to, or null. */
	private String unionOf(String groupOpenid) {
		for (Map.Entry<String, JSONObject> e : qqGroups.entrySet()) {
			if (e.getValue().optString("groupOpenid").equals(groupOpenid)) {
				return e.getKey();
			}
		}
		return null;
	}

	/** Binds a union (and zone) to a QQ group whose openid and name are made from the request. */
	private JSONObject bindQQGroup(JSONObject req) throws JSONException {
		String unionId = req.optString("unionid");
		if (unionId.length() == 0) {
			return result(-1, "unionid is required", "2005");
		}
		if (qqGroups.containsKey(unionKey(req))) {
			return result(-1, "union already bound", "2006");
		}
		String name = req.optString("union_name").length() > 0 ? req.optString("union_name") : unionId;
		// No real QQ group is created here. The group openid is the first 16 hex digits of the
		// SHA-1 of "unionid|zoneid", in upper case, so binding the same union and zone again after
		// an unbind gives the same openid.
		JSONObject group = new JSONObject().put("groupName", name).put("groupOpenid", sha1(unionKey(req)).substring(0, 16).toUpperCase());
		qqGroups.put(unionKey(req), group);
		return withGroup(group);
	}

	private JSONObject qqGroupInfo(JSONObject req) throws JSONException {
		JSONObject group = qqGroups.get(unionKey(req));
		return group == null ? result(-1, "union not bound", "2002") : withGroup(group);
	}

	private JSONObject qqGroupInfoV2(JSONObject req) throws JSONException {
		String union = unionOf(req.optString("groupOpenid"));
		return union == null ? result(-1, "group not bound", "2007") : withGroup(qqGroups.get(union));
	}

	/** A new key to join a bound group. */
	private JSONObject qqGroupKey(JSONObject req) throws JSONException {
		String openId = req.optString("groupOpenid");
		String union = unionOf(openId);
		if (union == null) {
			return result(-1, "group not bound", "2007");
		}
		String key = sha1(openId + System.nanoTime()).substring(0, 20);
		qqGroupKeys.put(key, openId);
		return withGroup(qqGroups.get(union)).put("groupKey", key);
	}

	private JSONObject joinQQGroup(JSONObject req) throws JSONException {
		String union = unionOf(qqGroupKeys.get(req.optString("groupKey")));
		return union == null ? result(-1, "invalid group key", "2008") : withGroup(qqGroups.get(union));
	}

	private JSONObject joinQQGroupV2(JSONObject req) throws JSONException {
		JSONObject group = qqGroups.get(unionKey(req));
		if (group == null || !group.getString("groupOpenid").equals(req.optString("groupOpenid"))) {
			return result(-1, "group not bound", "2007");
		}
		return withGroup(group);
	}

	private JSONObject unbindQQGroup(JSONObject req) throws JSONException {
		String union = unionOf(req.optString("groupOpenid"));
		return union == null ? result(-1, "group not bound", "2001") : unbind(union);
	}

	private JSONObject unbindQQGroupV2(JSONObject req) throws JSONException {
		return qqGroups.containsKey(unionKey(req)) ? unbind(unionKey(req)) : result(-1, "union not bound", "2001");
	}

	/** Removes a union's group and the keys handed out to join it. */
	private JSONObject unbind(String union) throws JSONException {
		String openId = qqGroups.remove(union).getString("groupOpenid");
		qqGroupKeys.values().removeIf(openId::equals);
		return result(0, "success", "");
	}

	private JSONObject feedback(JSONObject req) throws JSONException {
		String body = req.optString("body").trim();
		if (body.length() == 0) {
			return result(-1, "feedback is empty", "");
		}
		// The feedback text is only added to this in-memory list; it is not sent anywhere else.
		feedback.add(body);
		return result(0, "success", "");
	}

	private JSONObject qrSignature(JSONObject req) throws JSONException {
		String appId = req.optString("appid");
		if (appId.length() == 0) {
			return result(-1, "appid is required", "");
		}
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		String nonce = sha1(appId + timestamp).substring(0, 16);
		// The signature is a SHA-1 over appid, noncestr and timestamp only, with no sdk_ticket as
		// WeChat's own signature has. The DiffDevOAuth stub accepts it anyway, because it only
		// checks that the signature is not empty.
		String signature = sha1("appid=" + appId + "&noncestr=" + nonce + "&timestamp=" + timestamp);
		return result(0, "success", "").put("noncestr", nonce).put("timestamp", timestamp).put("signature", signature);
	}

	private JSONObject notices(JSONObject req) throws JSONException {
		String scene = req.optString("scene");
		JSONArray all;
		try {
			// Notices come from the notices.json resource beside this class, read again on every
			// request. A missing file makes read() fail and gives ret -1.
			InputStream is = MsdkBackendServer.class.getResourceAsStream("notices.json");
			all = new JSONArray(new String(read(is), "UTF-8"));
		} catch (IOException e) {
			return result(-1, "no notice data", "");
		}
		JSONArray list = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject notice = all.getJSONObject(i);
			if (scene.equals(notice.optString("noticeScene"))) {
				list.put(notice);
			}
		}
		return result(0, "success", "").put("list", list);
	}

	private static String sha1(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
