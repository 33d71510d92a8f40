/*
 * Tests of opening web pages through the SDK with the WeChat login stored by SignInBackendHost:
 * the plain web view page, the X5 page, and the signed, encrypted URL from WGGetEncodeUrl. Opening
 * and closing the page each show a toast. The loaded URL gains the login parameters ahead of its
 * fragment.
 */
package com.example.wegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.ViewGroup;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.crypto.CryptoEngine;
import com.tencent.msdk.crypto.KeyHelper;
import com.tencent.msdk.tools.MsdkSig;
import com.tencent.msdk.webview.WebViewActivity;
import com.tencent.msdk.webview.X5WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
/** Its own class: the web view manager keeps the first game Activity of the process. */
public class WebPagesTest extends SignInBackendHost {
	@Test
	public void webPagesOpenWithTheLoginParameters() throws Exception {
		// Called with 1, the page asks for portrait orientation, as checked after it is built.
		MsdkBaseModule.WGOpenUrl("http://127.0.0.1/page#top", 1);
		Intent intent = nextStarted();
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("收到浏览器打开事件", ShadowToast.getTextOfLatestToast());
		ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.get().getRequestedOrientation());
		// The WebView is the first child of the page's content view, and the shadow reports the
		// last URL it loaded.
		android.webkit.WebView web = (android.webkit.WebView) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
		String loaded = shadowOf(web).getLastLoadedUrl();
		// The parameters go into the query before the "#top" fragment, starting with algorithm=v2
		// and the SDK version.
		assertTrue(loaded.startsWith("http://127.0.0.1/page?algorithm=v2&version=" + WeGame.MSDK_VERSION));
		assertTrue(loaded.endsWith("#top"));
		page.pause().stop().destroy();
		idle();
		assertEquals("收到浏览器关闭事件", ShadowToast.getTextOfLatestToast());

		MsdkBaseModule.X5WebView("http://127.0.0.1/x5");
		// X5WebView starts its page for a result from the host, and its platform extra is
		// WeGame.WXPLATID.
		Intent x5 = shadowOf(host.get()).getNextStartedActivityForResult().intent;
		assertEquals(X5WebViewActivity.class.getName(), x5.getComponent().getClassName());
		assertEquals(WeGame.WXPLATID, x5.getIntExtra("platform", 0));

		String encoded = MsdkBaseModule.WGGetEncodeUrl("http://127.0.0.1/mall?x=1#goods");
		Uri uri = Uri.parse(encoded);
		assertEquals("WXOPENID", uri.getQueryParameter("openid"));
		assertEquals("goods", uri.getFragment());
		// sig must equal MsdkSig.make applied to the URL's own timestamp and the MSDK key.
		assertEquals(MsdkSig.make(uri.getQueryParameter("timestamp"), WeGame.getInstance().getMSDKKey()), uri.getQueryParameter("sig"));
		// msdkEncodeParam is hex of AES/ECB/PKCS5Padding ciphertext under KeyHelper.getKey("").
		// Decrypting it gives the login parameters in query form, which are checked exactly.
		Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
		aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KeyHelper.getKey(""), "AES"));
		String params = new String(aes.doFinal(com.tools.Tools.hex2Bytes(uri.getQueryParameter("msdkEncodeParam"))), "ISO-8859-1");
		assertEquals("acctype=weixin&appid=" + WeGame.getInstance().wx_appid + "&openid=WXOPENID&access_token=WXAT&platid=1", params);
		assertNotNull(new CryptoEngine(KeyHelper.getKey("")));
	}
}
