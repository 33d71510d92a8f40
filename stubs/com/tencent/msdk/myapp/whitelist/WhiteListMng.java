// Stand-in for the white-list service (a server decides who may play a test build): no server here, nothing is checked.
package com.tencent.msdk.myapp.whitelist;

import android.util.Log;

import com.tencent.msdk.tools.Singleton;

public class WhiteListMng {
	public static final Singleton<WhiteListMng> gDefault = new Singleton<WhiteListMng>() {
		@Override
		protected WhiteListMng create() {
			return new WhiteListMng();
		}
	};

	public void onResume() {
		Log.d("WhiteListMng", "onResume");
	}
}
