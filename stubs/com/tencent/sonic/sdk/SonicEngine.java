// Stand-in for the Sonic page-acceleration SDK's engine: plain, it keeps the one instance and
// pre-creates no session (there is no Sonic cache here).
package com.tencent.sonic.sdk;

public class SonicEngine {
	private static SonicEngine sInstance;

	private SonicEngine() {
	}

	public static synchronized boolean isGetInstanceAllowed() {
		return sInstance != null;
	}

	public static synchronized SonicEngine createInstance(SonicRuntime runtime, SonicConfig config) {
		if (sInstance == null) {
			sInstance = new SonicEngine();
		}
		return sInstance;
	}

	public static synchronized SonicEngine getInstance() {
		if (sInstance == null) {
			throw new IllegalStateException("SonicEngine::createInstance() needs to be called before SonicEngine::getInstance()!");
		}
		return sInstance;
	}

	public boolean preCreateSession(String url, SonicSessionConfig config) {
		return false;
	}
}
