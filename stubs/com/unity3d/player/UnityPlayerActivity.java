// Stand-in for the Unity engine's host Activity: the engine is not rebuilt here, so the game's
// surface is a plain black view.
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

public class UnityPlayerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout surface = new FrameLayout(this);
		surface.setBackgroundColor(Color.BLACK);
		setContentView(surface);
	}
}
