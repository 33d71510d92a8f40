/*
 * Sizing for the pool that ThreadExcutor uses for priority 8 and above, including postImmediately
 * jobs: two core threads, at most 128, keep-alive 5.
 */
package com.tencent.component.utils.thread;

import java.util.concurrent.BlockingQueue;

public class ThreadLightPool extends ThreadSmartPool {
    
    private static final int CORE_POOL_SIZE = 2;
    private static final int MAX_POOL_SIZE = 128;
    private static final int KEEP_ALIVE_TIME = 5;

     public ThreadLightPool( BlockingQueue<Runnable> workQueue,
             QGamePriorityThreadFactory threadFactory
            ) {
        super(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, workQueue,threadFactory);
    }

}
