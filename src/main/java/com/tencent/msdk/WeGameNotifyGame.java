/*
 * Delivers results from the SDK to whichever observer the game registered on WeGame, with one
 * public method for each kind of result. Each method wraps the delivery in a Runnable and passes
 * it to post, which runs it inline on the main thread or queues it on a Handler bound to the main
 * looper. The observer is fetched inside the Runnable when it runs, not when the notify method is
 * called. Platform results go to WGPlatformObserver, group results to WGGroupObserver, and webview
 * and real-name results each go to their own observer.
 */
package com.tencent.msdk;

import android.os.Handler;
import android.os.Looper;

import com.tencent.msdk.api.CardRet;
import com.tencent.msdk.api.GroupRet;
import com.tencent.msdk.api.LocationRet;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.RealNameAuthRet;
import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.WGGroupObserver;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.api.WebviewRet;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.msdk.tools.Logger;

/**
 * 把结果交给游戏注册的回调。回调会弹出对话框，所以都在主线程执行；没有注册回调时只记日志
 */
public class WeGameNotifyGame {
    /**
     * Lazily created single instance, built under the class lock in getInstance and never reset
     * here.
     */
    private static WeGameNotifyGame instance;
    /**
     * Bound to the main looper no matter which thread first calls getInstance, so queued runnables
     * always run on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized so that two threads calling at once cannot each build an instance with its own
     * Handler.
     */
    public static synchronized WeGameNotifyGame getInstance() {
        if (instance == null) {
            instance = new WeGameNotifyGame();
        }
        return instance;
    }

