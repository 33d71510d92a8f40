/*
 * Shows video in an OpenGL ES 2.0 surface that redraws only on request, with VideoRenderer doing
 * the drawing on the GL thread. The view registers itself with TXRtmpApi as the render listener
 * for its stream key. notifyRender passes each frame's size and angle to the renderer and then
 * asks for a redraw. Detaching unregisters the view and flags the renderer for re-initialisation
 * on the next surface change.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.tencent.rtmp.TXLog;
import com.tencent.rtmp.TXRtmpApi;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class VideoRenderView extends GLSurfaceView
        implements GLSurfaceView.Renderer, TXRtmpApi.RenderNotify {

    private final static String TAG = VideoRenderView.class.getSimpleName();

    /**
     * Every GL call on it runs on the render thread, through the callbacks below.
     */
    VideoRenderer renderer = new VideoRenderer();
    /**
     * Stays true until initRenderer has run on a live EGL context. setNeedsInit sets it again on
     * detach, so the renderer is rebuilt when the surface returns.
     */
    private boolean needsInit = true;
    /**
     * requestFrame sets it and the next onDrawFrame consumes it. notifyRender leaves it unchanged.
     */
    private boolean drawPending = false;
    private String streamKey = "";
    private View.OnTouchListener touchListener;

    public VideoRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        // 8 bits each for red, green and blue, with no alpha, depth or stencil buffer.
        setEGLConfigChooser(8, 8, 8, 0, 0, 0);
        setPreserveEGLContextOnPause(true);
        setRenderer(this);
        // Frames are drawn only after requestRender, which requestFrame and notifyRender both
        // call.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public final void setStreamKey(String streamKey) {
        this.streamKey = streamKey;
        renderer.setStreamKey(this.streamKey);
        // onSurfaceCreated and onSurfaceChanged repeat this registration, so it comes back under
        // the current key after onDetachedFromWindow removes it.
        TXRtmpApi.addRenderNotify(this.streamKey, this);
    }

    @Override
    public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {
        TXLog.i(TAG, "onSurfaceCreated");

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        renderer.onSurfaceCreated();

        TXRtmpApi.addRenderNotify(this.streamKey,this);
    }

    @Override
    public void onSurfaceChanged(GL10 glUnused, int width, int height) {
        TXLog.i(TAG, "onSurfaceChanged, width=" + width + ", height=" + height);

        GLES20.glViewport(0, 0, width, height);

        TXRtmpApi.addRenderNotify(this.streamKey,this);

        // initialize renderer context after EGLContext ready
        if (needsInit) {
            renderer.initRenderer();
            needsInit = false;
        }
        renderer.onSurfaceChanged(width, height);

        // This runs on the GL thread, so it is the render thread whose priority is raised to
        // display level.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DISPLAY);
    }

    @Override
    public void onDrawFrame(GL10 glUnused) {
        renderer.drawFrame(drawPending);
        drawPending = false;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        TXLog.i(TAG, "surfaceDestroyed");
        super.surfaceDestroyed(holder);
    }

    @Override
    protected void onDetachedFromWindow() {
        TXLog.i(TAG, "onDetachedFromWindow");

        TXRtmpApi.delRenderNotify(this.streamKey);

        setNeedsInit(true);

        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchListener != null) {
            // The listener's return value is ignored, and the event always continues to the
            // default handling.
            touchListener.onTouch(this, event);
        }
        return super.onTouchEvent(event);
    }

    public final void setTouchListener(OnTouchListener listener) {
        touchListener = listener;
    }

    public final void setMirrored(boolean mirror)
    {
        renderer.setMirrored(mirror);
    }

    /**
     * It takes an int, so it overloads View.setRotation(float) rather than overriding it, and it
     * only passes the value to the renderer.
     */
    public final void setRotation(int rotation)
    {
        renderer.setRotation(rotation);
    }

    public final void setFillMode(int fillMode)
    {
        renderer.setFillMode(fillMode);
    }

    public final void setNeedsInit(boolean value) {
        needsInit = value;
        if (needsInit) {
            // Only a true value queues RenderInitTask on the GL thread; false just clears the
            // flag.
            queueEvent(new RenderInitTask(this));
        }
    }

    public final void requestFrame() {
        drawPending = true;
        requestRender();
    }

    @Override
    public void notifyRender(int width, int height, int angle) {
        // The draw scheduled next uses drawPending as requestFrame last set it, because this path
        // does not set it.
        renderer.renderFrame(width, height, angle);
        requestRender();
    }
}
