// Stand-in for the X5 browser core's loader: no X5 core can be had here, so initialisation reports
// the core step done and the X5 view unavailable, and the core version is 0.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
	public interface PreInitCallback {
		void onCoreInitFinished();

		void onViewInitFinished(boolean isX5Core);
	}

	public static void initX5Environment(Context context, PreInitCallback callback) {
		if (callback != null) {
			callback.onCoreInitFinished();
			callback.onViewInitFinished(false);
		}
	}

	public static int getTbsVersion(Context context) {
		return 0;
	}
}
