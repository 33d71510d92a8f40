/*
 * Checks that QGameBridge, when the app metadata sets LIVE_PROCESS to true, sends its calls to
 * LiveProcessService as IPC requests instead of handling them in-process. A main-looper handler is
 * bound under the service's component name. It records each request name and answers startLive and
 * shareLiveBroadcast with pushes. The bridge turns those pushes into listener calls and a live
 * status.
 */
package com.tencent.qgame.livesdk.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.tencent.component.webview.ipc.IPCServerManager;
import com.tencent.component.webview.ipc.WebProcessService;
import com.tencent.qgame.livesdk.bridge.QGameBridge;
import com.tencent.qgame.livesdk.webview.ShareContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemoteBridgeTest {
	private final List<String> requests = new ArrayList<String>();
	/**
	 * The bridge's own Messenger, learned from its registration; push relies on registration
	 * having happened first.
	 */
	private Messenger game;

	/** The live process as the game sees it: records the requests, answers two of them with pushes. */
	private final Messenger liveProcess = new Messenger(new Handler(Looper.getMainLooper(), msg -> {
		// Registration carries no request name, so it is handled before the name is read.
		if (msg.what == WebProcessService.MSG_REGISTER) {
			game = msg.replyTo;
			return true;
		}
		String name = msg.getData().getString(WebProcessService.KEY_REQUEST_NAME);
		requests.add(name);
		Bundle params = new Bundle();
		if (name.equals("startLive")) {
			params.putInt("liveState", 4);
			push("push_liveStateChanged", params);
		} else if (name.equals("shareLiveBroadcast")) {
			// Share content travels as a Serializable extra in the push bundle.
			params.putSerializable("share", new ShareContent("t", "d", "http://x/live", "http://x/i.png"));
			push("push_shareInfo", params);
		}
		return true;
	}));

	private void push(String name, Bundle params) {
		Message msg = Message.obtain(null, WebProcessService.MSG_PUSH);
		// buildIPCPushPacket wraps the name and parameters in the bundle layout the bridge reads
		// pushes from.
		msg.setData(IPCServerManager.getInstance().buildIPCPushPacket(name, params));
		try {
			game.send(msg);
		} catch (RemoteException e) {
			// The push runs inside a handler lambda, so a failed send becomes an assertion error.
			throw new AssertionError(e);
		}
	}

	@Test
	public void gameTalksToTheLiveProcessThroughTheService() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Bundle meta = new Bundle();
		meta.putBoolean("LIVE_PROCESS", true);
		// Metadata is set on the package info so the bridge reads LIVE_PROCESS as true.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
		// A bindService for LiveProcessService now receives this handler's binder.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LiveProcessService.class), liveProcess.getBinder());

		QGameBridge bridge = new QGameBridge(app, "game1", "1000", 1920, 1080, 1);
		final List<String> heard = new ArrayList<String>();
		bridge.setup(() -> { });
		bridge.setLiveStatusChangedListener(status -> heard.add("status " + status));
		bridge.setShareListener((title, desc, url, image) -> heard.add("share " + url));
		bridge.startLiveBroadcast("t", "d");
		bridge.shareLiveBroadcast();
		// One idle delivers the queued requests and then the pushes they trigger, since both go
		// through main-looper handlers.
		shadowOf(Looper.getMainLooper()).idle();

		// Listener registrations are forwarded as requests in call order, each after setup.
		assertEquals(List.of("setup", "setLiveStatusChangedListener", "setShareListener", "startLive", "shareLiveBroadcast"), requests);
		assertEquals(List.of("status 4", "share http://x/live"), heard);
		assertEquals(4, bridge.getLiveBroadcastStatus());
		bridge.tearDown();
		shadowOf(Looper.getMainLooper()).idle();
		// tearDown is also forwarded to the service as a request, which is delivered after the
		// idle.
		assertTrue(requests.contains("tearDown"));
	}
}
