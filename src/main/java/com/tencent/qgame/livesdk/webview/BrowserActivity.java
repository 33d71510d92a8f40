/*
 * Builds its screen in code: a vertical layout holds a title bar and, below it,
 * LiveWebViewBuilder's content layout, which fills the remaining height. Launch extras carry the
 * url, left-button text and title, and optionally login data and a webview type. The login data
 * and webview type are applied before the builder is created. Lifecycle and back-key events are
 * passed on to the builder, and onStart/onStop tell BridgeManager whether the activity is visible.
 * The WebTitleBarInterface methods let page plugins restyle the title bar and right button at run
 * time.
 */
package com.tencent.qgame.livesdk.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.component.webview.webviewplugin.WebUiUtils;
import com.tencent.qgame.livesdk.ipc.BridgeManager;
import com.tencent.qgame.livesdk.ipc.LiveProcessManager;

/**
 * 全屏的直播页面：标题栏（左按钮、标题、右按钮）下面是LiveWebViewBuilder建的页面。
 * 启动时带的登录态交给AccountManager，webviewType交给LiveProcessManager。
 */
public class BrowserActivity extends Activity implements WebUiUtils.WebTitleBarInterface {
    private LiveWebViewBuilder mBuilder;
    private LinearLayout mTitleBar;
    private Button mLeftButton;
    private TextView mTitleView;
    private TextView mRightText;
    private ImageView mRightImage;
    private int mKeyboardHeight;

    /**
     * Any url already in extras is overwritten because url is put last. From a non-Activity
     * context, NEW_TASK is added, which Android requires to start an activity outside an existing
     * task.
     */
    public static void start(Context context, String url, Intent extras) {
        Intent intent = new Intent(context, BrowserActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("url", url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Puts left and title into an intent that serves only as the extras carrier for the other
     * start method.
     */
    public static void start(Activity activity, String url, String left, String title, int flags, Intent extras) {
        Intent intent = new Intent();
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("left", left);
        intent.putExtra("title", title);
        intent.addFlags(flags);
        start(activity, url, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The login is replaced only when an openId extra is present; loginType defaults to 0, and
        // a missing appId or token is stored as null.
        if (intent.hasExtra("openId")) {
            AccountManager.getInstance().setAccount(intent.getIntExtra("loginType", 0), intent.getStringExtra("appId"),
                    intent.getStringExtra("openId"), intent.getStringExtra("accessToken"));
        }
        // Without a webviewType extra, LiveProcessManager keeps its current value.
        if (intent.hasExtra("webviewType")) {
            LiveProcessManager.getInstance().setWebviewType(intent.getIntExtra("webviewType", 1));
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitleBar = new LinearLayout(this);
        mTitleBar.setBackgroundColor(Color.DKGRAY);
        mLeftButton = new Button(this);
        // Missing or empty left text falls back to the default back label; clicking finishes the
        // activity unless setLeftButton later replaces the listener.
        mLeftButton.setText(TextUtils.isEmpty(intent.getStringExtra("left")) ? "返回" : intent.getStringExtra("left"));
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleView = new TextView(this);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setText(intent.getStringExtra("title"));
        mRightText = new TextView(this);
        mRightText.setTextColor(Color.WHITE);
        mRightImage = new ImageView(this);
        mTitleBar.addView(mLeftButton);
        // Zero width with weight 1 lets the title take all the space between the left button and
        // the right text and image.
        mTitleBar.addView(mTitleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mTitleBar.addView(mRightText);
        mTitleBar.addView(mRightImage);
        root.addView(mTitleBar);
        mBuilder = LiveWebViewBuilder.createBuilder(this, intent);
        mBuilder.build(5);
        // Zero height with weight 1 makes the page fill everything below the title bar, and it
        // grows when setTitleBarVisible hides the bar.
        root.addView(mBuilder.mContentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(visible);
                // Keyboard height is the decor view's height minus the bottom of the visible
                // frame, floored at 0. For example, a decor of 1920 and a visible bottom of 1200
                // give 720, while a visible bottom of 1920 gives 0. It is recomputed on every
                // layout pass and read through getKeyboardHeight.
                mKeyboardHeight = Math.max(0, getWindow().getDecorView().getHeight() - visible.bottom);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // BridgeManager's flag is true from onStart until onStop.
        BridgeManager.getInstance().setActivityStart(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBuilder.onResume();
    }

    @Override
    protected void onPause() {
        // The builder is paused before the activity's own onPause, and likewise destroyed before
        // super.onDestroy, so page work stops before the activity itself does.
        mBuilder.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        BridgeManager.getInstance().setActivityStart(false);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mBuilder.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The builder gets the back key first; only when it returns false does the default
        // handling finish the activity.
        if (!mBuilder.onBackKey()) {
            super.onBackPressed();
        }
    }

    public void onLoginFinished() {
        mBuilder.onLoginFinished();
    }

    public int getKeyboardHeight() {
        return mKeyboardHeight;
    }

    /**
     * Uses GONE rather than INVISIBLE, so the page grows into the freed space.
     */
    public void setTitleBarVisible(boolean visible) {
        mTitleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setWebTitle(String title) {
        mTitleView.setText(title);
    }

    @Override
    public void resetTitleBarTextColor() {
        mTitleView.setTextColor(Color.WHITE);
    }

    @Override
    public void setTitleBgColor(int color) {
        mTitleBar.setBackgroundColor(color);
    }

    @Override
    public void setTitleBarTextColor(int color) {
        mTitleView.setTextColor(color);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Colours the web view, not the activity window.
        mBuilder.getWebView().setBackgroundColor(color);
    }

    @Override
    public void setLeftButton(String text, View.OnClickListener listener) {
        // A null text or null listener keeps the current one, so each can be changed on its own.
        if (text != null) {
            mLeftButton.setText(text);
        }
        if (listener != null) {
            mLeftButton.setOnClickListener(listener);
        }
    }

    @Override
    public void setRightButton(String text, String textColor, String rightIcon, boolean iscache, int iconWidth, int iconHeight,
                               View.OnClickListener listener) {
        // UIApiPlugin传的是(callback, title, color, hidden, iconID, cornerID, listener)
        mRightText.setText(textColor);
        if (!TextUtils.isEmpty(rightIcon)) {
            try {
                mRightText.setTextColor(Color.parseColor(rightIcon));
            } catch (IllegalArgumentException e) {
                // 颜色不合法时保持原来的颜色
            }
        }
        // A true fourth argument hides the right text; the right image's visibility is left as it
        // is.
        mRightText.setVisibility(iscache ? View.GONE : View.VISIBLE);
        // The same listener goes on both the text and the image, so a tap on either triggers it; a
        // null listener clears both.
        mRightText.setOnClickListener(listener);
        mRightImage.setOnClickListener(listener);
    }

    @Override
    public TextView getRightText() {
        return mRightText;
    }

    @Override
    public ImageView getRightImage() {
        return mRightImage;
    }
}
