// Stand-in for the WNS SDK's global context holder.
package com.tencent.base;

import android.content.Context;

public class Global {
	private static Context context;

	public static void init(Context ctx, Object callback) {
		context = ctx;
	}

	public static Context getContext() {
		return context;
	}
}
