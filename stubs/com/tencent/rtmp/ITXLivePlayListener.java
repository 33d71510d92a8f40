// Stand-in for the video engine's play listener.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
	void onPlayEvent(int event, Bundle param);

	void onNetStatus(Bundle status);
}
