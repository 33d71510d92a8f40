/*
 * Full-screen, title-less entry Activity that registers itself with WeGame, starts cloud messages
 * and loads the Router config, then gives each Intent to one of two handlers. Router.runCppCode
 * picks WXEntry or WXEntryPrior, both for the launch Intent in onCreate and for later ones in
 * onNewIntent.
 */
package com.tencent.msdk.weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.refactor.Router;
import com.tencent.msdk.cloudmsg.CloudMsgManager;
import com.tencent.msdk.framework.MSDKEnv;
import com.tencent.msdk.framework.mlog.MLog;

public class BaseWXEntryActivity extends Activity {

    WXEntry wxEntry = null;
    WXEntryPrior wxEntryPrior = null;

    static {
        // Runs once when the class loads, so the environment and the native library load attempt
        // come before any handler is created.
        MSDKEnv.getInstance();

        MSDKEnv.tryLoadSo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // requestWindowFeature must be called before any content view is set, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        WeGame.getInstance().setmActivity(BaseWXEntryActivity.this);

        CloudMsgManager.getInstance().init(this.getApplicationContext());

        Router.getInstance().loadConfig();

        if (Router.getInstance().runCppCode()) {
            MLog.i("onCreate");
            MLog.i(MLog.intentToString(getIntent()));
            wxEntry = new WXEntry(this);
            wxEntry.handleIntent(getIntent());
        } else {
            wxEntryPrior = new WXEntryPrior(this);
            wxEntryPrior.onCreate(getIntent());
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (Router.getInstance().runCppCode()) {
            MLog.i("onNewIntent");
            MLog.i(MLog.intentToString(intent));
            // A new handler is built for every new Intent and replaces the one stored earlier.
            wxEntry = new WXEntry(this);
            wxEntry.handleIntent(intent);
        } else {
            wxEntryPrior = new WXEntryPrior(this);
            wxEntryPrior.onNewIntent(intent);
        }

    }

}
