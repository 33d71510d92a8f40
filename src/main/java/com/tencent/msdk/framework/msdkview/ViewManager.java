/*
 * Process-wide registry of MSDK panels, guarded by the manager's own monitor, in which addView
 * ignores duplicates. sendEvent logs the event, gives it to every registered panel except the
 * sender, and then passes it to NoticeManager.
 */
package com.tencent.msdk.framework.msdkview;

import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.notice.NoticeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 登记MSDK自己的界面，并把一个界面发出的事件交给其他界面
 */
public class ViewManager {
    private static ViewManager instance;
    private final List<MSDKViewPanel> mViews = new ArrayList<MSDKViewPanel>();

    public static synchronized ViewManager getInstance() {
        if (instance == null) {
            instance = new ViewManager();
        }
        return instance;
    }

    public synchronized void addView(MSDKViewPanel view) {
        if (!mViews.contains(view)) {
            mViews.add(view);
        }
    }

    public synchronized void removeView(MSDKViewPanel view) {
        mViews.remove(view);
    }

    public void sendEvent(MSDKViewPanel from, String event) {
        MLog.i(from.getViewName() + " event: " + event);
        List<MSDKViewPanel> views;
        synchronized (this) {
            // The list is copied under the lock and walked outside it, so a recvEvent that adds or
            // removes panels cannot disturb the loop, and callbacks run without the lock.
            views = new ArrayList<MSDKViewPanel>(mViews);
        }
        for (MSDKViewPanel view : views) {
            if (view != from) {
                view.recvEvent(event);
            }
        }
        // NoticeManager receives every event, whether or not other panels are registered.
        NoticeManager.getInstance().onViewEvent(event);
    }
}
