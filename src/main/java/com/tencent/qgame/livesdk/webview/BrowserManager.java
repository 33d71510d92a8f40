/*
 * Shows an in-app web page over a host Activity and moves it between full screen, a scaled-down
 * draggable small window, and a nearly invisible hidden state marked by a floating logo. start()
 * captures the activity and the real screen size once. It subscribes to RxBus events for opened
 * URLs, back presses and status changes, then posts messages. handleMessage, running on the main
 * looper, builds the web view, animates the content layout and tears it down. mWebViewUrls acts as
 * a back stack shared by start, loadUrl, the OpenUrlEvent subscriber and back handling. Each
 * status change is reported to two optional listeners. Closing destroys the builder and clears the
 * subscriptions, so the next start rebuilds everything.
 */
package com.tencent.qgame.livesdk.webview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.qgame.component.utils.DensityUtil;
import com.tencent.qgame.component.utils.RxBus;
import com.tencent.qgame.live.util.LiveLog;
import com.tencent.qgame.livesdk.LiveSdkDataManager;
import com.tencent.qgame.livesdk.R;
import com.tencent.qgame.livesdk.bridge.WebViewStatusChangedListener;
import com.tencent.qgame.livesdk.ipc.IPCWebViewStatusListener;
import com.tencent.qgame.livesdk.live_media.LiveBroadcastManager;
import com.tencent.smtt.sdk.QbSdk;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Serves as its own Handler.Callback, so every posted message lands in handleMessage. start
 * registers it as the LoginListener so login results reach it.
 */
public class BrowserManager implements Handler.Callback, LoginListener {

    private final static String TAG = "BrowserManager";

    /**
     * Message codes handled by handleMessage; the public doOnX methods only post these, so builder
     * calls run on the main looper in posting order.
     */
    private static final int MSG_BROWSER_OPEN_WEBVIEW = 1;
    private static final int MSG_WEBVIEW_ONCREATE = 2;
    private static final int MSG_WEBVIEW_ONRESUME = 3;
    private static final int MSG_WEBVIEW_ONPAUSE = 4;
    private static final int MSG_WEBVIEW_ONDESTROY = 5;
    private static final int MSG_WEBVIEW_ONBACKPRESSED = 6;
    private static final int MSG_WEBVIEW_REFRESH = 7;
    private static final int MSG_WEBVIEW_LOGIN_FINISHED = 8;
    private static final int MSG_WEBVIEW_SMALL_WINDOW = 9;
    private static final int MSG_WEBVIEW_FULL_SCREEN = 10;
    private static final int MSG_WEBVIEW_HIDE_WINDOW = 11;
    private static final int MSG_WEBVIEW_CLOSE_WINDOW = 12;

    /**
     * Status codes sent to the two status listeners. The WebViewChangedEvent subscriber reacts
     * only to SMALL_WINDOW, FULL_SCREEN and HIDE_WINDOW; OPEN and CLOSED are only sent outward.
     */
    public static final int WEBVIEW_OPEN = 0;
    public static final int WEBVIEW_CLOSED = 1;
    public static final int WEBVIEW_SMALL_WINDOW = 2;
    public static final int WEBVIEW_FULL_SCREEN = 3;
    public static final int WEBVIEW_HIDE_WINDOW = 4; //直播大厅小窗口模式下

    /**
     * Minimum gap in milliseconds between PopBackEvents that act; the comparison is strict. Events
     * at t, t+500 and t+1200 trigger back handling at t and t+1200 only.
     */
    public static final int POP_BACK_INTERVAL = 1000;

    /**
     * Landscape scale for both axes of the small window; in portrait each axis uses the ratio of
     * mSmallWindowWidth/Height to the screen instead.
     */
    private static final float SMALL_WINDOW_SCALE = 0.4f;
    /**
     * Logo size in dp, converted with DensityUtil.dp2px to centre the logo on the content layout
     * and to turn the logo position back into a translation.
     */
    private static final int SMALL_WINDOW_LOGO_WIDTH = 69;
    private static final int SMALL_WINDOW_LOGO_HEIGHT = 32;

    /**
     * Because this is below 1, isSmallWindow() still reports a hidden window as small, so start()
     * expands it to full screen instead of opening a new page.
     */
    private static final float HIDE_WINDOW_SCALE = 0.001f;//设置一个极小值处理缩小

    /**
     * Substring that marks a live-room URL. A new room URL that follows a room URL replaces the
     * top of the back stack instead of stacking on it.
     */
    private static final String LIVE_ROOM_URL_KEY = "anchorid";

