/*
 * Routes Runnables into three shared pools. Priority 8 and above goes to the light pool, lower
 * priorities go to the heavy pool, and download tasks go to their own pool. Each Runnable is
 * wrapped in a Job that carries its priority, listener and timing fields. Every pool receives one
 * shared weak queue of running jobs and one observer that only logs. Before each heavy post, the
 * heavy queue is scanned for long-waiting jobs, and removal searches only that queue.
 */
package com.tencent.component.utils.thread;

import android.os.HandlerThread;
import android.os.SystemClock;

import com.tencent.component.utils.GLog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;

/**
 * 使用了三个线程池（Light、Heavy、Download），
 * 优先级小于8的任务加到Heavy线程池，队列最大数目BLOCKING_QUEUE_SIZE，否则加到Light线程池执行
 */

public class ThreadExcutor {
    public static final String TAG = "ThreadExcutor";

    /**
     * BLOCKING_QUEUE_SIZE bounds the heavy pool's waiting queue; BLOCKING_TIME_OUT is the wait in
     * ms after which checkBlockingState reports a queued job.
     */
    public static final int BLOCKING_QUEUE_SIZE = 15;
    public static final int BLOCKING_TIME_OUT = 5000;

    private static final int IS_LIGHT_POOL = 1;
    private static final int IS_HEAVY_POOL = 2;
    private static final int IS_DOWNLOAD_POOL = 3;

    /**
     * SmartRejectedExcutionHandler increments and resets sRejectionCount while holding the
     * ThreadExcutor class lock.
     */
    public static int threshTime = 1000;
    public static int sRejectionCount = 0;

    /**
     * Holds weak references, so finished jobs can be collected. Readers skip cleared entries.
     */
    private LinkedBlockingQueue<WeakReference<Job>> mWeakRunningJobQueue;

    public static interface IThreadPoolObserver {
        void blockingReport(Job job);

        void runTimeoutReport(Job job);

        void terminated();
    }

    private QGamePriorityThreadFactory threadFactoryL;
    private QGamePriorityThreadFactory threadFactoryH;
    private QGamePriorityThreadFactory threadFactoryDownload;

    private ThreadSmartPool mLightThreadPool;
    private ThreadSmartPool mHeavyThreadPool;
    private ThreadSmartPool mDownloadThreadPool;

    private IThreadPoolObserver mObserver;

    /**
     * Eager singleton: all three pools are built once, when the class loads.
     */
    private static final ThreadExcutor sExcutors = new ThreadExcutor();

    private ThreadExcutor() {
        ThreadManager.IsRunTimeShutDown = false;

        GLog.i(TAG, "ThreadExcutor singleton construct");

        mWeakRunningJobQueue = new LinkedBlockingQueue<WeakReference<Job>>();

        threadFactoryL = new QGamePriorityThreadFactory("GlobalPool-L", 8);

        threadFactoryH = new QGamePriorityThreadFactory("GlobalPool-H", 5);

        threadFactoryDownload = new QGamePriorityThreadFactory("GlobalPool-Download", 2);

        // Besides the three pools, this observer is also handed to every pool made by
        // newFreeThreadPool.
        mObserver = new IThreadPoolObserver() {
            @Override
            public void terminated() {
            }

            @Override
            public void blockingReport(Job job) {
                GLog.i(TAG, "blockingReport " + job.toString());
            }

            @Override
            public void runTimeoutReport(Job job) {
                GLog.i(TAG, "runTimeoutReport " + job.toString());
            }
        };

        initThreadPools();
    }

    public static ThreadExcutor getInstance() {
        return sExcutors;
    }

    private void initThreadPools() {
        if(mLightThreadPool == null) {
            // A fair SynchronousQueue holds no waiting tasks, so light jobs are never buffered
            // here.
            mLightThreadPool = new ThreadLightPool(new SynchronousQueue<Runnable>(true), threadFactoryL);
            mLightThreadPool.init(mWeakRunningJobQueue, mObserver);
        }
        
        if(mHeavyThreadPool == null) {
            // At most 15 heavy jobs wait in this queue. checkBlockingState scans it and remove
            // deletes from it.
            mHeavyThreadPool = new ThreadHeavyPool(new LinkedBlockingQueue<Runnable>(BLOCKING_QUEUE_SIZE), threadFactoryH);
            mHeavyThreadPool.init(mWeakRunningJobQueue, mObserver);
            mHeavyThreadPool.allowCoreThreadTimeOut(true);
        }

        if(mDownloadThreadPool == null) {
            mDownloadThreadPool = new ThreadDownLoadPool(new LinkedBlockingQueue<Runnable>(128), threadFactoryDownload);
            mDownloadThreadPool.init(mWeakRunningJobQueue, mObserver);
            mDownloadThreadPool.allowCoreThreadTimeOut(true);
        }
    }

