/*
 * Robolectric tests for the MyWebView dialog. setUp builds a fresh MainActivity before clearing
 * UnityPlayer.messages, so messages from the Activity start are dropped, and then sets Game.OnMsg
 * as the callback target. Each test calls MyWebView.InitInfo to set static page parameters before
 * show() creates the dialog and drains the main looper. The tests cover full-screen and sized
 * windows, the wst JavaScript interface called from a non-main thread, link handling, and the
 * webparam and webclose messages sent to the game.
 */
package com.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.galberio.MainActivity;
import com.tools.GetResId;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyWebViewTest {
	/**
	 * Robolectric's web view records the URL it is asked to load without fetching anything.
	 */
	private static final String URL = "http://127.0.0.1/notice.html";
	private MainActivity activity;

	@Before
	public void setUp() {
		MainActivity.self = null;
		activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
		UnityPlayer.messages.clear();
		AndroidApi.SetCallBack("Game", "OnMsg");
	}

	private MyWebView show() {
		MyWebView dialog = new MyWebView(activity);
		dialog.show();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	private WebView webView(MyWebView dialog) {
		return dialog.findViewById(GetResId.getResId_Id(activity, "webView"));
	}

	/** A page's wst calls arrive on the web view's bridge thread, not the main one. */
	private static void fromBridge(Runnable call) throws InterruptedException {
		Throwable[] thrown = new Throwable[1];
		Thread bridge = new Thread(call);
		// The handler records the exception, because one thrown on another thread would not fail
		// the test by itself.
		bridge.setUncaughtExceptionHandler((t, e) -> thrown[0] = e);
		bridge.start();
		// join waits until the call has finished, so both its effects and any recorded exception
		// are visible here.
		bridge.join();
		if (thrown[0] != null) {
			throw new AssertionError("the bridge call threw", thrown[0]);
		}
	}

	private static List<String> messages() {
		// Drains posted main-thread work first, so messages sent through the looper are included.
		shadowOf(Looper.getMainLooper()).idle();
		return UnityPlayer.messages;
	}

	@Test
	public void fullScreenPageTalksToGame() throws Exception {
		// The second argument has two parts split by "|"; the assertions show the part after the
		// bar is the name used in webparam and webclose, and "0" gives a full-screen, non-floating
		// window.
		MyWebView.InitInfo(URL, "帮助|help", "0");
		MyWebView dialog = show();
		assertFalse(dialog.getWindow().isFloating());
		assertTrue((dialog.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		WebView web = webView(dialog);
		assertEquals(URL, shadowOf(web).getLastLoadedUrl());
		// The dialog itself is the object registered under the name wst.
		assertSame(dialog, shadowOf(web).getJavascriptInterface("wst"));
		// Each of the four bridge methods must carry @JavascriptInterface, without which WebView
		// does not expose it to the page on Android 4.2 and later.
		for (String name : new String[] { "startFunction", "CallbackByJS", "CallbackByJSForWXEnjoy", "ChangeTitle" }) {
			boolean annotated = false;
			for (java.lang.reflect.Method m : MyWebView.class.getMethods()) {
				annotated |= m.getName().equals(name) && m.isAnnotationPresent(JavascriptInterface.class);
			}
			assertTrue(name, annotated);
		}
		// The call comes from a bridge thread, and the idle below runs the title update it posts
		// before the title is read.
		fromBridge(() -> dialog.ChangeTitle("新标题"));
		shadowOf(Looper.getMainLooper()).idle();
		TextView title = dialog.findViewById(GetResId.getResId_Id(activity, "title"));
		assertEquals("新标题", title.getText().toString());
		// With "false" the parameter is forwarded: "p" becomes webparam|0|p|help.
		dialog.CallbackByJS("p", "false");
		assertEquals(List.of("Game.OnMsg(webparam|0|p|help)"), messages());
		// A "true" call closes the page; the second identical call adds nothing, so only one
		// webclose is recorded.
		dialog.CallbackByJS("", "true");
		dialog.CallbackByJS("", "true");
		assertEquals(List.of("Game.OnMsg(webparam|0|p|help)", "Game.OnMsg(webclose|0|help)"), messages());
	}

	@Test
	public void linkToAnotherSiteOpensInBrowser() {
		MyWebView.InitInfo(URL, "公告|notice", "0");
		WebView web = webView(show());
		android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
		// A link on the same host is loaded in this web view, and the method returns true.
		assertTrue(client.shouldOverrideUrlLoading(web, "http://127.0.0.1/next.html"));
		assertEquals("http://127.0.0.1/next.html", shadowOf(web).getLastLoadedUrl());
		// A link to another host is not loaded here; it starts an Activity whose data is that URL,
		// and the web view's last URL stays unchanged.
		assertTrue(client.shouldOverrideUrlLoading(web, "http://other.example/page.html"));
		assertEquals("http://127.0.0.1/next.html", shadowOf(web).getLastLoadedUrl());
		assertEquals("http://other.example/page.html", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void startFunctionAndBackKeyClose() throws Exception {
		MyWebView.InitInfo(URL, "公告|notice", "1");
		MyWebView page = show();
		// Together with the back key on the second dialog, this accounts for the two
		// webclose|0|notice messages expected below.
		fromBridge(page::startFunction);
		MyWebView dialog = show();
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(List.of("Game.OnMsg(webclose|0|notice)", "Game.OnMsg(webclose|0|notice)"), messages());
	}

	@Test
	@Config(qualifiers = "w360dp-h592dp-xhdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void sizedDialogThenFullScreenAgain() {
		// Four-argument form: a title with no "|" and a size of 600 by 800.
		MyWebView.InitInfo(URL, "活动", "600", "800");
		MyWebView sized = show();
		assertTrue(sized.getWindow().isFloating());
		android.util.DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// Width scales against 640 and height against 960; on a 720 px wide screen (360dp at
		// xhdpi), (int)(600f / 640 * 720) = 675.
		assertEquals((int) (600f / 640 * dm.widthPixels), sized.getWindow().getAttributes().width);
		assertEquals((int) (800f / 960 * dm.heightPixels), sized.getWindow().getAttributes().height);
		assertEquals(URL, shadowOf(webView(sized)).getLastLoadedUrl());
		// the content fills the window, so the close button at the computed place shows whole
		android.view.View content = sized.findViewById(android.R.id.content);
		android.widget.Button close = sized.findViewById(GetResId.getResId_Id(activity, "btnForward"));
		assertEquals(sized.getWindow().getAttributes().width, content.getWidth());
		assertTrue(close.getRight() <= content.getWidth());
		// One line of text whose layout height fits inside the padding means the label is not
		// clipped.
		assertEquals(1, close.getLineCount());
		assertTrue(close.getLayout().getHeight() <= close.getHeight() - close.getTotalPaddingTop() - close.getTotalPaddingBottom());
		sized.dismiss();
		// A three-argument InitInfo after dismissing must give a non-floating window again, so the
		// earlier size does not carry over.
		MyWebView.InitInfo(URL, "帮助|help", "0");
		assertFalse(show().getWindow().isFloating());
	}
}
