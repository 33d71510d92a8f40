/*
 * Builds a live page in two steps that share mContentLayout: buildLayout creates the layout, and
 * composeView adds the web view into it. buildLayout has to run first, or composeView throws a
 * NullPointerException. The plug-in factory hands the base builder the common plug-ins plus
 * UIApiPlugin. refresh reloads the current page through the web view itself, while onLoginFinished
 * goes through the base builder's loadUrl.
 */
package com.tencent.qgame.livesdk.webview;

import android.app.Activity;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.tencent.component.webview.build.WebViewBaseBuilder;
import com.tencent.component.webview.webviewplugin.WebAccelerateHelper;
import com.tencent.component.webview.webviewplugin.WebViewPlugin;

import java.util.List;

/**
 * 直播大厅和直播间的页面：铺满的RelativeLayout里放web view，插件在预置插件之外加上UIApiPlugin
 */
public class LiveWebViewBuilder extends WebViewBaseBuilder {
    /**
     * Null until buildLayout has run.
     */
    public RelativeLayout mContentLayout;

    /**
     * The built-in plug-ins plus the live pages' "ui" plug-in.
     */
    static class LivePluginFactory extends WebAccelerateHelper.CommonJsPluginFactory {
        @Override
        public List<WebViewPlugin> getCommonJsPlugin() {
            // Appends to the list that super returns, so each call yields the common plug-ins
            // followed by a new UIApiPlugin instance.
            List<WebViewPlugin> plugins = super.getCommonJsPlugin();
            plugins.add(new UIApiPlugin());
            return plugins;
        }
    }

    protected LiveWebViewBuilder(Activity activity, Intent intent) {
        super(activity, intent, null, new LivePluginFactory());
    }

    public static LiveWebViewBuilder createBuilder(Activity activity, Intent intent) {
        return new LiveWebViewBuilder(activity, intent);
    }

    @Override
    public void buildLayout() {
        mContentLayout = new RelativeLayout(mInActivity);
    }

    @Override
    public void composeView() {
        mContentLayout.addView(getWebView(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    public void refresh() {
        getWebView().reload();
    }

    /**
     * Same name as LoginListener's method, but the class does not implement that interface, so
     * callers invoke it directly.
     */
    public void onLoginFinished() {
        loadUrl();
    }
}
