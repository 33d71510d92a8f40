/*
 * Runs a builder's steps in order, each at most once, stopping after the requested step and
 * resuming from there on a later call. Every step except loading the URL is timed with
 * SystemClock.uptimeMillis and reported under its own key through the builder's trace. Once all
 * steps have passed, a summary of those times is logged through the shared client's log.
 */
package com.tencent.component.webview.build;

import android.content.Intent;
import android.os.SystemClock;

import com.tencent.component.webview.WebViewManager;
import com.tencent.component.webview.webviewplugin.WebAccelerateHelper;
import com.tencent.sonic.sdk.SonicSessionConfig;

class WebViewDirector {
    private static final String TAG = "WebViewDirector";
    private IWebViewBuilder mWebViewBaseBuilder;

    private long mBuildWebViewTime = 0l;
    private long mBuildLayoutTime = 0l;
    private long mComposeViewTime = 0l;
    private long mInitWebViewTime = 0l;
    private long mPreInitTime = 0l;

    /**
     * Index of the next step to run, from STEP_PRE_INIT up to one past STEP_LOAD_URL once
     * everything has run.
     */
    private int curStep = IWebViewBuilder.STEP_PRE_INIT;

    WebViewDirector(IWebViewBuilder webViewBaseBuilder) {
        mWebViewBaseBuilder = webViewBaseBuilder;
        curStep = IWebViewBuilder.STEP_PRE_INIT;
    }

    void construct(Intent mIntent, int buildStep) {


        // Each block runs only if its step is not done yet, and returns before running when the
        // step lies past buildStep. From a fresh director, construct(intent, STEP_BUILD_LAYOUT)
        // runs steps 0 and 1, leaves curStep at 2 and returns at the next block, so the summary
        // log is skipped.
        if (curStep <= IWebViewBuilder.STEP_PRE_INIT) {
            if (curStep > buildStep) {
                return;
            }
            long startTime = SystemClock.uptimeMillis();
            // Both pre-init extras default to false, so plugin pre-init and key prefetch only
            // happen when the Intent asks for them.
            if (mIntent != null && mIntent.getBooleanExtra("pre_init_webview_plugin", false))
                mWebViewBaseBuilder.preInitWebViewPlugin();
            if(mIntent != null &&  mIntent.getBooleanExtra("pre_get_key", false)){
                WebAccelerateHelper.getInstance().preGetKey(mIntent);
            }
            if(mIntent != null) {
                // A Sonic session is pre-created from the url extra whenever an Intent is given,
                // regardless of the two flags.
                String url = mIntent.getStringExtra("url");
                WebViewManager.getInstance().getSonicEngine().preCreateSession(url, new SonicSessionConfig());
            }
            long endTime = SystemClock.uptimeMillis();
            // Elapsed uptime in milliseconds; for example, a start of 1000 and an end of 1035
            // traces 35 under webViewPreInitTime.
            mPreInitTime = endTime - startTime;
            if (mWebViewBaseBuilder != null)
                mWebViewBaseBuilder.trace("webViewPreInitTime", mPreInitTime);
            curStep++;
        }

        if (curStep <= IWebViewBuilder.STEP_BUILD_LAYOUT) {
            if (curStep > buildStep) {
                return;
            }
            long startTime = SystemClock.uptimeMillis();
            mWebViewBaseBuilder.buildLayout();
            long endTime = SystemClock.uptimeMillis();
            mBuildLayoutTime = endTime - startTime;
            if (mWebViewBaseBuilder != null)
                mWebViewBaseBuilder.trace("buildLayoutTime", mBuildLayoutTime);
            curStep++;
        }
        if (curStep <= IWebViewBuilder.STEP_INIT_WEBVIEW) {
            if (curStep > buildStep) {
                return;
            }

            long startTime = SystemClock.uptimeMillis();
            mWebViewBaseBuilder.initWebView();
            long endTime = SystemClock.uptimeMillis();
            mInitWebViewTime = endTime - startTime;
            if (mWebViewBaseBuilder != null)
                mWebViewBaseBuilder.trace("initWebViewTime", mInitWebViewTime);
            curStep++;
        }
        if (curStep <= IWebViewBuilder.STEP_COMPOSE_VIEW) {
            if (curStep > buildStep) {
                return;
            }
            long startTime = SystemClock.uptimeMillis();
            mWebViewBaseBuilder.composeView();
            long endTime = SystemClock.uptimeMillis();
            mComposeViewTime = endTime - startTime;
            if (mWebViewBaseBuilder != null)
                mWebViewBaseBuilder.trace("composeViewTime", mComposeViewTime);
            curStep++;
        }
        if (curStep <= IWebViewBuilder.STEP_BUILD_WEBVIEW) {
            if (curStep > buildStep) {
                return;
            }
            long startTime = SystemClock.uptimeMillis();
            mWebViewBaseBuilder.buildWebView();
            long endTime = SystemClock.uptimeMillis();
            mBuildWebViewTime = endTime - startTime;
            if (mWebViewBaseBuilder != null)
                mWebViewBaseBuilder.trace("buildWebViewTime", mBuildWebViewTime);
            curStep++;

        }
        if (curStep <= IWebViewBuilder.STEP_LOAD_URL) {
            if (curStep > buildStep) {
                return;
            }
            // Loading is not timed, so the summary covers only the first five steps.
            mWebViewBaseBuilder.loadUrl();
            curStep++;
        }

        // Reached only when no block returned, meaning every step has run. A call after completion
        // skips all blocks and logs the stored times again.
        String msg = "mPreInitTime : " +
                mPreInitTime +
                ", mBuildLayoutTime : " +
                mBuildLayoutTime +
                ", mInitWebViewTime " +
                mInitWebViewTime +
                ", mComposeViewTime " +
                mComposeViewTime +
                ", mBuildWebViewTime " +
                mBuildWebViewTime;
        WebViewManager.getInstance().getClient().mLog.i(TAG,msg);
    }

}