    /**
     * When called on the main thread, the callback finishes before the notify method returns. From
     * any other thread the notify method returns at once, and the callbacks run later in the order
     * they were posted.
     */
    private void post(Runnable r) {
        // A worker thread with no looper gets null from myLooper, which never equals the main
        // looper, so its work is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mMainHandler.post(r);
        }
    }

    /**
     * Returns the registered platform observer, or null after logging a warning. The what text is
     * used only in that warning, so every caller must check for null itself.
     */
    private WGPlatformObserver observer(String what) {
        WGPlatformObserver observer = WeGame.getInstance().getObserver();
        if (observer == null) {
            Logger.w("no observer for " + what);
        }
        return observer;
    }

    /**
     * The same lookup as observer, but for the group observer; it also returns null when none is
     * set.
     */
    private WGGroupObserver groupObserver(String what) {
        WGGroupObserver observer = WeGame.getInstance().getGroupObserver();
        if (observer == null) {
            Logger.w("no group observer for " + what);
        }
        return observer;
    }

    /**
     * The Runnable captures the caller's reference to ret, not a copy, so changes made to ret
     * before a queued run are what the game sees.
     */
    public void OnPlatformLoginNotify(final LoginRet ret) {
        post(new Runnable() {
            public void run() {
                // The lookup happens at run time, so an observer registered after this call but
                // before a queued run still receives the result.
                WGPlatformObserver observer = observer("login");
                if (observer != null) {
                    observer.OnLoginNotify(ret);
                }
            }
        });
    }

    /**
     * Wakeup results use the same platform observer as login.
     */
    public void OnPlatformWakeupNotify(final WakeupRet ret) {
        post(new Runnable() {
            public void run() {
                WGPlatformObserver observer = observer("wakeup");
                if (observer != null) {
                    observer.OnWakeupNotify(ret);
                }
            }
        });
    }

    public void OnShareNotify(final ShareRet ret) {
        post(new Runnable() {
            public void run() {
                WGPlatformObserver observer = observer("share");
                if (observer != null) {
                    observer.OnShareNotify(ret);
                }
            }
        });
    }

    public void OnRelationNotify(final RelationRet ret) {
        post(new Runnable() {
            public void run() {
                WGPlatformObserver observer = observer("relation");
                if (observer != null) {
                    observer.OnRelationNotify(ret);
                }
            }
        });
    }

    /**
     * This path carries a RelationRet; a LocationRet goes through OnLocationGotNotify instead.
     */
    public void OnLocationNotify(final RelationRet ret) {
        post(new Runnable() {
            public void run() {
                WGPlatformObserver observer = observer("location");
                if (observer != null) {
                    observer.OnLocationNotify(ret);
                }
            }
        });
    }

    public void OnLocationGotNotify(final LocationRet ret) {
        post(new Runnable() {
            public void run() {
                WGPlatformObserver observer = observer("location got");
                if (observer != null) {
                    observer.OnLocationGotNotify(ret);
                }
            }
        });
    }

    /**
     * Passes the flag and text straight through instead of wrapping them in a result object.
     */
    public void OnFeedbackNotify(final int flag, final String desc) {
        post(new Runnable() {
            public void run() {
                WGPlatformObserver observer = observer("feedback");
                if (observer != null) {
                    observer.OnFeedbackNotify(flag, desc);
                }
            }
        });
    }

    public void OnAddWXCardNotify(final CardRet ret) {
        post(new Runnable() {
            public void run() {
                WGPlatformObserver observer = observer("card");
                if (observer != null) {
                    observer.OnAddWXCardNotify(ret);
                }
            }
        });
    }

    /**
     * The WebviewRet is built inside the Runnable with only flag set, so desc reaches the game as
     * its default empty string.
     */
    public void OnWebviewNotify(final int flag) {
        post(new Runnable() {
            public void run() {
                // With no webview observer the flag is dropped and only a warning is logged.
                if (WeGame.getInstance().getWebviewObserver() != null) {
                    WebviewRet ret = new WebviewRet();
                    ret.flag = flag;
                    WeGame.getInstance().getWebviewObserver().OnWebviewNotify(ret);
                } else {
                    Logger.w("no webview observer");
                }
            }
        });
    }

    /**
     * Uses WeGame's real-name observer, not the platform observer, so a game that sets only the
     * platform observer gets a warning here.
     */
    public void OnRealNameAuthNotify(final RealNameAuthRet ret) {
        post(new Runnable() {
            public void run() {
                if (WeGame.getInstance().getRealNameAuthObserver() != null) {
                    WeGame.getInstance().getRealNameAuthObserver().OnRealNameAuthNotify(ret);
                } else {
                    Logger.w("no real name observer");
                }
            }
        });
    }

    /**
     * Group results go through groupObserver; when no group observer is set, the result is only
     * logged.
     */
    public void NotifyGameQueryGroupInfo(final GroupRet ret) {
        post(new Runnable() {
            public void run() {
                WGGroupObserver observer = groupObserver("query group");
                if (observer != null) {
                    observer.OnQueryGroupInfoNotify(ret);
                }
            }
        });
    }

    public void NotifyGameCreateWXGroup(final GroupRet ret) {
        post(new Runnable() {
            public void run() {
                WGGroupObserver observer = groupObserver("create group");
                if (observer != null) {
                    observer.OnCreateWXGroupNotify(ret);
                }
            }
        });
    }

    public void NotifyGameJoinWXGroup(final GroupRet ret) {
        post(new Runnable() {
            public void run() {
                WGGroupObserver observer = groupObserver("join group");
                if (observer != null) {
                    observer.OnJoinWXGroupNotify(ret);
                }
            }
        });
    }

    public void NotifyGameBindGroup(final GroupRet ret) {
        post(new Runnable() {
            public void run() {
                // The tag here is the callback name rather than a short phrase; it only changes
                // the warning text.
                WGGroupObserver observer = groupObserver("OnBindGroupNotify");
                if (observer != null) {
                    observer.OnBindGroupNotify(ret);
                }
            }
        });
    }

    public void NotifyGameUnbindGroup(final GroupRet ret) {
        post(new Runnable() {
            public void run() {
                WGGroupObserver observer = groupObserver("OnUnbindGroupNotify");
                if (observer != null) {
                    observer.OnUnbindGroupNotify(ret);
                }
            }
        });
    }

    public void NotifyGameQueryQQGroupKey(final GroupRet ret) {
        post(new Runnable() {
            public void run() {
                WGGroupObserver observer = groupObserver("OnQueryQQGroupKeyNotify");
                if (observer != null) {
                    observer.OnQueryQQGroupKeyNotify(ret);
                }
            }
        });
    }

    public void NotifyGameJoinQQGroup(final GroupRet ret) {
        post(new Runnable() {
            public void run() {
                WGGroupObserver observer = groupObserver("OnJoinQQGroupNotify");
                if (observer != null) {
                    observer.OnJoinQQGroupNotify(ret);
                }
            }
        });
    }

    public void NotifyGameQueryWXGroupStatus(final GroupRet ret) {
        post(new Runnable() {
            public void run() {
                WGGroupObserver observer = groupObserver("OnQueryWXGroupStatusNotify");
                if (observer != null) {
                    observer.OnQueryWXGroupStatusNotify(ret);
                }
            }
        });
    }
}
