// Stand-in for the Sonic page-acceleration SDK's runtime: the host's context for the engine.
package com.tencent.sonic.sdk;

import android.content.Context;

public abstract class SonicRuntime {
	protected final Context context;

	public SonicRuntime(Context context) {
		this.context = context;
	}
}