    /**
     * Run in the page after the small-window or full-screen animation ends, dispatching a DOM
     * event the page can listen for.
     */
    public static final String SMALL_SCREEN_JAVASCRIPT = "(function (){var event = new Event('UIShowSmallScreenEvent');document.dispatchEvent(event);})();";
    public static final String FULL_SCREEN_JAVASCRIPT = "(function (){var event = new Event('UIShowFullScreenEvent');document.dispatchEvent(event);})();";


    /**
     * Created lazily with double-checked locking on the class object.
     */
    private static BrowserManager sInstance;    //browser manager instance
    /**
     * Created in start on the main looper when no builder exists. Every view change goes through
     * it, so callers on other threads never touch views directly.
     */
    private Handler mHandler;
    private Activity mActivity;
    /**
     * Real display size including system bars, read only when start runs with no builder. All
     * scale, translation and logo math uses these values.
     */
    private int mScreenWidth;
    private int mScreenHeight;

    /**
     * Set once a logo drag has moved more than 10 px in total, so the click that ends the drag
     * does not restore the small window.
     */
    private boolean mIsMove = false;//用于判断上下拖动标志位
    private int mDragDistance = 0;//屏幕上下拖动的距离
    private int mLastX = 0;
    private int mLastY = 0;

    /**
     * Non-null exactly while the overlay exists; almost every handler case and public method does
     * nothing when it is null.
     */
    private LiveWebViewBuilder mBuilder = null;

    /**
     * The builder's root layout, added over the activity content. Its scale and translation encode
     * the window state, and the object is kept after close with its transforms reset.
     */
    private RelativeLayout mContentLayout;

    /**
     * The flag passed to start, used when the view is first built. The isSmallWindow() method
     * reads the layout's scale instead.
     */
    private boolean mIsSmallWindow = false;
    /**
     * Small-window geometry from setSmallWindow, in screen pixels. The translation formulas place
     * the scaled layout's left and top edges at these positions.
     */
    private int mSmallWindowPosX = 0;
    private int mSmallWindowPosY = 0;
    private int mSmallWindowWidth = 0;
    private int mSmallWindowHeight = 0;
    /**
     * Floating logo shown in the hidden state. It is created once and then only shown or hidden
     * until close removes it.
     */
    private ImageView mLogoView;

    /**
     * Built with the screen size. It drags the content layout in small-window mode and the logo in
     * hidden mode.
     */
    private DragableListener mDragableListener;

    /**
     * Carries the "url" extra that LiveWebViewBuilder reads when the web view is first built.
     */
    private Intent mIntent;
    /**
     * Read only when the web view is built, so changing it later has no effect on an existing
     * overlay.
     */
    private boolean mIsNeedDrag = true;

    /**
     * The three bus subscriptions are cleared on close and recreated by the next start that runs
     * with no builder.
     */
    private CompositeSubscription mOpenUrlSubscriber = new CompositeSubscription();
    private CompositeSubscription mPopBackSubscriber = new CompositeSubscription();
    private CompositeSubscription mWebViewStatusSubscriber = new CompositeSubscription();

    private WebViewStatusChangedListener mWebViewListener;
    private IPCWebViewStatusListener ipcWebViewStatusListener;

    private long mLastPopBackTime;

    /**
     * Kept in a field so close can remove exactly the listener that was added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener; //软键盘监听回调

    /**
     * Last keyboard height posted as a KeyboardEvent; a new event goes out only when the measured
     * value differs.
     */
    private int mKeyboardHeight;

    /**
     * Back stack of page URLs; the last entry is the current page. One entry means back closes the
     * window.
     */
    private List<String> mWebViewUrls;

