/*
 * Base activity for MSDK's own screens. Each instance registers with the ViewManager singleton in
 * onCreate and unregisters in onDestroy, and sendEvent routes a string event through that manager
 * to the other registered screens.
 */
package com.tencent.msdk.framework.msdkview;

import android.app.Activity;
import android.os.Bundle;

/**
 * MSDK自己的界面（如公告）：在ViewManager登记，界面之间通过ViewManager收发事件
 */
public abstract class MSDKViewPanel extends Activity {
    public abstract String getViewName();

    public abstract void finishView();

    public abstract void recvEvent(String strEvent);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewManager.getInstance().addView(this);
    }

    public void sendEvent(String strEvent) {
        ViewManager.getInstance().sendEvent(this, strEvent);
    }

    @Override
    protected void onDestroy() {
        ViewManager.getInstance().removeView(this);
        super.onDestroy();
    }

    /**
     * 销毁界面但不从ViewManager移除（由调用者自己处理）
     */
    protected void onDestroyNotRemoveView() {
        super.onDestroy();
    }
}
