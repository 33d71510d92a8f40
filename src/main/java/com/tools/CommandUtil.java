/*
 * excuteCmd_multiThread starts one coordinator thread, which starts one thread per command. The
 * coordinator joins them in array order and concatenates their outputs in that order into a single
 * SendUnityMsg with code 0. run does the per-command work and also appends each command and its
 * output to commands.txt.
 */
package com.tools;

import android.util.Log;

import com.base.AndroidApi;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 在工作线程里执行shell命令，输出发给Unity.
 */
public class CommandUtil {
	private static final String TAG = CommandUtil.class.getSimpleName() + " ";

	/**
	 * Set when a batch starts and cleared by that batch once its outputs are gathered.
	 */
	public static boolean isExecuteing = false;

	public static void execute(final String cmd, final String from) {
		excuteCmd_multiThread(new String[] { cmd }, from);
	}

	// 每条命令一个线程，全部结束后按顺序把输出一起发给Unity
	public static void excuteCmd_multiThread(final String[] cmds, final String from) {
		isExecuteing = true;
		new Thread(new Runnable() {
			public void run() {
				final String[] outputs = new String[cmds.length];
				Thread[] threads = new Thread[cmds.length];
				for (int i = 0; i < cmds.length; i++) {
					final int index = i;
					threads[i] = new Thread(new Runnable() {
						public void run() {
							outputs[index] = CommandUtil.run(cmds[index]);
						}
					});
					threads[i].start();
				}
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < threads.length; i++) {
					try {
						// Joining in index order keeps the message order fixed, however the
						// threads finish; an interrupted join can leave outputs[i] null, which
						// append writes as "null".
						threads[i].join();
					} catch (InterruptedException e) {
						Log.e(TAG, e.toString());
					}
					sb.append(outputs[i]);
				}
				isExecuteing = false;
				AndroidApi.SendUnityMsg(from, 0, sb.toString());
			}
		}).start();
	}

	public static String run(String cmd) {
		StringBuilder sb = new StringBuilder();
		try {
			// No shell is involved: "echo first" becomes the arguments echo and first, so pipes,
			// quotes and redirections are passed literally; stderr is merged so both streams are
			// read from one pipe.
			Process process = new ProcessBuilder(cmd.trim().split("\\s+")).redirectErrorStream(true).start();
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line).append("\n");
			}
			reader.close();
			process.waitFor();
		} catch (Exception e) {
			Log.e(TAG, "run() " + cmd + " ex=" + e.toString());
			// A failing command yields the exception text as its output instead of throwing to the
			// caller.
			sb.append(e.toString()).append("\n");
		}
		Tools.log2File("commands.txt", TAG + cmd + "\n" + sb);
		return sb.toString();
	}
}