    public static BrowserManager getInstance() {
        if (sInstance == null) {
            synchronized (BrowserManager.class) {
                if (sInstance == null) {
                    sInstance = new BrowserManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Opens a page or restores the overlay. A visible window scaled below 1 is simply expanded to
     * full screen and url is ignored. Otherwise the first call sets up the handler, screen size,
     * drag listener and bus subscriptions. Every call in that branch then pushes url and posts the
     * open message.
     */
    public void start(Activity activity, String url, boolean isSmallWindow) {
        mIsSmallWindow = isSmallWindow;
        if (isSmallWindow()) {
            mHandler.sendEmptyMessage(MSG_WEBVIEW_FULL_SCREEN);
        } else {
            //直播大厅界面打开直播--直播界面
            if (mBuilder == null) {
                mActivity = activity;
                mHandler = new Handler(Looper.getMainLooper(), (Handler.Callback) this);

                mIntent = new Intent();

                mWebViewUrls = new ArrayList<>();

                Display display = mActivity.getWindowManager().getDefaultDisplay();
                Point point = new Point();
                display.getRealSize(point);
                mScreenWidth = point.x;
                mScreenHeight = point.y;

                mDragableListener = new DragableListener(mScreenWidth, mScreenHeight);

                mOpenUrlSubscriber.add(RxBus.getInstance().toObservable(OpenUrlEvent.class)
                        .subscribe(new Action1<OpenUrlEvent>() {
                            @Override
                            public void call(OpenUrlEvent event) {

                                // Only records history and loads nothing. An empty stack or a null
                                // URL is ignored. With [hall, room?anchorid=1], a new
                                // room?anchorid=2 gives [hall, room?anchorid=2]. A non-room URL is
                                // appended unless it equals the top.
                                if (mWebViewUrls.size() > 0 && event.getUrl() != null) {
                                    String lastUrl = mWebViewUrls.get(mWebViewUrls.size() - 1);
                                    if (lastUrl.contains(LIVE_ROOM_URL_KEY) && event.getUrl().contains(LIVE_ROOM_URL_KEY)) {
                                        mWebViewUrls.set(mWebViewUrls.size() - 1, event.getUrl());
                                        LiveLog.d(TAG, "webview replace url " + event.getUrl());
                                    } else if (!lastUrl.equals(event.getUrl())) {
                                        mWebViewUrls.add(event.getUrl());
                                        LiveLog.d(TAG, "webview add url " + event.getUrl());
                                    }
                                }
                            }
                        }));

                mPopBackSubscriber.add(RxBus.getInstance().toObservable(PopBackEvent.class)
                        .subscribe(new Action1<PopBackEvent>() {
                            @Override
                            public void call(PopBackEvent event) {
                                // Throttles repeated back events using POP_BACK_INTERVAL and
                                // reuses the same back path as the host's back key.
                                long temp = System.currentTimeMillis();
                                if (temp - mLastPopBackTime > POP_BACK_INTERVAL) {
                                    mLastPopBackTime = temp;
                                    doOnBackPressed();
                                }
                            }
                        }));

                mWebViewStatusSubscriber.add(RxBus.getInstance().toObservable(WebViewChangedEvent.class)
                        .subscribe(new Action1<WebViewChangedEvent>() {
                            @Override
                            public void call(WebViewChangedEvent event) {
                                // Turns page-requested states into handler messages so the
                                // animations run on the main looper.
                                if (event.getWebViewStatus() == BrowserManager.WEBVIEW_SMALL_WINDOW) {
                                    //缩小成小窗口
                                    mHandler.sendEmptyMessage(MSG_WEBVIEW_SMALL_WINDOW);
                                } else if (event.getWebViewStatus() == BrowserManager.WEBVIEW_FULL_SCREEN) {
                                    mHandler.sendEmptyMessage(MSG_WEBVIEW_FULL_SCREEN);
                                } else if (event.getWebViewStatus() == BrowserManager.WEBVIEW_HIDE_WINDOW) {
                                    mHandler.sendEmptyMessage(MSG_WEBVIEW_HIDE_WINDOW);
                                }
                            }
                        }));

                LiveBroadcastManager.instance().setLoginListener(this);
            }
            // When a builder already exists, this URL is pushed but then cleared by the open
            // message, which reloads the hall URL instead.
            mIntent.putExtra("url", url);
            mWebViewUrls.add(url);
            // 发消息到主线程处理webview初始化
            mHandler.sendEmptyMessage(MSG_BROWSER_OPEN_WEBVIEW);
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // The first open builds the web view and attaches it. A later open while the builder
            // exists resets the history to the hall page and makes the layout visible. Both paths
            // report OPEN and resume the builder.
            case MSG_BROWSER_OPEN_WEBVIEW:
                LiveLog.d(TAG, "MSG_BROWSER_OPEN_WEBVIEW");
                if (mBuilder == null) {
                    // 获取buidler，创建ILiveWebView，load url
                    mBuilder = (LiveWebViewBuilder) LiveWebViewBuilder.createBuilder(mActivity, mIntent).build(5);
                    //把webview的背景设置为黑色
                    mBuilder.getWebView().setBackgroundColor(Color.BLACK);
                    mContentLayout = mBuilder.mContentLayout;
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    // Match-parent over the activity's existing content, so the page covers the
                    // whole screen before any scaling.
                    mActivity.addContentView(mContentLayout, params);
                    // Builds directly into small-window form. The layout is scaled, and its
                    // top-left corner is placed at the small-window position. The child web view
                    // is sized to the scaled size and counter-scaled by 1/scale. With a width of
                    // 1080 and scale 0.4, the child is 432 px wide, scaled 2.5, and shifted by
                    // 324.
                    if (mIsSmallWindow) {
                        mContentLayout.setScaleX(SMALL_WINDOW_SCALE);
                        mContentLayout.setScaleY(SMALL_WINDOW_SCALE);
                        // Portrait replaces the fixed 0.4 with per-axis ratios. For example, a
                        // 540x960 window on a 1080x1920 screen gives 0.5 on both axes.
                        if (mScreenWidth < mScreenHeight) {//竖屏
                            //竖屏的时候根据小窗口尺寸计算缩放
                            mContentLayout.setScaleX((float) mSmallWindowWidth / (float) mScreenWidth);
                            mContentLayout.setScaleY((float) mSmallWindowHeight / (float) mScreenHeight);
                        }
                        mContentLayout.setTranslationX((float) mSmallWindowPosX - (1 - mContentLayout.getScaleX()) * mScreenWidth / 2);
                        mContentLayout.setTranslationY((float) mSmallWindowPosY - (1 - mContentLayout.getScaleY()) * mScreenHeight / 2);
                        int width = (int) (mScreenWidth * mContentLayout.getScaleX());
                        int height = (int) (mScreenHeight * mContentLayout.getScaleY());
                        FrameLayout.LayoutParams framParams = (FrameLayout.LayoutParams) mBuilder.getWebView().getChildAt(0).getLayoutParams();
                        framParams.width = width;
                        framParams.height = height;
                        mBuilder.getWebView().getChildAt(0).setScaleX(1.0f / mContentLayout.getScaleX());
                        mBuilder.getWebView().getChildAt(0).setScaleY(1.0f / mContentLayout.getScaleY());
                        int translateX = (int) (mScreenWidth * (1f - mContentLayout.getScaleX()) / 2f);
                        int translateY = (int) (mScreenHeight * (1f - mContentLayout.getScaleY()) / 2f);
                        mBuilder.getWebView().getChildAt(0).setTranslationX(translateX);
                        mBuilder.getWebView().getChildAt(0).setTranslationY(translateY);
                        mBuilder.getWebView().getChildAt(0).requestLayout();
                    }
                    // Added on each build; close removes it through mGlobalLayoutListener.
                    initKeyboardListener();
                    if (mIsNeedDrag) {
                        mBuilder.getWebView().setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // Returns false so the page still receives every touch; the drag
                                // listener only moves the layout while it is scaled down.
                                if (mDragableListener != null && isSmallWindow()) {
                                    mDragableListener.onTouch(mContentLayout, event);
                                }
                                return false;
                            }
                        });
                    } else {
                        //非移动状态的情况下，拦截事件
                        mBuilder.getWebView().getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // Consuming every event on the child view stops the page from
                                // receiving any touch when dragging is disabled.
                                return true;
                            }
                        });
                    }
                    if (mBuilder.getWebView().getX5WebViewExtension() != null) {
                        LiveLog.d(TAG, "X5内核 " + QbSdk.getTbsVersion(mActivity.getApplicationContext()));
                    } else {
                        LiveLog.d(TAG, "原生内核");
                    }

                } else {
                    // After clearing, loadUrl pushes the hall URL as the only entry, so the next
                    // back press closes the window.
                    mWebViewUrls.clear();
                    //主动恢复至直播大厅的活动界面
                    loadUrl(LiveSdkDataManager.getInstance().getLiveHallUrl(LiveBroadcastManager.instance().getGameID()));
                    mContentLayout.setVisibility(View.VISIBLE);
                }
                if (mWebViewListener != null) {
                    mWebViewListener.onWebViewStatusChanged(WEBVIEW_OPEN);
                }
                if (ipcWebViewStatusListener != null) {
                    ipcWebViewStatusListener.onWebViewStatusChanged(WEBVIEW_OPEN);
                }
                // Posts ONRESUME behind this message instead of calling the builder directly.
                doOnResume();
                break;
            case MSG_WEBVIEW_ONCREATE:
                if (mBuilder != null) {
                    mBuilder.onCreate();
                }
                break;
            case MSG_WEBVIEW_ONRESUME:
                if (mBuilder != null) {
                    mBuilder.onResume();
                }
                break;
            case MSG_WEBVIEW_ONPAUSE:
                if (mBuilder != null) {
                    mBuilder.onPause();
                }
                break;
            case MSG_WEBVIEW_ONDESTROY:
                if (mBuilder != null) {
                    mBuilder.onDestroy();
                }
                break;
            case MSG_WEBVIEW_ONBACKPRESSED:
                if (mBuilder != null) {
                    // Pops the current page and reloads the new top directly through the builder,
                    // which avoids pushing it again. For example, [hall, room] becomes [hall] and
                    // reloads hall, while [hall] closes the window. An empty stack does nothing.
                    if (mWebViewUrls.size() > 1) {
                        mWebViewUrls.remove(mWebViewUrls.size() - 1);
                        String url = mWebViewUrls.get(mWebViewUrls.size() - 1);
                        LiveLog.d(TAG, "load url ", url);
                        mBuilder.setUrl(url);
                        mBuilder.loadUrl();
                    } else if (mWebViewUrls.size() == 1) {
                        LiveLog.d(TAG, "back to game");
                        mHandler.sendEmptyMessage(MSG_WEBVIEW_CLOSE_WINDOW);
                    }
                }
                break;
            case MSG_WEBVIEW_REFRESH:
                if (mBuilder != null) {
                    mBuilder.refresh();
                }
                break;
            case MSG_WEBVIEW_LOGIN_FINISHED:
                if (mBuilder != null) {
                    mBuilder.onLoginFinished();
                }
                break;
            // Listeners hear the new state before the animation starts, not when it ends.
            case MSG_WEBVIEW_SMALL_WINDOW:
                if (mBuilder != null) {
                    if (mWebViewListener != null) {
                        mWebViewListener.onWebViewStatusChanged(WEBVIEW_SMALL_WINDOW);
                    }

                    if (ipcWebViewStatusListener != null) {
                        ipcWebViewStatusListener.onWebViewStatusChanged(WEBVIEW_SMALL_WINDOW);
                    }
                    showSmallWindow(SMALL_WINDOW_SCALE);
                }
                break;
            case MSG_WEBVIEW_HIDE_WINDOW:
                if (mBuilder != null) {
                    if (mWebViewListener != null) {
                        mWebViewListener.onWebViewStatusChanged(WEBVIEW_HIDE_WINDOW);
                    }

                    if (ipcWebViewStatusListener != null) {
                        ipcWebViewStatusListener.onWebViewStatusChanged(WEBVIEW_HIDE_WINDOW);
                    }
                    hideLiveHallWindow();
                }
                break;
            case MSG_WEBVIEW_FULL_SCREEN:
                if (mBuilder != null) {
                    if (mWebViewListener != null) {
                        mWebViewListener.onWebViewStatusChanged(WEBVIEW_FULL_SCREEN);
                    }

                    if (ipcWebViewStatusListener != null) {
                        ipcWebViewStatusListener.onWebViewStatusChanged(WEBVIEW_FULL_SCREEN);
                    }
                    showFullScreen();
                }
                break;
            // Teardown order: logo, history, bus subscriptions and keyboard listener, detach the
            // layout, destroy the builder, then reset transforms. The layout object is kept, so
            // the next open starts unscaled and subscribes again.
            case MSG_WEBVIEW_CLOSE_WINDOW:
                if (mBuilder != null) {
                    if (mLogoView != null) {
                        ((ViewGroup) mLogoView.getParent()).removeView(mLogoView);
                        mLogoView = null;
                    }
                    mWebViewUrls.clear();
                    mOpenUrlSubscriber.clear();
                    mPopBackSubscriber.clear();
                    mWebViewStatusSubscriber.clear();
                    mContentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
                    ((ViewGroup) mContentLayout.getParent()).removeView(mContentLayout);
                    mBuilder.onDestroy();
                    mBuilder = null;
                    mContentLayout.setTranslationX(0);
                    mContentLayout.setTranslationY(0);
                    mContentLayout.setScaleX(1);
                    mContentLayout.setScaleY(1);
                    if (mWebViewListener != null) {
                        mWebViewListener.onWebViewStatusChanged(WEBVIEW_CLOSED);
                    }

                    if (ipcWebViewStatusListener != null) {
                        ipcWebViewStatusListener.onWebViewStatusChanged(WEBVIEW_CLOSED);
                    }
                    // When the screen was captured in portrait, the activity is forced back to
                    // portrait after the overlay is gone.
                    if ((mScreenWidth < mScreenHeight) && mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
                break;
        }
        return false;
    }

