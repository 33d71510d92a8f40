// Stand-in for the WeChat QR-login SDK: no QR service here. An auth with a signature answers its
// listener with a QR image (a plain placeholder, PNG bytes); nobody can scan it, so the session only
// ends when it is stopped.
package com.tencent.mm.sdk.diffdev;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;

public class DiffDevOAuthFactory {
	public static IDiffDevOAuth getDiffDevOAuth() {
		return new IDiffDevOAuth() {
			private OAuthListener listener;

			public boolean auth(String appId, String scope, String nonceStr, String timeStamp, String signature, OAuthListener l) {
				if (appId == null || appId.length() == 0 || signature == null || signature.length() == 0) {
					return false;
				}
				listener = l;
				Bitmap qr = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
				qr.eraseColor(Color.DKGRAY);
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				qr.compress(Bitmap.CompressFormat.PNG, 100, png);
				listener.onAuthGotQrcode(null, png.toByteArray());
				return true;
			}

			public boolean stopAuth() {
				listener = null;
				return true;
			}

			public void removeAllListeners() {
				listener = null;
			}

			public void detach() {
				listener = null;
			}
		};
	}
}
