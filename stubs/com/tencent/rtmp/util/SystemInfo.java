// Stand-in for the video engine's CPU meter: the CPU usage since the last call, from /proc/stat.
package com.tencent.rtmp.util;

import java.io.BufferedReader;
import java.io.FileReader;

public class SystemInfo {
	private long lastTotal;
	private long lastIdle;

	/** Percent of CPU time not idle since the previous call, e.g. "12"; "0" when unknown. */
	public synchronized String getCpuUsage() {
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"));
			String[] f = reader.readLine().trim().split("\\s+");
			reader.close();
			long total = 0;
			for (int i = 1; i < f.length; i++) {
				total += Long.parseLong(f[i]);
			}
			long idle = Long.parseLong(f[4]);
			long dTotal = total - lastTotal;
			long dIdle = idle - lastIdle;
			lastTotal = total;
			lastIdle = idle;
			return dTotal <= 0 ? "0" : String.valueOf(100 * (dTotal - dIdle) / dTotal);
		} catch (Exception e) {
			return "0";
		}
	}
}
