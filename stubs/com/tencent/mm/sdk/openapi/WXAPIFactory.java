// Stand-in for the WeChat app SDK's API factory. Installation is the device's answer; the app itself
// cannot be reached here, so each request comes back to the game as the app's answer "unsupported"
// (wx_errCode -5) through the same callback path as the WeChat entry screen.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.tencent.msdk.api.WGPlatform;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(final Context context, final String appId) {
		return new IWXAPI() {
			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			public boolean sendReq(final String transaction) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						Intent answer = new Intent();
						answer.putExtra("wx_callback", "onResp");
						answer.putExtra("wx_transaction", transaction);
						answer.putExtra("wx_errCode", -5);
						answer.putExtra("wx_errStr", "unsupported");
						WGPlatform.handleCallback(answer);
					}
				});
				return true;
			}
		};
	}
}
