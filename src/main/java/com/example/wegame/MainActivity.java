/*
 * Wraps a host Activity to drive the MSDK (WGPlatform) login platform: the host forwards its
 * lifecycle calls, activity results and new intents here, and each is passed on to WGPlatform.
 * onCreate must run first; it either rejects a duplicate game activity by finishing and exiting
 * the process, or fills an MsdkBaseInfo from the static app ids and version, initializes the SDK,
 * registers the callback observers and hands the launch intent to the SDK. The rest adds login UI:
 * a waiting dialog for auto-login, a dialog that settles a mismatch between the launched and the
 * local account, a WeChat login-mode chooser, and checks of the stored login record that log out
 * through MsdkBaseModule on failure.
 */
package com.example.wegame;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.base.AndroidApi;
import com.base.TencentSdkLogic.TencentSdkLogic;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.framework.mlog.MLog;
import com.tools.Tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MainActivity {
	/**
	 * The trailing space lets log text be appended directly, as in TAG + "showDiffLogin() ...".
	 */
	private static final String TAG = "com.example.wegame.MainActivity ";
    /**
     * Selects between calling WGPlatform directly and going through PlatformTest, in onCreate,
     * showDiffLogin and showWXLoginDialog; it is set to "java" here.
     */
    private String LANG = "java";
    public static String title = "";
    public static String callAPI = "";
    public static String desripton ="";

    /**
     * 用来标记初始化成功的平台
     */
    protected static int platform = EPlatform.ePlatform_None.val();

    /**
     * 是否第一次调用登录接口，用来标记是否MSDK自动登录
     */
    private static boolean isFirstLogin = false;

    /**
     * These app ids and keys are static and public, so they must hold their real values before
     * onCreate copies them into MsdkBaseInfo.
     */
    public static String qqAppId = "YOUR_QQ_APP_ID";
    public static String qqAppKey = "YOUR_QQ_APP_KEY";
    public static String wxAppId = "YOUR_WX_APP_ID";
    public static String msdkKey = "YOUR_MSDK_KEY";
    public static String offerId = "YOUR_OFFER_ID";

    /**
     * Host Activity; it is used for the SDK calls, the dialogs, the toasts and asset access.
     */
    public Activity mainActivity;

    /**
     * Only onDestroy reads these: it unregisters mReceiver when lbm is non-null, so both must be
     * set together.
     */
    public LocalBroadcastManager lbm;
    public BroadcastReceiver mReceiver;

    public MainActivity(Activity activity) {
        mainActivity = activity;
    }

    /**
     * Shows the waiting dialog before the login request, with no platform given; stopWaiting has
     * to be called later to close the dialog.
     */
    public void AutoLogin() {
        startWaiting();//等待响应是否成功
        WGPlatform.WGLogin(EPlatform.ePlatform_None);
    }

    /**
     * Logs out at the SDK level only, unlike letUserLogout, which goes through MsdkBaseModule.
     */
    public void Logout() {
        WGPlatform.WGLogout();
    }


    /**
     * Must run before any other WGPlatform call here, since this is where WGPlatform.Initialized
     * is called.
     */
    public void onCreate() {
        Log.d(TAG, "onCreate() MSDK初始化");
        // A second game activity hands its intent to the SDK, then closes and ends the whole
        // process, so nothing after this branch runs for it.
        if(WGPlatform.IsDifferentActivity(mainActivity)){
            MLog.i("Warning!Reduplicate game activity was detected.Activity will finish immediately.");
            MLog.i(MLog.intentToString(mainActivity.getIntent()));
            WGPlatform.handleCallback(mainActivity.getIntent());
            mainActivity.finish();
            System.exit(0);

        }
        else {
            MsdkBaseInfo baseInfo = new MsdkBaseInfo();
            baseInfo.qqAppId = qqAppId;
            baseInfo.wxAppId = wxAppId;
            baseInfo.msdkKey = msdkKey;
            baseInfo.offerId = offerId;
            // The version name and code come from AndroidApi and are passed to the SDK along with
            // the ids.
            String verName = AndroidApi.GetSelfVersion();
            int verCode = AndroidApi.getVerCode();
            Log.d(TAG, "onCreate() verName="+verName+",verCode="+verCode);
            baseInfo.appVersionName = verName;
            baseInfo.appVersionCode = verCode;

            // MSDK 初始化：仅在第一个游戏startActivity中初始化
            WGPlatform.Initialized(mainActivity, baseInfo);

            // windows窗口权限设置（全部权限）
            WGPlatform.WGSetPermission(0xFFFFFF);

            // In the "java" branch the observers are created directly; the other branch registers
            // them through PlatformTest and also sets the Activity and broadcast manager on
            // MsdkCallback.
            if (LANG.equals("java")) {
                // 登录回调、切换账户回调注册
                WGPlatform.WGSetObserver(new MsdkCallback(mainActivity));

                // 分享回调、拉gcloud DLC更新
                WGPlatform.WGSetSaveUpdateObserver(new SaveUpdateDemoObserver());

                // 群组回调
                WGPlatform.WGSetGroupObserver(new MsdkGroupCallback());

                // 实名制回调
                WGPlatform.WGSetRealNameAuthObserver(new MsdkRealNameAuthCallback());

                // WebView相关回调
                WGPlatform.WGSetWebviewObserver(new MsdkWebviewCallback());


            } else {
                // 登录回调、切换账户回调注册
                PlatformTest.setObserver(true);
                // 分享回调、拉gcloud DLC更新
                PlatformTest.WGSetSaveUpdateObserver();
                // 打印MSDK SDK版本号
                PlatformTest.WGLogPlatformSDKVersion();
                // 实名制回调
                PlatformTest.WGSetRealNameAuthObserver();
                // WebView相关回调
                PlatformTest.WGSetWebviewObserver();
                // 设置MSDK使用的Activity
                PlatformTest.SetActivity(mainActivity);
                // 供回调使用的Activity与广播管理器
                MsdkCallback.mainActivity = mainActivity;
                // The application context is used so the broadcast manager does not hold the
                // Activity.
                MsdkCallback.lbm = LocalBroadcastManager.getInstance(mainActivity.getApplicationContext());
            }

            MLog.i(MLog.intentToString(mainActivity.getIntent()));
            // The launch intent is handled only after the observers are set, so any callback it
            // starts already has a listener.
            WGPlatform.handleCallback(mainActivity.getIntent());
            // Marks the first start-up; onResume clears it, and the shown code only logs it.
            isFirstLogin = true;
        }

    }

    public void onRestart() {
        MLog.i("onRestart");
        // MSDK Api调用
        WGPlatform.onRestart();
    }

    /**
     * Forwards the resume to the SDK, then settles a pending payment error once.
     */
    public void onResume() {

        MLog.i("onResume");
        // MSDK Api调用
        WGPlatform.onResume();

        Log.d(TAG, "onResume() isFirstLogin="+isFirstLogin);
        if (isFirstLogin) {
            isFirstLogin = false;
        }

        // The flag is cleared before the report, so one setting of m_bSpecialPayErrorFlag gives
        // exactly one nativeCallBackSdkPay(1, "") call.
        if (TencentSdkLogic.m_bSpecialPayErrorFlag) {
            TencentSdkLogic.m_bSpecialPayErrorFlag = false;
            MsdkBaseModule.nativeCallBackSdkPay(1, "");
        }

    }

    public void onPause() {
        MLog.i("onPause");
        // MSDK Api调用
        WGPlatform.onPause();
    }

    public void onStop() {
        MLog.i("onStop");
        // MSDK Api调用
        WGPlatform.onStop();
    }

    /**
     * Releases the SDK, then drops the local broadcast receiver if one was set up.
     */
    public void onDestroy() {
        MLog.i("onDestroy");
        // MSDK资源、引用等释放
        WGPlatform.onDestory(mainActivity);
        if (lbm != null) {
            lbm.unregisterReceiver(mReceiver);
        }
    }

    // SDK登陆的时候会拉起第三方APP或者需要二次登陆的，需要在你的游戏里Activity的任何回调加上此行
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The host must forward every result here, so the SDK gets back what the QQ or WeChat app
        // returned.
        MLog.i("onActivityResult");

        // MSDK Api调用
        WGPlatform.onActivityResult(requestCode, resultCode, data);
    }

    // 在非游戏页面（登录界面）通过其他途径拉起游戏，需要在游戏activity的onCreate和onNewIntent里都要加上
    public void onNewIntent(Intent intent) {
        // The intent is logged before the SDK handles it, as onCreate also does for the launch
        // intent.
        MLog.i("onNewIntent");
        MLog.i(MLog.intentToString(intent));

        // MSDK Api调用
        WGPlatform.handleCallback(intent);
    }

    // 从Assets拷贝文件到SDCard上
    private void copyResource2sdcard(final String assetsFileName, final String dstName) {
        // The copy runs on a new thread, so this method returns at once; errors are only logged,
        // and the caller gets no result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                MLog.i("Thread" + Thread.currentThread().getName() + " start");
                FileOutputStream fos = null;
                InputStream is = null;
                AssetManager am = mainActivity.getAssets();
                try{
                    // 判断路径是否存在，否则直接创建
                    File resourceFolder =  new File(Environment.getExternalStorageDirectory(),"");
                    // A failed mkdirs is logged but not fatal; the file creation below then fails
                    // and falls into the IOException handler.
                    if(!resourceFolder.exists()){
                        boolean mk = resourceFolder.mkdirs();
                        if (!mk) {
                            MLog.e("create " + resourceFolder.getAbsolutePath() + " err");
                        }
                    }

                    File resourceFile = new File(resourceFolder,dstName);
                    // An existing file is kept as it is and never overwritten, whatever its
                    // content.
                    if (resourceFile.exists()){
                        MLog.i(resourceFile.getAbsolutePath() + " exists");
                        return;
                    }

                    MLog.i("create " + resourceFile.getAbsolutePath() + " now");
                    resourceFile.createNewFile();
                    fos = new FileOutputStream(resourceFile);
                    // Copies in 1 KB chunks until read returns -1; for example, a 2500-byte asset
                    // is written as 1024, 1024 and 452 bytes.
                    byte[] buffer = new byte[1024];
                    int count = 0;
                    is = am.open(assetsFileName);
                    while ((count = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                    }
                    MLog.i("copy resource complete");
                }catch (FileNotFoundException e) {
                    MLog.e("copy resource err FileNotFoundException");
                    e.printStackTrace();
                } catch (IOException e) {
                    MLog.e("copy resource err IOException");
                    e.printStackTrace();
                }finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Offers two buttons: keep the local account, or switch to the account the game was launched
     * with.
     */
    public void showDiffLogin() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        builder.setTitle("异账号提示");
        builder.setMessage("你当前拉起的账号与你本地的账号不一致，请选择使用哪个账号登陆：");
        builder.setPositiveButton("本地账号", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(mainActivity, "选择使用本地账号", Toast.LENGTH_LONG).show();
                // MSDK Api调用
                if (LANG.equals("java")) {
                    // In the "java" branch the switch result is only written to msdklog.txt, and
                    // no logout follows.
                    boolean bFlag = WGPlatform.WGSwitchUser(false);
                    Tools.log2File("msdklog.txt", TAG + "showDiffLogin() 选择使用本地账号=" + bFlag);
                } else {
                    if (!PlatformTest.WGSwitchUser(false)) {
                        letUserLogout();
                    }
                }
            }

        });
        builder.setNeutralButton("拉起账号", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(mainActivity, "选择使用拉起账号", Toast.LENGTH_LONG).show();
                // MSDK Api调用
                if (LANG.equals("java")) {
                    // After switching to the launched account, this branch always logs out through
                    // MsdkBaseModule and reports 0 to the native side, whatever bFlag is.
                    boolean bFlag = WGPlatform.WGSwitchUser(true);
                    Tools.log2File("msdklog.txt", TAG + "showDiffLogin() 选择使用拉起账号=" + bFlag);
                    letUserLogout();
                    MsdkBaseModule.nativeCallBack_DiffLogin(0);
                } else {
                    // In the non-"java" branch, a logout happens only when the switch fails.
                    if (!PlatformTest.WGSwitchUser(true)) {
                        letUserLogout();
                    }
                }

            }

        });
        builder.show();
    }
    /**
     * Reads the stored login record; flag 0 or 5001 is accepted, and any other flag shows a toast
     * and logs out.
     */
    public void letUserLogin(){
        MLog.i("letUserLogin");
        LoginRet loginRet = new LoginRet();
        WGPlatform.WGGetLoginRecord(loginRet);
        MLog.i("flag: " + loginRet.flag);
        MLog.i("platform: " + loginRet.platform);

        if (loginRet.flag != 0 && loginRet.flag != 5001) {
            // 登录失败：错误码flag可用于定位错误原因
            Toast.makeText(mainActivity, "UserLogin error!!!", Toast.LENGTH_LONG).show();
            MLog.i("UserLogin error!!!");
            letUserLogout();
        }
    }
    public void letUserLogout() {
        MLog.i("letUserLogout");
        MsdkBaseModule.Logout();
    }


    /**
     * Closes any dialog still showing before making a new one, so repeated calls never stack
     * dialogs; the static field keeps only the newest one.
     */
    public void startWaiting() {
        MLog.i("startWaiting");
        if (mAutoLoginWaitingDlg != null && mAutoLoginWaitingDlg.isShowing()) {
            mAutoLoginWaitingDlg.dismiss();
        }
        mAutoLoginWaitingDlg = new ProgressDialog(mainActivity);
        mAutoLoginWaitingDlg.setTitle("自动登录中...");
        mAutoLoginWaitingDlg.show();
    }

    /**
     * Does nothing if no dialog was created or it is already hidden.
     */
    public void stopWaiting() {
        MLog.i("stopWaiting");
        if (mAutoLoginWaitingDlg != null) {
            if (mAutoLoginWaitingDlg.isShowing()) {
                mAutoLoginWaitingDlg.dismiss();
            }
        }
    }

    /**
     * Returns the platform only when the stored record has flag 0; any other flag counts as not
     * logged in and gives ePlatform_None.
     */
    public EPlatform getPlatform() {
        // 判断当前登录态，确定支持的拉起接口
        LoginRet loginRet = new LoginRet();
        WGPlatform.WGGetLoginRecord(loginRet);
        if (loginRet.flag == 0) {
            return EPlatform.getEnum(loginRet.platform);
        }
        //没有存储登录态
        return EPlatform.ePlatform_None;

    }
    /**
     * Lets the user choose a normal WeChat login or a QR-code login.
     */
    private void showWXLoginDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        // 设置标题
        builder.setTitle("微信登录");
        // 设置信息
        builder.setMessage("选择微信登录方式");
        // 设置positive
        builder.setPositiveButton("普通登录", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (LANG.equals("java")){
                    WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
                }else {
                    PlatformTest.WGLogin(EPlatform.ePlatform_Weixin.val());
                }
            }
        });
        // 设置中立，middle
        builder.setNeutralButton("扫码登录", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (LANG.equals("java")){
                    WGPlatform.WGQrCodeLogin(EPlatform.ePlatform_Weixin);
                }else{
                    PlatformTest.WGQrCodeLogin(EPlatform.ePlatform_Weixin.val());
                }

            }
        });
        // 显示
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // getButton gives the dialog's buttons only after show(), so the text sizes are set after
        // that call.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(20);
        alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextSize(20);
    }
    /**
     * Static, so the waiting dialog is shared by all instances; startWaiting replaces it and
     * stopWaiting closes it.
     */
    public static ProgressDialog mProgressDialog, mAutoLoginWaitingDlg;

}