    public void setWebViewStatusListener(WebViewStatusChangedListener listener) {
        this.mWebViewListener = listener;
    }

    public WebViewStatusChangedListener getWebViewStatusListener() {
        return mWebViewListener;
    }

    public void setIpcWebViewStatusListener(IPCWebViewStatusListener listener) {
        this.ipcWebViewStatusListener = listener;

    }


    /**
     * Drops both listeners but leaves the overlay and its builder in place.
     */
    public void tearDown() {
        setWebViewStatusListener(null);
        setIpcWebViewStatusListener(null);
    }

    public void doOnCreate() {
    }

    /**
     * These lifecycle forwards post a message only when a builder exists. The builder call then
     * runs on the main looper after any pending messages.
     */
    public void doOnResume() {
        if (mBuilder != null) {
            mHandler.sendEmptyMessage(MSG_WEBVIEW_ONRESUME);
        }
    }

    public void doOnPause() {
        if (mBuilder != null) {
            mHandler.sendEmptyMessage(MSG_WEBVIEW_ONPAUSE);
        }
    }

    public void doOnDestroy() {
        if (mBuilder != null) {
            mHandler.sendEmptyMessage(MSG_WEBVIEW_ONDESTROY);
        }
    }

    /**
     * Returns true when a back message was posted, even if that message then closes the window.
     * False means no overlay or no history, so the host should handle back itself.
     */
    public boolean doOnBackPressed() {
        boolean handle = false;
        if (mBuilder != null && mWebViewUrls.size() > 0) {
            mHandler.sendEmptyMessage(MSG_WEBVIEW_ONBACKPRESSED);
            handle = true;
        }
        return handle;
    }

