// Stand-in for the Unity engine's UnityPlayer: the engine is not rebuilt here. UnitySendMessage
// logs each message with tag "Unity" and keeps it in a list, so a run or a test sees what the game
// script would receive.
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
	public static final List<String> messages = new ArrayList<String>();

	public static synchronized void UnitySendMessage(String obj, String method, String msg) {
		String line = obj + "." + method + "(" + msg + ")";
		Log.i("Unity", line);
		messages.add(line);
	}
}