    /**
     * With canAutoRetrieve, reflection reads "this$0", the outer-instance field javac gives inner
     * and anonymous classes. The outer object becomes the Job key, and the field is cleared in the
     * Runnable. If the class has no such field, the exception is printed and the key stays null.
     */
    private Job buildJob(int priority, Runnable job, IThreadListener listener, boolean canAutoRetrieve) {

        Object key = null;

        Class clss = job.getClass();
        String clssName = clss.getName();
        // 可自动回收时，取出匿名内部类持有的外部引用作为key，并断开该引用
        if (canAutoRetrieve)
            try {
                Field f = clss.getDeclaredField("this$0");
                f.setAccessible(true);

                key = f.get(job);
                f.set(job, null);

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }

        Job wrapper = new Job(key, clssName, priority, job, listener, canAutoRetrieve);

        return wrapper;
    }

    /**
     * Builds a Job only for remove to compare against: no key, priority 0, no listener. Matching
     * therefore rests on how Job.equals compares these fields.
     */
    private Job buildJob(Runnable job) {

        Object key = null;

        Class clss = job.getClass();
        String clssName = clss.getName();

        Job wrapper = new Job(key, clssName, 0, job, null, false);

        return wrapper;
    }

    /**
     * Example: priority 8 or 10 selects the light pool, while 7 or 0 selects the heavy pool.
     */
    private ThreadSmartPool getThreadPoolByPriority(Job w, int priority)
	{
		if (priority >= 8) {
                w.poolNum = IS_LIGHT_POOL;
			return mLightThreadPool;
     	}
		else
		{
			w.poolNum = IS_HEAVY_POOL;
			return mHeavyThreadPool;
		}
	
	}

    public void post(int priority, Runnable job, IThreadListener listener, boolean canAutoRetrieve) {
        if (job == null) {
            throw new IllegalArgumentException("ThreadExcutor post job = null");
        }

        Job w = buildJob(priority, job, listener, canAutoRetrieve);

        ThreadSmartPool pool = getThreadPoolByPriority(w, priority);

        // The scan runs before the new job is queued, so it never examines the job being added.
        if (priority < 8) {
            this.checkBlockingState(w);
        }

        pool.post(w);

        // postCost is the time from the job's addPoint until pool.post returns.
        w.postCost = SystemClock.uptimeMillis() - w.addPoint;
    }

    public void postImmediately(Runnable job, IThreadListener listener, boolean canAutoRetrieve)
	{
		if (job == null) {
    		 throw new IllegalArgumentException("ThreadExcutor postImmediately job = null");
    	}
        // Priority 10 is above the light threshold, and this path skips the blocking scan.
        Job w = buildJob(10,job, listener, canAutoRetrieve);
        w.poolNum = IS_LIGHT_POOL;

		mLightThreadPool.postImmediately(w);
     }

	/**
     * 创建一个下载任务
     * 
     */
	public void postDownLoadTask(int priority, Runnable job,IThreadListener listener, boolean canAutoRetrieve)
	{
    	if (job == null) {

    		 throw new IllegalArgumentException("ThreadExcutor postDownloadTask job = null");

    	}

        // The priority is only stored in the Job; it affects neither routing nor any blocking
        // scan.
        Job w = buildJob(priority,job, listener, canAutoRetrieve);
        w.poolNum = IS_DOWNLOAD_POOL;
         
        mDownloadThreadPool.post(w);
        
    }
    /**
     * 创建一个独立的Thread对象，完全独立与ThreadExcuter，不纳入ThreadExcuter管理
     * 此Thread对象未Start，请人工Start
     */
    public Thread newFreeThread(Runnable job, String threadName, int priority) {
        Thread t = new Thread(job, threadName);
        t.setPriority(priority);
        return t;
    }

    /**
     * 创建一个独立的HandlerThread对象， 不纳入ThreadExcuter管理，请人工quit机制
     */
    public HandlerThread newFreeHandlerThread(String name, int priority) {
        HandlerThread ht = new HandlerThread(name, priority);
        return ht;
    }

