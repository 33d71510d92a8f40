/*
 * Drives the two demo screens under Robolectric. MainActivity keeps a highlighted choice among its
 * voice buttons and a separate game button, and its start button launches LoginUnityPlayerActivity
 * with the chosen types as intent extras. LoginUnityPlayerActivity reads those extras into fields.
 * It reports each of its thirteen buttons to one click listener as a distinct number, and it picks
 * up the anchor id typed into its text field.
 */
package com.tencent.qgame.livesdk.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.Button;

import com.tencent.qgame.livesdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DemoScreensTest {

	@Test
	public void pickerRecoloursTheChoiceAndStartPassesIt() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		Button gvoice = main.findViewById(R.id.gvoice_button);
		Button microphone = main.findViewById(R.id.microphone_button);
		Button game = main.findViewById(R.id.game_button);
		// The highlight colour comes from this resource; buttons that are not chosen are expected
		// to be black.
		int chosen = main.getResources().getColor(R.color.gift_msg_color);
		microphone.performClick();
		gvoice.performClick();
		// Clicking microphone and then gvoice leaves only gvoice highlighted, so those two act as
		// one choice; the game button keeps its own highlight alongside it.
		game.performClick();
		assertEquals(chosen, gvoice.getCurrentTextColor());
		assertEquals(Color.BLACK, microphone.getCurrentTextColor());
		assertEquals(chosen, game.getCurrentTextColor());

		main.findViewById(R.id.start_button).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginUnityPlayerActivity.class.getName(), started.getComponent().getClassName());
		// With gvoice and game chosen, the extras are expected to be 4 and 2; the default of 0
		// would show that an extra was missing.
		assertEquals(4, started.getIntExtra("VOICE_TYPE", 0));
		assertEquals(2, started.getIntExtra("LIVEHALL_TYPE", 0));
		controller.destroy();
	}

	@Test
	public void everyControlReachesTheClickListenerWithItsType() {
		// These are the same extras the picker sends, so the screen starts as it would from
		// MainActivity.
		Intent intent = new Intent().putExtra("VOICE_TYPE", 4).putExtra("LIVEHALL_TYPE", 2);
		ActivityController<LoginUnityPlayerActivity> controller = Robolectric.buildActivity(LoginUnityPlayerActivity.class, intent).setup();
		LoginUnityPlayerActivity screen = controller.get();
		assertEquals(4, screen.voiceType);
		assertEquals(2, screen.liveHallType);
		final List<Integer> types = new ArrayList<Integer>();
		// The method reference records each reported type in click order.
		screen.setOnClickListener(types::add);
		// The array order matches the expected codes, so button n must report n, from 1 to 13.
		Button[] controls = {screen.liveHallButton, screen.startLiveButton, screen.endLiveButton, screen.openCameraButton,
				screen.closeCameraButton, screen.QQLoginButton, screen.WXLoginButton, screen.shareButton, screen.isSupportButton,
				screen.enterLiveRoomButton, screen.playVideoButton, screen.stopVideoButton, screen.closeRoomButton};
		// The text is set before any click, and anchorId is expected to hold it once the clicks
		// are done.
		screen.anchorEditText.setText("10086");
		for (Button control : controls) {
			control.performClick();
		}
		// List.of compares element by element, so a missing, extra or reordered code fails the
		// test.
		assertEquals(List.of(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13), types);
		assertEquals("10086", screen.anchorId);
		controller.destroy();
	}
}
