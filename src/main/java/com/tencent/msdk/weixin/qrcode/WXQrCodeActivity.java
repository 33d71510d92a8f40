/*
 * Shows the WeChat QR code login screen and keeps it in step with intents whose action is one of
 * the three constants below, with an optional image file path in the "qrcode_img" extra. onCreate
 * loads the layout, view ids and status strings by name, then passes the launching intent to
 * handleIntent; intents delivered to a running instance go through onNewIntent to the same method.
 * The ready and scanned actions redraw the image and texts, and the auth action closes the screen.
 * The cancel button, the back key and destruction all end in cancel, which reaches the login
 * object either by reflection or directly, as Router decides.
 */
package com.tencent.msdk.weixin.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.msdk.api.refactor.Router;
import com.tencent.msdk.tools.ResID;

import java.lang.reflect.Method;

/**
 * 微信扫码登录显示二维码界面
 */
public class WXQrCodeActivity extends Activity {

    /**
     * Senders build their intents with these actions, and handleIntent compares against them; an
     * action matching none of them changes nothing.
     */
    public static final String ACTION_ON_QRCODE_READY = "com.tencent.msdk.weixin.qrcode.QRCODE_READY";
    public static final String ACTION_ON_QRCODE_SCANNED = "com.tencent.msdk.weixin.qrcode.QRCODE_SCANNED";
    /**
     * This action only finishes the activity and never touches the views.
     */
    public static final String ACTION_ON_QRCODE_AUTH = "com.tencent.msdk.weixin.qrcode.HIDE_AUTH";

    private ImageView mQrCode;
    private TextView mQrCodeStatus;
    private TextView mQrCodePrompt;
    private Button mQrCodeButton;
    
    private String mQrCodeStatusReady;
    private String mQrCodeStatusScanned;
    private String mQrCodeStatusScannedPrompt;
    /**
     * Holds 0 when the drawable is absent, and updateView then leaves the image unchanged.
     */
    private int mQrCodeStatusScannedImage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        
        Intent intent = getIntent();
        handleIntent(intent);
    }

    /**
     * The ids are looked up by name at run time, so the layout and strings must exist under these
     * exact names in the host package.
     */
    private void initView() {
        String packageName = getPackageName();
        Resources res = getResources();
        //获取控件资源的id
        int layoutId = ResID.loadIdentifierResource(res, "com_tencent_msdk_qrcode_window",
                "layout", packageName);
        int qrCodeImvViewId = ResID.loadIdentifierResource(res, "qrcode_iv", "id",
                packageName);
        int qrCodeStatusViewId = ResID.loadIdentifierResource(res, "qrcode_status_tv",
                "id", packageName);
        int qrCodeStatusPromptViewId = ResID.loadIdentifierResource(res, "qrcode_status_tv_prompt",
                "id", packageName);
        int qrCodeButtonViewId = ResID.loadIdentifierResource(res, "qrcode_bt",
                "id", packageName);

        int qrCodeStatusReadyId = ResID.loadIdentifierResource(res, "wx_qrcode_status_ready",
                "string", packageName);
        int qrCodeStatusScannedId = ResID.loadIdentifierResource(res, "wx_qrcode_status_scanned",
                "string", packageName);
        int qrCodeStatusScannedPromptId = ResID.loadIdentifierResource(res, "wx_qrcode_status_scanned_prompt",
                "string", packageName);
        
        // The status strings are resolved once here so that every later intent reuses them.
        mQrCodeStatusReady = getString(qrCodeStatusReadyId);
        mQrCodeStatusScanned = getString(qrCodeStatusScannedId);
        mQrCodeStatusScannedPrompt = getString(qrCodeStatusScannedPromptId);
        // getIdentifier returns 0 when no drawable has this name, which is the case updateView
        // checks for.
        mQrCodeStatusScannedImage = res.getIdentifier("com_tencent_msdk_wxqrcode_scanned", "drawable", getPackageName());
        
        // setContentView must run before the findViewById calls below, or those lookups find no
        // views.
        setContentView(layoutId);
        
        mQrCode = (ImageView) findViewById(qrCodeImvViewId);
        mQrCodeStatus = (TextView) findViewById(qrCodeStatusViewId);
        mQrCodePrompt = (TextView) findViewById(qrCodeStatusPromptViewId);
        mQrCodeButton = (Button) findViewById(qrCodeButtonViewId);
        
        //二维码界面取消按钮，功能为取消登录并关闭此Activity
        mQrCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel(true) tells the game the user cancelled; the onDestroy that follows
                // finish() calls cancel(false), so the game is told only once.
                cancel(true);
                finish();
            }
        });
    }

    /**
     * A null path shows the scanned drawable instead, and a null status or prompt keeps the
     * current text. For example, a scanned intent without "qrcode_img" shows the scanned drawable,
     * the scanned status and its prompt, while a ready intent leaves the prompt as it was.
     */
    private void updateView(String qrcodeImgPath, String status, String statusPrompt) {
        if (qrcodeImgPath != null) {
            // If the file cannot be decoded, decodeFile returns null and the image view is
            // cleared.
            Bitmap bmp = BitmapFactory.decodeFile(qrcodeImgPath);
            mQrCode.setImageBitmap(bmp);
        } else if (mQrCodeStatusScannedImage != 0) {
            mQrCode.setImageResource(mQrCodeStatusScannedImage);
        }

        if (status != null) {
            mQrCodeStatus.setText(status);
        }     
        
        if (statusPrompt != null) {
            mQrCodePrompt.setText(statusPrompt);
        }        
    }

    private void handleIntent(Intent intent) {
        String action = intent.getAction();

        // Calling equals on the constants means a null action matches no branch and is ignored.
        if (ACTION_ON_QRCODE_READY.equals(action)) {
            String qrcodeImgPath = intent.getStringExtra("qrcode_img");
            updateView(qrcodeImgPath, mQrCodeStatusReady, null);

        } else if (ACTION_ON_QRCODE_SCANNED.equals(action)) {
            String qrcodeImgPath = intent.getStringExtra("qrcode_img");
            updateView(qrcodeImgPath, mQrCodeStatusScanned, mQrCodeStatusScannedPrompt);

        } else if (ACTION_ON_QRCODE_AUTH.equals(action)) {
            finish();
        }
    }

    /*
     * @see
     * android.app.Activity#onNewIntent(android.content.Intent)
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // The cancel is sent before super.onBackPressed() finishes the activity.
        cancel(true);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Passing false here still stops the running auth but sends no second cancel to the game.
        cancel(false);
        super.onDestroy();
    }
	private void cancel(boolean withNotify)
	{
		// On the reflective branch, an exception from lookup or invoke is only printed, and then
		// no cancel takes place.
		if(Router.getInstance().runCppCode()){
			try {
				Class<?> WXQrCodeLoginRefactor = Class.forName("com.tencent.msdk.sdkwrapper.wx.WXQrCodeLoginRefactor");
				Method getInstance = WXQrCodeLoginRefactor.getMethod("getInstance");
				// getInstance is static, so it is invoked with a null receiver.
				Object WXQrCodeLoginRefactorObj = getInstance.invoke(null);
				Method cancel = WXQrCodeLoginRefactor.getMethod("cancel", boolean.class);
				cancel.invoke(WXQrCodeLoginRefactorObj, withNotify);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			WXQrCodeLogin.getInstance().cancel(withNotify);
		}
	}
}
