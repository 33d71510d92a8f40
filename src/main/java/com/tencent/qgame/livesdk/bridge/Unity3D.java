/*
 * Adds Unity-specific steps to QGameBridge around its base calls. Loading the class loads the
 * qgamekit_unity native library. setup first adds a 1x1 virtual display named "Unity3D" on API 21
 * or later. setVideoTexture hands this object to native code. tearDown runs the base teardown,
 * then releases the display and the native side.
 */
package com.tencent.qgame.livesdk.bridge;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

import com.tencent.qgame.live.util.LiveLog;

/**
 * Game live bridge for Unity3D.
 */
public class Unity3D extends QGameBridge {

    private static final String TAG = "Unity3DBridge";

    static {
        // Runs once when the class loads; if the library cannot be loaded, the class cannot be
        // used.
        System.loadLibrary("qgamekit_unity");
    }

    /**
     * Holds only a display this object created; it stays null when creation was skipped, failed or
     * found one already present, and after release.
     */
    private VirtualDisplay mVirtualDisplay;

    public Unity3D(Context context, String gameId, String wnsId, int screenWidth, int screenHeight, int environment) {
        super(context, gameId, wnsId, screenWidth, screenHeight, environment);
    }

    public Unity3D(Context context, String gameId, String wnsId, int screenWidth, int screenHeight, int captureType, int environment) {
        super(context, gameId, wnsId, screenWidth, screenHeight, captureType, environment);
    }

    public Unity3D(Context context, String gameId, String wnsId, int screenWidth, int screenHeight, int captureType, int sampleRateInHz, int environment) {
        super(context, gameId, wnsId, screenWidth, screenHeight, captureType, sampleRateInHz, environment);
    }

    @Override
    public boolean setup(UserAccountListener accountListener) {
        // The display is created before the base setup runs.
        addVirtualDisplay();
        return super.setup(accountListener);
    }

    @Override
    public void setVideoTexture(int textureId, int width, int height) {
        super.setVideoTexture(textureId, width, height);
        // Native init runs after the fields are stored and receives this object.
        initUnity(this);
    }

    @Override
    public void tearDown() {
        // Base teardown comes first, then the display release, then the native teardown.
        super.tearDown();
        releaseVirtualDisplay();
        destroyUnity();
    }

    /**
     * Creates a 1x1 "Unity3D" virtual display unless one already exists.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void addVirtualDisplay() {
        // Needs API 21 or later and an Activity as the stored context; otherwise nothing is
        // created.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH && mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            DisplayManager displayManager = (DisplayManager) activity.getSystemService(Context.DISPLAY_SERVICE);
            Display[] displays = displayManager.getDisplays();
            for (int i=0; i<displays.length; i++) {
                Display d = displays[i];
                // If a display with this name already exists, it returns without storing it, so
                // releaseVirtualDisplay will not release that display.
                if (d.getName().equals("Unity3D")) {
                    LiveLog.d(TAG, "Unity3D virtual display has exists");
                    return;
                }
            }
            try {
                // Any exception is logged and swallowed, leaving mVirtualDisplay null.
                mVirtualDisplay = displayManager.createVirtualDisplay("Unity3D", 1, 1, metrics.densityDpi, null, DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION);
                LiveLog.d(TAG, "create Unity3D virtual display");
            } catch (Exception e) {
                LiveLog.d(TAG, "create Unity3D Exception");
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void releaseVirtualDisplay() {
        // Clearing the field makes a second call do nothing.
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
            LiveLog.d(TAG, "release Unity3D virtual display");
        }
    }

    private native void initUnity(Object object);
    private native void destroyUnity();
}
