/*
 * Fixed sizing for the download pool: three core threads growing to nine, with a keep-alive of 1,
 * over the queue the caller supplies.
 */
package com.tencent.component.utils.thread;

import java.util.concurrent.BlockingQueue;

public class ThreadDownLoadPool extends ThreadSmartPool {

    private static final int CORE_POOL_SIZE = 3;
    private static final int MAX_POOL_SIZE = 9;
    private static final int KEEP_ALIVE_TIME = 1;

    public ThreadDownLoadPool(BlockingQueue<Runnable> workQueue,
            QGamePriorityThreadFactory threadFactory)
    {
        super(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, workQueue, threadFactory);
    }

}
