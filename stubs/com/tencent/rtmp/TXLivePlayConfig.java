// Stand-in for the video engine's play settings (cache times in seconds).
package com.tencent.rtmp;

public class TXLivePlayConfig {
	boolean autoAdjustCacheTime;
	float maxAutoAdjustCacheTime = 5;
	float minAutoAdjustCacheTime = 1;

	public void setAutoAdjustCacheTime(boolean enable) {
		autoAdjustCacheTime = enable;
	}

	public void setMaxAutoAdjustCacheTime(float seconds) {
		maxAutoAdjustCacheTime = seconds;
	}

	public void setMinAutoAdjustCacheTime(float seconds) {
		minAutoAdjustCacheTime = seconds;
	}
}
