/*
 * Default settings for newFreeThreadPool, which substitutes a fresh instance when given null. Each
 * instance owns its own queue with capacity 128.
 */
package com.tencent.component.utils.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ThreadPoolParams {
    public String poolThreadName = "default_name";
    public int priority = 5;
    public int corePoolsize = 5;
    public int maxPoolSize = 20;
    public int keepAliveTime = 1;
    public BlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>(128);

}
