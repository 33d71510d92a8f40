/*
 * Sizing for the pool that ThreadExcutor uses for priorities below 8: five core threads, at most
 * 256, keep-alive 5. MAX_POOL_SIZE is public because checkBlockingState caps core-size growth with
 * it.
 */
package com.tencent.component.utils.thread;

import java.util.concurrent.BlockingQueue;

public class ThreadHeavyPool extends ThreadSmartPool {

    private static final int CORE_POOL_SIZE = 5;
    public static final int MAX_POOL_SIZE = 256;
    private static final int KEEP_ALIVE_TIME = 5;

    public ThreadHeavyPool(BlockingQueue<Runnable> workQueue,
            QGamePriorityThreadFactory threadFactory) {
        super(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, workQueue, threadFactory);
    }

}
