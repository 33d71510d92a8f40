// Stand-in for the MSDK usage statistics service: no statistics server here; lifecycle marks are only logged.
package com.tencent.msdk.stat;

import android.util.Log;

import com.tencent.msdk.tools.Singleton;

public class MsdkStat {
	public static final Singleton<MsdkStat> gDefault = new Singleton<MsdkStat>() {
		@Override
		protected MsdkStat create() {
			return new MsdkStat();
		}
	};

	public void onResume() {
		Log.d("MsdkStat", "onResume");
	}

	public void onPause() {
		Log.d("MsdkStat", "onPause");
	}
}
