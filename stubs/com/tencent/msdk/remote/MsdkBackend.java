// Stand-in for the sign-in SDK's backend and the platform services behind it (token checks, pf keys,
// relation chains, the group calls MsdkBackendServer does not serve, game-center messages): there is no
// such server here.
// A token check answers from the record it is given (valid while the expiry, in seconds, is still
// ahead); every other request answers "unreachable" with ret -1.
package com.tencent.msdk.remote;

import android.util.Log;

public class MsdkBackend {
	public static final int RET_OK = 0;
	public static final int RET_UNREACHABLE = -1;

	public static int verifyToken(String openId, String token, long expireSeconds) {
		boolean valid = openId != null && openId.length() > 0 && token != null && token.length() > 0
				&& expireSeconds > System.currentTimeMillis() / 1000;
		Log.d("MsdkBackend", "verify " + openId + " valid=" + valid);
		return valid ? RET_OK : RET_UNREACHABLE;
	}

	public static int request(String path) {
		Log.d("MsdkBackend", path + ": unreachable");
		return RET_UNREACHABLE;
	}
}
