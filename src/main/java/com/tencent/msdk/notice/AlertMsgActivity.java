/*
 * Shows one in-game notice as a text, image or web page inside an MSDKViewPanel activity. When
 * Router reports that runCppCode is false, onCreate, onNewIntent, onConfigurationChanged and
 * onDestroy hand the work to AlertMsgActivityPrior and return. Otherwise the notice is parsed from
 * the intent's "method_start_view" JSON into mNoticeInfo, and showNotice chooses a layout by
 * content type and wires its buttons. The close and "more" buttons each send a JSON event with a
 * req_type through sendEvent and then finish the activity. A new intent parses and draws again,
 * and a configuration change redraws the current notice.
 */
package com.tencent.msdk.notice;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.msdk.api.refactor.Router;
import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.framework.msdkview.MSDKViewPanel;
import com.tencent.msdk.framework.msdkview.ViewManager;
import com.tencent.msdk.framework.msdkview.notice.AlertMsgActivityPrior;
import com.tencent.msdk.stat.ReportEvent;
import com.tencent.msdk.stat.eEVENT_TYPE;
import com.tencent.msdk.tools.T;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AlertMsgActivity extends MSDKViewPanel
{
    /**
     * Created on the first successful parse and reused; each later intent overwrites its fields
     * through getBaseInfoFromJson.
     */
    private NoticeInfo mNoticeInfo = null;

    /**
     * Created only on the delegation path in onCreate; the other lifecycle methods use it on that
     * same path, so they rely on onCreate having run first.
     */
    private AlertMsgActivityPrior prior = null;
    @Override
    public String getViewName()
    {
        return "view_name_notice";
    }

    @Override
    public void finishView()
    {
        // The view is unregistered from ViewManager before the activity finishes.
        ViewManager.getInstance().removeView(this);
        finish();
    }

    @Override
    public void recvEvent(String strEvent)
    {

    }

    /**
     * Sends {"req_type":"notice_close"}; the activity finishes even if building the JSON fails.
     */
    private void sendCloseNotice()
    {
        try
        {
            JSONObject repEventJson = new JSONObject();
            repEventJson.put("req_type", "notice_close");
            sendEvent(repEventJson.toString());
        }
        catch (JSONException e)
        {
            MLog.e(e);
        }
        finish();
    }

    /**
     * Sends {"req_type":"notice_more_msg"} and then finishes, so the "more" action also closes the
     * notice.
     */
    private void sendClickMoreButton()
    {
        try
        {
            JSONObject repEventJson = new JSONObject();
            repEventJson.put("req_type", "notice_more_msg");
            sendEvent(repEventJson.toString());
        }
        catch (JSONException e)
        {
            MLog.e(e);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // When runCppCode is false, the whole notice flow belongs to AlertMsgActivityPrior, and
        // nothing below runs.
        if (!Router.getInstance().runCppCode())
        {
            if(prior == null)
            {
                prior = new AlertMsgActivityPrior(this);
            }
            prior.onCreate(savedInstanceState);

            return;
        }
        MLog.i("AlertMsgActivity onCreate");        
        if (handleIntent(getIntent())) {
            showNotice();
        } else {
            MLog.e("Start AlertMsgActivity's Intent is null! Try to show next notice.");
            // An intent that cannot be parsed is handled like a user close: the close event is
            // sent and the activity finishes.
            sendCloseNotice();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MLog.i("AlertMsgActivity onResume");    
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroyNotRemoveView();
        if (!Router.getInstance().runCppCode())
        {
            prior.onDestroy();

            return;
        }
        MLog.i("AlertMsgActivity onDestroy");
    }
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        if (!Router.getInstance().runCppCode())
        {
            prior.onNewIntent(intent);

            return;
        }
        MLog.i("AlertMsgActivity onNewIntent");
        if (handleIntent(intent)) {
            showNotice();
        } else {
            MLog.e("Start AlertMsgActivity's Intent is null! Try to show next notice.");
            sendCloseNotice();
        }

    }
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Every touch that reaches the activity and is not taken by a child view is reported as
        // consumed.
        return true;
    }
    
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        if (!Router.getInstance().runCppCode())
        {
            prior.onConfigurationChanged(newConfig);

            return;
        }
        // Redrawing loads the layout again for the new configuration; for image notices this also
        // picks the landscape or portrait image.
        showNotice();
    }

    /**
     * Returns true only when the extra holds JSON with an "alert_notice_info" entry whose text is
     * itself valid JSON, for example {"alert_notice_info":"{...}"}. A null intent, an empty extra
     * or any exception gives false, and the exception is logged.
     */
    private boolean handleIntent(Intent intent)
    {
        boolean isValid = false;
        if(intent == null)
        {
            MLog.w("AlertMsgActivity's intent is null!");
        }
        else
        {
            String startInfo = intent.getStringExtra("method_start_view"); // start parameters of the view
            if (T.ckIsEmpty(startInfo))
            {
                MLog.e("Start AlertMsgActivity error, start info is empty!");
            } else {
                try
                {
                    JSONObject startInfoJson = new JSONObject(startInfo);
                    // The inner notice is read as text and then parsed as a second JSON object.
                    String noticeInfoStr = startInfoJson.getString("alert_notice_info");

                    if(mNoticeInfo == null)
                        mNoticeInfo = new NoticeInfo();
                    mNoticeInfo.getBaseInfoFromJson(new JSONObject(noticeInfoStr), "sendTime");
                    isValid = true;
                }
                catch(Exception ex)
                {
                    MLog.e(ex);
                }
            }
        }
        return isValid;
    }

    private void showNotice()
    {
        MLog.i("AlertMsgActivity:Id" +
                mNoticeInfo.mNoticeId + ";Url:" +
                mNoticeInfo.mNoticeUrl + ";Type:" +
                mNoticeInfo.mNoticeContentType);
        // An unknown content type sets no layout; only the window format is applied.
        switch (mNoticeInfo.mNoticeContentType)
        {
            case eMSG_CONTENTTYPE_TEXT:
            {
                NoticeResID.loadTextLayout(this);
                displayTextNotice(mNoticeInfo);
                break;
            }
            case eMSG_CONTENTTYPE_IMAGE:
            {
                NoticeResID.loadImageLayout(this);
                displayImageNotice(mNoticeInfo);
                break;
            }
            case eMSG_CONTENTTYPE_WEB:
            {
                NoticeResID.loadWebLayout(this);
                displayWebNotice(mNoticeInfo);
                break;
            }
            default:break;
        }
        resizeView();
    }

    private void resizeView()
    {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Makes the window translucent so that whatever lies behind the notice dialog stays
        // visible through it.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    /**
     * Shared by all three layouts, so every "more" button and every confirm button act the same
     * way.
     */
    View.OnClickListener mClickMoreButtonLisenter = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            sendClickMoreButton();
        }
    };
    View.OnClickListener mClickCloseButtonLisenter = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            sendCloseNotice();
        }
    };

    @SuppressWarnings("deprecation")
    public void displayTextNotice(NoticeInfo noticeInfo)
    {
        // The "more" button exists only in the *_url layout variants. It is looked up and wired
        // only when mNoticeUrl is non-empty.
        boolean isShowMoreButton = true;
        if (T.ckIsEmpty(noticeInfo.mNoticeUrl))
        {
            isShowMoreButton = false;

        }
        if (!isShowMoreButton) {
            setContentView(NoticeResID.layout_text_notice);
        } else {
            setContentView(NoticeResID.layout_text_notice_url);
            Button moreBtn = (Button) findViewById(NoticeResID.morebtn);
            moreBtn.setOnClickListener(mClickMoreButtonLisenter);
        }
        ImageView AlertImage = (ImageView) findViewById(NoticeResID.alertNoticeImage);
        AlertImage.setImageResource(NoticeResID.notice_alert_drawable);

        TextView noticeTitle = (TextView) findViewById(NoticeResID.noticeTitle);
        noticeTitle.setText(noticeInfo.mNoticeTitle);

        TextView noticeContent = (TextView) findViewById(NoticeResID.noticeContent);
        noticeContent.setText(noticeInfo.mNoticeContent);
        // Lets long notice text scroll inside its TextView.
        noticeContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        Button Conform = (Button) findViewById(NoticeResID.confirmbtn);
        Conform.setOnClickListener(mClickCloseButtonLisenter);
    }

    @SuppressWarnings("deprecation")
    public void displayImageNotice(NoticeInfo noticeInfo)
    {
        boolean isShowMoreButton = true;
        if (T.ckIsEmpty(noticeInfo.mNoticeUrl))
        {
            isShowMoreButton = false;
        }
        if (!isShowMoreButton) {
            setContentView(NoticeResID.layout_image_notice);
        } else {
            setContentView(NoticeResID.layout_image_notice_url);
            Button moreBtn = (Button) findViewById(NoticeResID.morebtn);
            moreBtn.setOnClickListener(mClickMoreButtonLisenter);
        }
        ImageView AlertImage = (ImageView) findViewById(NoticeResID.alertNoticeImage);
        AlertImage.setImageResource(NoticeResID.notice_alert_drawable);

        Button Conform = (Button) findViewById(NoticeResID.confirmbtn);
        Conform.setOnClickListener(mClickCloseButtonLisenter);

        ImageView noticeContent = (ImageView) findViewById(NoticeResID.noticeContent);
        // Landscape uses mNoticeHImgUrl and every other orientation uses mNoticeVImgUrl. Both are
        // treated as local file paths and loaded through a file Uri; an empty path only logs and
        // leaves the image empty.
        if (eMSDK_SCREENDIR.eMSDK_SCREENDIR_LANDSCAPE == eMSDK_SCREENDIR.getEnum(this.getResources().getConfiguration()))
        {
            if (T.ckIsEmpty(noticeInfo.mNoticeHImgUrl))
                MLog.e("mNoticeHImgUrl is null");
            else
            {
                File imgFile = new File(noticeInfo.mNoticeHImgUrl);
                Uri tempUri = Uri.fromFile(imgFile);
                if (tempUri != null)
                    noticeContent.setImageURI(tempUri);
                else
                    MLog.e("Uri is null");
            }
        } else {
            if (T.ckIsEmpty(noticeInfo.mNoticeVImgUrl))
                MLog.e("mNoticeHImgUrl is null");
            else
            {
                File imgFile = new File(noticeInfo.mNoticeVImgUrl);
                Uri tempUri = Uri.fromFile(imgFile);
                if (tempUri != null)
                    noticeContent.setImageURI(tempUri);
                else
                    MLog.e("Uri is null");
            }
        }
    }

    public void displayWebNotice(NoticeInfo noticeInfo)
    {
        boolean isShowMoreButton = true;
        if (T.ckIsEmpty(noticeInfo.mNoticeUrl))
        {
            isShowMoreButton = false;
        }
        if (!isShowMoreButton) {
            setContentView(NoticeResID.layout_web_notice);
        } else {
            setContentView(NoticeResID.layout_web_notice_url);
            Button moreBtn = (Button) findViewById(NoticeResID.morebtn);
            moreBtn.setOnClickListener(mClickMoreButtonLisenter);
        }
        ImageView AlertImage = (ImageView) findViewById(NoticeResID.alertNoticeImage);
        AlertImage.setImageResource(NoticeResID.notice_alert_drawable);

        Button Conform = (Button) findViewById(NoticeResID.confirmbtn);

        // The content area, the loading layer and the failure layer are swapped by the client
        // below so that exactly one of them is visible at a time.
        final LinearLayout noticeContentLine = (LinearLayout) findViewById(NoticeResID.noticeContentLine);
        final LinearLayout tempLoadLayer = (LinearLayout) findViewById(NoticeResID.tempLoadLayer);
        final LinearLayout tempLoadFailed = (LinearLayout) findViewById(NoticeResID.tempLoadFailed);

        Conform.setOnClickListener(mClickCloseButtonLisenter);
        final WebView noticeContent;
        noticeContent = (WebView) findViewById(NoticeResID.noticeContent);
        noticeContent.setWebViewClient(new WebViewClient()
        {
            // Set by showError and cleared on retry. onPageFinished reads it so that a page which
            // finishes after an error keeps the failure layer instead of showing content.
            boolean isFailed = false;
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                MLog.i("shouldOverrideUrlLoading url:" + url);
                // Every link loads inside this same WebView; returning true tells the WebView that
                // the navigation has been handled.
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url)
            {
                MLog.i("onPageFinished");
                if (isFailed) {
                    showError();
                } else {
                    showContent();
                }
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                MLog.i("onPageStart");
                showLoading();
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                MLog.i("onReceivedError");
                showError();
            }


            public void showLoading()
            {
                MLog.i("showLoading");
                tempLoadLayer.setVisibility(View.VISIBLE);
                noticeContentLine.setVisibility(View.GONE);
                tempLoadFailed.setVisibility(View.GONE);

            }

            public void showError()
            {
                MLog.i("showError");
                // Stops the failing load before the failure layer is shown.
                noticeContent.stopLoading();
                tempLoadLayer.setVisibility(View.GONE);
                noticeContentLine.setVisibility(View.GONE);
                tempLoadFailed.setVisibility(View.VISIBLE);
                isFailed = true;

                // Tapping the failure layer retries: it shows the loading layer, reloads the page
                // and clears the failure flag.
                tempLoadFailed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoading();
                        noticeContent.reload();
                        isFailed = false;
                    }
                });
            }
            public void showContent()
            {
                MLog.i("showError");
                tempLoadLayer.setVisibility(View.GONE);
                noticeContentLine.setVisibility(View.VISIBLE);
                tempLoadFailed.setVisibility(View.GONE);

            }
        });

        // JavaScript is on for the notice page. The page comes from mNoticeContentWebUrl, which is
        // separate from mNoticeUrl, the value that controls the "more" button.
        noticeContent.getSettings().setJavaScriptEnabled(true);
        noticeContent.loadUrl(noticeInfo.mNoticeContentWebUrl);

        // Of the three display methods, only the web notice reports a show event.
        ReportEvent.ReportNoticeEvent(eEVENT_TYPE.eEVENT_NOTICE_SHOW, noticeInfo.mNoticeId);
    }
}
