// Stand-in for the game cloud SDK's Unity host Activity: it adds nothing to the engine's Activity
// here, and its lifecycle methods stay open to the game's own Activity.
package com.tencent.gcloud.unity;

import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

public class GCloudPlayerActivity extends UnityPlayerActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