    /**
     * Builds a separate pool from the given or default params, yet registers it with the shared
     * running queue and observer. Reusing one ThreadPoolParams instance makes both pools share its
     * queue object.
     */
    public Executor newFreeThreadPool(ThreadPoolParams threadPoolParams) {
        if (threadPoolParams == null) {
            threadPoolParams = new ThreadPoolParams();
        }
        QGamePriorityThreadFactory threadFactory = new QGamePriorityThreadFactory(threadPoolParams.poolThreadName,
                threadPoolParams.priority);
        ThreadSmartPool threadPoolExecutor = new ThreadSmartPool(threadPoolParams.corePoolsize, threadPoolParams.maxPoolSize,
                threadPoolParams.keepAliveTime, threadPoolParams.queue, threadFactory);
        threadPoolExecutor.init(mWeakRunningJobQueue, mObserver);

        threadPoolExecutor.allowCoreThreadTimeOut(true);

        return threadPoolExecutor;
    }

    /**
     * Any exception, including the one for a null job, is caught, so callers only see false. Jobs
     * found running are refused. Otherwise only the heavy queue is searched, so a job waiting in
     * the light or download pool yields false.
     */
    public boolean remove(Runnable job) {
        boolean sucess = false;
        try {
            if (job == null) {
                throw new IllegalArgumentException();
            }
            Job work = buildJob(job);
            if (isInRunningQueue(work)) {
                GLog.d(TAG, "cannot do it!-remove -in running queue");
            } else {
                sucess = removeFromBlockingQueue(work);
                if (sucess) {
                    GLog.d(TAG, "remove in Blocking queue successfully");
                } else
                    GLog.d(TAG, "remove in Blocking queue error");
            }
        } catch (Exception e) {
            GLog.d(TAG, "remove task error happen");
        }
        return sucess;
    }

    private boolean removeFromBlockingQueue(Job work) {
        return mHeavyThreadPool.remove(work);
    }

    private boolean isInRunningQueue(Job worker) {
        // LinkedBlockingQueue iteration is weakly consistent, so jobs added or removed during the
        // scan may or may not be seen.
        for (WeakReference<Job> weakJob : mWeakRunningJobQueue) {
            Job mPreJob = weakJob.get();
            if (mPreJob != null && mPreJob.equals(worker))
                return true;
        }
        return false;
    }

    /**
     * 核心线程是否阻塞
     * 
     */
    private boolean checkBlockingState(Job targetJob) {
        // The scan updates each waiting job's blockingCost and stops at the first job whose
        // priority is at least the target's and that has waited 5000 ms or more. That job is
        // reported, its priority goes up by one, and the core size grows by one. Every path
        // returns false, and post ignores the result.
        if (mHeavyThreadPool == null) return false;
        BlockingQueue<Runnable> blockingJob = mHeavyThreadPool.getQueue();

        Iterator<Runnable> it = blockingJob.iterator();

        long c = SystemClock.uptimeMillis();

        while (it.hasNext()) {
            Job job = (Job) it.next();
            job.blockingCost = c - job.addPoint;

            // 跳过优先级低于目标Job、或阻塞时间未达到阈值的Job
            if (targetJob.priority > job.priority || job.blockingCost < BLOCKING_TIME_OUT)
                continue;
            // 至此阻塞因素的优先级 >= 目标优先级，且阻塞超时，上报
            if (mObserver != null)
                mObserver.blockingReport(job);

            // 阻塞Job的priority加1
            job.priority = job.priority + 1;

            // 同时提升核心线程数目
            int corePoolSize = mHeavyThreadPool.getCorePoolSize();
            // Example: core size 5 and a target at priority 3 meet a queued job at priority 4 that
            // has waited 6000 ms. The job is reported, moves to priority 5, and the core size
            // becomes 6. Growth stops once the new size would reach 256.
            corePoolSize += 1;
            if (corePoolSize < ThreadHeavyPool.MAX_POOL_SIZE)
                mHeavyThreadPool.setCorePoolSize(corePoolSize);

            return false;
        }
        return false;
    }

    /**
     * Lists each pool's toString, then each running job whose reference is still live, one per
     * line.
     */
    public String printCurrentState() {
        StringBuilder sb = new StringBuilder();

        sb.append("\n").append(mLightThreadPool.toString());

        sb.append("\n").append(mHeavyThreadPool.toString());

        sb.append("\n").append(mDownloadThreadPool.toString());

        Iterator<WeakReference<Job>> iterator = mWeakRunningJobQueue.iterator();

        while (iterator.hasNext()) {
            WeakReference<Job> weakReference = iterator.next();
            Job weakJob = weakReference.get();
            if (weakJob == null) {
                continue;
            } else
                sb.append("\nrunning job:" + weakJob.toString());
        }

        return sb.toString();
    }

}