    /**
     * Estimates the keyboard height as root height minus visible frame height minus the status
     * bar. With a root of 2340, a frame of 80..1340 and an 80 px bar, the result is
     * 2340-1260-80=1000. With no keyboard, the frame is 80..2340 and the result is 0.
     */
    private void initKeyboardListener() {
        mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect screen = new Rect();
                mContentLayout.getWindowVisibleDisplayFrame(screen);
                int screenHeight = mContentLayout.getRootView().getHeight();
                int heightDifference = screenHeight - (screen.bottom - screen.top);
                int resourceId = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    heightDifference -= mActivity.getResources().getDimensionPixelSize(resourceId);
                }
                if (heightDifference != mKeyboardHeight) {
                    mKeyboardHeight = heightDifference;
                    RxBus.getInstance().post(new KeyboardEvent(mKeyboardHeight));
                }

                LiveLog.d("Keyboard Size", "Size: ", heightDifference);
            }
        };
        mContentLayout.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    /**
     * Posts the refresh only when a builder exists.
     */
    public void refreshWebView() {
        if (mBuilder != null) {
            mHandler.sendEmptyMessage(MSG_WEBVIEW_REFRESH);
        }
    }

    /**
     * Resets the web view at once on the calling thread, then posts the builder's own login
     * handling to the main looper.
     */
    @Override
    public void onLoginFinished() {
        if (mBuilder != null) {
            mBuilder.getWebView().reset();//重置webview
            mHandler.sendEmptyMessage(MSG_WEBVIEW_LOGIN_FINISHED);
        }
    }

    @Override
    public void onLogout() {
    }

    /**
     * Pushes the URL before loading it, so back can return to the previous page. Does nothing when
     * no builder exists.
     */
    public void loadUrl(String url) {
        if (mBuilder != null) {
            mWebViewUrls.add(url);
            LiveLog.d(TAG, "load url ", url);
            mBuilder.setUrl(url);
            mBuilder.loadUrl();
        }
    }

    /**
     * Must be called before the window shrinks or opens small. Until then all four values are 0,
     * which would give a portrait scale of 0.
     */
    public void setSmallWindow(int startX, int startY, int width, int height) {
        mSmallWindowPosX = startX;
        mSmallWindowPosY = startY;
        mSmallWindowWidth = width;
        mSmallWindowHeight = height;
    }

    // 设置小屏的显示
    private void showSmallWindow(final float scale) {
        if (mBuilder != null) {
            float scaleSmallWindow = scale;
            // Because the pivot is at the centre, the scaled layout's left edge sits at (1-s)*W/2
            // plus the translation. For example, pos 100, W 1080 and s 0.4 give a translation of
            // -224 and a left edge of 100.
            float translationX = (float) mSmallWindowPosX - (1 - scaleSmallWindow) * mScreenWidth / 2;
            float translationY = (float) mSmallWindowPosY - (1 - scaleSmallWindow) * mScreenHeight / 2;
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(mContentLayout, "scaleX", mContentLayout.getScaleX(), scaleSmallWindow);
            ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(mContentLayout, "scaleY", mContentLayout.getScaleY(), scaleSmallWindow);
            //竖屏
            if (mScreenWidth < mScreenHeight) {
                scaleSmallWindow = (float) mSmallWindowWidth / (float) mScreenWidth;
                animatorScaleX = ObjectAnimator.ofFloat(mContentLayout, "scaleX", mContentLayout.getScaleX(), scaleSmallWindow);
                scaleSmallWindow = (float) mSmallWindowHeight / (float) mScreenHeight;
                animatorScaleY = ObjectAnimator.ofFloat(mContentLayout, "scaleY", mContentLayout.getScaleY(), scaleSmallWindow);
                scaleSmallWindow = (float) mSmallWindowWidth / (float) mScreenWidth;
                translationX = (float) mSmallWindowPosX - (1 - scaleSmallWindow) * mScreenWidth / 2;
                scaleSmallWindow = (float) mSmallWindowHeight / (float) mScreenHeight;
                translationY = (float) mSmallWindowPosY - (1 - scaleSmallWindow) * mScreenHeight / 2;
            }
            ObjectAnimator animatorTranX = ObjectAnimator.ofFloat(mContentLayout, "TranslationX", mContentLayout.getTranslationX(), translationX);
            ObjectAnimator animatorTranY = ObjectAnimator.ofFloat(mContentLayout, "TranslationY", mContentLayout.getTranslationY(), translationY);
            animatorSet.setDuration(500);
            animatorSet.play(animatorTranX).with(animatorTranY);
            animatorSet.play(animatorScaleX).with(animatorScaleY);
            // Chaining translation after scale makes the window shrink in place first and then
            // move to its position.
            animatorSet.play(animatorTranX).after(animatorScaleX);
            animatorSet.start();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // 重新调整webview的大小和位置
                    adjustWebview();
                    // 刷新一下布局
                    mContentLayout.requestLayout();
                    mBuilder.getWebView().callJs(SMALL_SCREEN_JAVASCRIPT);
                }
            });
        }
    }

    // 设置全屏显示
    private void showFullScreen() {
        // 全屏显示
        if (mBuilder != null) {
            if (mLogoView != null) {
                mLogoView.setVisibility(View.GONE);
            }
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mBuilder.getWebView().getChildAt(0).getLayoutParams();
            // -1 is MATCH_PARENT, undoing the fixed pixel size set for the small window.
            params.width = -1;
            params.height = -1;
            mBuilder.getWebView().getChildAt(0).setScaleX(1.0f);
            mBuilder.getWebView().getChildAt(0).setScaleY(1.0f);
            mBuilder.getWebView().getChildAt(0).setTranslationX(0);
            mBuilder.getWebView().getChildAt(0).setTranslationY(0);
            mBuilder.getWebView().getChildAt(0).requestLayout();
            AnimatorSet animatorSet = new AnimatorSet();
            ArrayList<ObjectAnimator> childList = new ArrayList<>();
            ObjectAnimator animatorTranX = ObjectAnimator.ofFloat(mContentLayout, "TranslationX", mContentLayout.getTranslationX(), 0);
            ObjectAnimator animatorTranY = ObjectAnimator.ofFloat(mContentLayout, "TranslationY", mContentLayout.getTranslationY(), 0);
            childList.add(animatorTranX);
            childList.add(animatorTranY);
            ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(mContentLayout, "ScaleX", mContentLayout.getScaleX(), 1.0f);
            ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(mContentLayout, "ScaleY", mContentLayout.getScaleY(), 1.0f);
            animatorSet.play(animatorTranX).with(animatorTranY);
            animatorSet.play(animatorScaleX).with(animatorScaleY);
            animatorSet.play(animatorScaleX).after(animatorTranX);
            animatorSet.start();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mContentLayout.requestLayout();
                    mBuilder.getWebView().callJs(FULL_SCREEN_JAVASCRIPT);
                }
            });
        }
    }

    /**
     * Shrinks the layout in place to HIDE_WINDOW_SCALE over 500 ms while keeping its translation.
     * The logo then appears at the layout's centre.
     */
    private void hideLiveHallWindow() {
        if (mBuilder != null) {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(mContentLayout, "scaleX", mContentLayout.getScaleX(), HIDE_WINDOW_SCALE);
            ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(mContentLayout, "scaleY", mContentLayout.getScaleY(), HIDE_WINDOW_SCALE);
            animatorSet.setDuration(500);
            animatorSet.play(animatorScaleX).with(animatorScaleY);
            animatorSet.start();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    showLogoView();
                }
            });
        }
    }

    /**
     * Creates the logo once and otherwise only shows it, then centres it on the layout's centre.
     * With W=1080, a translation of -224 and a logo 207 px wide, x = 540-224-103.5 = 212.5.
     */
    private void showLogoView() {
        if (mLogoView == null) {
            mLogoView = new ImageView(mActivity);
            mLogoView.setImageResource(R.drawable.icon_show_small_window);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mActivity.addContentView(mLogoView, params);
            mLogoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A tap starts with the move flag cleared. Each MOVE adds |dx|+|dy| to the
                    // running distance, so moves of 4, 3 and 5 px total 12 and mark a drag.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        //用于判断上下拖动
                        mIsMove = false;//初始值是false
                        mDragDistance = 0;
                        mLastX = (int) event.getRawX();
                        mLastY = (int) event.getRawY();
                    }
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        //拖动过程
                        float tempX = Math.abs(event.getRawX() - mLastX);
                        float tempY = Math.abs(event.getRawY() - mLastY);
                        mDragDistance += tempX;
                        mDragDistance += tempY;
                        mLastX = (int) event.getRawX();
                        mLastY = (int) event.getRawY();
                        if (mDragDistance > 10) {
                            mIsMove = true;
                        }
                    }
                    if (mDragableListener != null) {
                        mDragableListener.onTouch(mLogoView, event);
                    }
                    // Returning false lets the click listener below still fire after a tap.
                    return false;
                }
            });
        } else {
            mLogoView.setVisibility(View.VISIBLE);
        }
        mLogoView.setX(mScreenWidth / 2 + mContentLayout.getTranslationX() - DensityUtil.dp2px(mActivity, SMALL_WINDOW_LOGO_WIDTH) / 2.0f);
        mLogoView.setY(mScreenHeight / 2 + mContentLayout.getTranslationY() - DensityUtil.dp2px(mActivity, SMALL_WINDOW_LOGO_HEIGHT) / 2.0f);
        mLogoView.requestLayout();
        // Set on every call, replacing the previous listener.
        mLogoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //变换大小 暂时模拟小窗口的位置
                if (!mIsMove) {
                    // Converts the logo's centre back into a layout translation, clamped to 30% of
                    // the screen either side. For W=1080 the limit is 324, so a logo centred at
                    // x=1000 gives 460, clamped to 324. This value is only the starting point;
                    // showSmallWindow then animates to the small-window position.
                    float targetTranslateX = mLogoView.getX() - mScreenWidth / 2 + DensityUtil.dp2px(mActivity, SMALL_WINDOW_LOGO_WIDTH) / 2.0f;
                    if (targetTranslateX > 0) {
                        targetTranslateX = Math.min(targetTranslateX, mScreenWidth / 2 * 0.6f);
                    } else {
                        targetTranslateX = Math.max(targetTranslateX, -(mScreenWidth / 2) * 0.6f);
                    }
                    float targetTranslateY = mLogoView.getY() - mScreenHeight / 2 + DensityUtil.dp2px(mActivity, SMALL_WINDOW_LOGO_HEIGHT) / 2.0f;
                    if (targetTranslateY > 0) {
                        targetTranslateY = Math.min(targetTranslateY, mScreenHeight / 2 * 0.6f);
                    } else {
                        targetTranslateY = Math.max(targetTranslateY, -(mScreenHeight / 2) * 0.6f);
                    }
                    mContentLayout.setTranslationX(targetTranslateX);
                    mContentLayout.setTranslationY(targetTranslateY);
                    mContentLayout.requestLayout();
                    mLogoView.setVisibility(View.GONE);
                    mHandler.sendEmptyMessage(MSG_WEBVIEW_SMALL_WINDOW);
                }
            }
        });
    }

    /**
     * Fits the child web view to the layout's on-screen size and counter-scales it by 1/scale. It
     * runs only after the small-window animation, when the layout's scale is final.
     */
    private void adjustWebview() {
        int width = (int) (mContentLayout.getWidth() * mContentLayout.getScaleX());
        int height = (int) (mContentLayout.getHeight() * mContentLayout.getScaleY());
        FrameLayout.LayoutParams framParams = (FrameLayout.LayoutParams) mBuilder.getWebView().getChildAt(0).getLayoutParams();
        framParams.width = width;
        framParams.height = height;
        mBuilder.getWebView().getChildAt(0).setScaleX(1.0f / mContentLayout.getScaleX());
        mBuilder.getWebView().getChildAt(0).setScaleY(1.0f / mContentLayout.getScaleY());
        int translateX = (int) (mScreenWidth * (1f - mContentLayout.getScaleX()) / 2f);
        int translateY = (int) (mScreenHeight * (1f - mContentLayout.getScaleY()) / 2f);
        mBuilder.getWebView().getChildAt(0).setTranslationX(translateX);
        mBuilder.getWebView().getChildAt(0).setTranslationY(translateY);
        mBuilder.getWebView().getChildAt(0).requestLayout();
    }

    /**
     * True for both the small and hidden states. False before the first build or once the layout
     * has been reset to scale 1 by close.
     */
    private boolean isSmallWindow() {
        return (mContentLayout != null && mContentLayout.getVisibility() == View.VISIBLE && mContentLayout.getScaleX() < 1.0000f);
    }

    /**
     * Takes effect only if called before the open message builds the web view.
     */
    public void setNeedDrag(boolean needDrag) {
        mIsNeedDrag = needDrag;
    }

    /**
     * Posts the close message; the handler ignores it when no builder exists.
     */
    public void closeWebView() {
        mHandler.sendEmptyMessage(MSG_WEBVIEW_CLOSE_WINDOW);
    }

}
