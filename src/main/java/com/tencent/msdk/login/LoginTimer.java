/*
 * Runs a repeating main-thread timer that repeats the login from stored info, when such info
 * exists, and now and then pulls cloud messages. initTimer reads the config to decide whether the
 * timer runs and how often it fires, and it builds the Handler only when the timer runs.
 * startTimer posts one immediate tick. Each handled tick queues the next one, so the ticks
 * continue until stopTimer removes the queued one.
 */
package com.tencent.msdk.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.config.ConfigManager;
import com.tencent.msdk.handle.MsdkThreadManager;
import com.tencent.msdk.tools.Logger;

public class LoginTimer
{
    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance cannot hand
     * out a partly built object.
     */
    private static volatile LoginTimer instance;
    private static final int MSG_GETADINFO = 1;
    private static final long DEFAULT_CHECKTOKEN_TIME = 30 * 60 * 1000;

    private long mPeriod = DEFAULT_CHECKTOKEN_TIME;
    private Handler mLoginHandler = null;

    private boolean mStartVerifyToken = true;

    /**
     * Seconds timestamp of the last cloud-message pull; 0 means getCloudMessage has not run yet.
     */
    long lastTime = 0l;

    private LoginTimer()
    {
    }

    public static LoginTimer getInstance()
    {
        if (instance == null)
        {
            synchronized (LoginTimer.class)
            {
                if (instance == null)
                {
                    instance = new LoginTimer();
                }
            }
        }
        return instance;
    }

    public void initTimer(Activity activity)
    {
        if (null == activity)
        {
            return;
        }

        mStartVerifyToken = ConfigManager.needWXTokenRefresh(activity);

        int time = ConfigManager.getCheckTokenTime(activity);
        if (time > 0)
        {
            // The configured value is in minutes, so 10 gives 10 * 60 * 1000 = 600000 ms; zero or
            // a negative value keeps the 30-minute default.
            mPeriod = time * 60 * 1000L;
        }

        Logger.d("newLogin Timer period:" + mPeriod);

        if (!mStartVerifyToken)
        {
            Logger.d("newLogin Timer verify token finished!");
        }
        else
        {
            // The Handler exists only on this branch, so startTimer and stopTimer do nothing until
            // initTimer has enabled the timer.
            mLoginHandler = new Handler(android.os.Looper.getMainLooper(),
                    new Handler.Callback()
                    {
                        @Override
                        public boolean handleMessage(Message msg)
                        {
                            if (msg.what == MSG_GETADINFO)
                            {
                                LoginRet loginRet = new LoginRet();
                                LoginUtils.getLocalLoginRet(loginRet);
                                Logger.d("newLogin timer wgloginwithlocalinfo,platform:" + loginRet.platform + ",CurrentThread:" + Thread.currentThread().getName());
                                // The stored login is repeated only when the local record has a
                                // nonzero platform; the cloud check and rescheduling run either
                                // way.
                                if(loginRet.platform != 0) {
                                    LoginManager.getInstance().WGLoginWithLocalInfo(false, null, 3);
                                }
                                getCloudMessage();
                                // Queuing the next tick here makes the timer periodic, and
                                // removing this pending message is how stopTimer ends the loop.
                                mLoginHandler.sendEmptyMessageDelayed(MSG_GETADINFO, mPeriod);
                            }
                            return false;
                        }
                    });

        }
    }

    private void getCloudMessage()
    {
        // The first call only seeds lastTime and pulls nothing. Later calls pull only when more
        // than 60 s have passed: with lastTime 1000, a call at 1060 skips and a call at 1061
        // pulls.
        long currTime = System.currentTimeMillis() / 1000;
        if (lastTime == 0) {
            lastTime = currTime;
        }
        if (currTime - lastTime > 60) {
            MsdkThreadManager.getInstance().pullCloudMessage();
            lastTime =  currTime;
        }
    }

    public void onResume()
    {
        startTimer();
    }

    public void startTimer()
    {
        if(mStartVerifyToken && mLoginHandler != null)
        {
            Logger.d("newLogin startTimer.....");
            // Each call starts a new chain of ticks, so stopTimer should remove the pending tick
            // before the timer starts again.
            mLoginHandler.sendEmptyMessage(MSG_GETADINFO);
        }
    }

    public void stopTimer()
    {
        if (mLoginHandler != null)
        {
            Logger.d("newLogin stopTimer.....");
            mLoginHandler.removeMessages(MSG_GETADINFO);
        }
    }
}
