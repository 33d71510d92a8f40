package com.tencent.component.utils.thread;

import android.os.SystemClock;

import com.tencent.component.utils.GLog;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

class SmartRejectedExcutionHandler implements RejectedExecutionHandler
{

    private long rejectedStartTime = -1;

    public SmartRejectedExcutionHandler()
    {

    }

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor)
    {

        GLog.i("ThreadExcutor", "rejectExcution:" + r.toString() + " " + executor.toString());
        // The counter is static and shared by every pool using this handler, so it is changed
        // under the ThreadExcutor class lock.
        synchronized (ThreadExcutor.class)
        {
            ThreadExcutor.sRejectionCount++;

            // More than 5 rejections inside the 1000 ms window are logged as a fluency risk. Both the
            // counter and the window then reset; a rejection after the window starts a new one.
            if ((SystemClock.uptimeMillis() - rejectedStartTime < 1000 && ThreadExcutor.sRejectionCount > 5))
            {
                GLog.i("ThreadExcutor", "rejectExecution may undermine fluency:");
                ThreadExcutor.sRejectionCount = 0;
                rejectedStartTime = -1;
            }
            else if (SystemClock.uptimeMillis() - rejectedStartTime > 1000)
            {
                ThreadExcutor.sRejectionCount = 0;
                rejectedStartTime = SystemClock.uptimeMillis();
            }
        }
    }
}
