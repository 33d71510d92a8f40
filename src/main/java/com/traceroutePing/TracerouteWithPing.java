/*
 * On one background thread, runs a single ping for each TTL from 1 to MAX_TTL through
 * CommandUtil.run and parses the output with FROM and TIME. A probe whose output names no source
 * address is reported as "*". The first output containing a time= value counts as reaching the
 * target and ends the loop, so at most 30 messages are sent.
 */
package com.traceroutePing;

import com.base.AndroidApi;
import com.tools.CommandUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用ping逐跳加大TTL来做路由跟踪，每一跳发给Unity："traceroute|0|ttl|ip|耗时ms"，到达目标后结束.
 */
public class TracerouteWithPing {
	private static final int MAX_TTL = 30;
	// 超时的跳返回的 "From 1.2.3.4 ..." ，到达目标时返回的 "64 bytes from 1.2.3.4: ..."
	private static final Pattern FROM = Pattern.compile("[Ff]rom ([^\\s:]+)");
	private static final Pattern TIME = Pattern.compile("time=([0-9.]+)");

	public void TraceroutePingExecute(final String url) {
		new Thread(new Runnable() {
			public void run() {
				for (int ttl = 1; ttl <= MAX_TTL; ttl++) {
					// -c 1 sends one probe and -W 1 waits at most a second for it, so a target
					// never reached takes roughly 30 seconds.
					String output = CommandUtil.run("ping -c 1 -W 1 -t " + ttl + " " + url);
					Matcher from = FROM.matcher(output);
					String ip = from.find() ? from.group(1) : "*";
					Matcher time = TIME.matcher(output);
					boolean reached = time.find();
					AndroidApi.SendUnityMsg("traceroute", 0, ttl + "|" + ip + "|" + (reached ? time.group(1) : ""));
					if (reached) {
						break;
					}
				}
			}
		}).start();
	}
}
