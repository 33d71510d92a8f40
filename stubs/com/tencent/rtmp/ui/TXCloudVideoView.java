// Stand-in for the video engine's view: a FrameLayout holding the TextureView the hardware decoder
// draws on; the other settings are kept as given.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
	private final TextureView hwVideoView;
	private String streamUrl;
	private boolean hardwareDecode;
	private boolean clearLastFrame;
	private int renderMode;
	private int renderRotation;

	public TXCloudVideoView(Context context) {
		this(context, null);
	}

	public TXCloudVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		hwVideoView = new TextureView(context);
		addView(hwVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public TextureView getHWVideoView() {
		return hwVideoView;
	}

	public void setSurfaceTextureListener(TextureView.SurfaceTextureListener listener) {
		hwVideoView.setSurfaceTextureListener(listener);
	}

	public void setStreamUrl(String url) {
		streamUrl = url;
	}

	public String getStreamUrl() {
		return streamUrl;
	}

	public void enableHardwareDecode(boolean enable) {
		hardwareDecode = enable;
	}

	public void onResume() {
	}

	public void clearLastFrame(boolean clear) {
		clearLastFrame = clear;
	}

	public void setRenderMode(int mode) {
		renderMode = mode;
	}

	public void setRenderRotation(int rotation) {
		renderRotation = rotation;
	}

	public void refreshLastFrame() {
		invalidate();
	}

	public void adjustVideoSize() {
		requestLayout();
	}

	public void handleMessage(Intent message) {
	}
}
