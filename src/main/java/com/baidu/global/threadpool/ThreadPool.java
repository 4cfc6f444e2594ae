/*
 * Wraps a ThreadPoolExecutor so that submitted Jobs can be tracked, cancelled and timed out as a
 * group. put() posts a delayed timeout message to the main thread, submits the job's Runnable and
 * records the returned Future in a weak map keyed by the job. remove() and purge() cancel those
 * Futures with interruption. When a timeout message arrives, the handler calls onTimeOut only for
 * unfinished jobs and then cancels the job in every case.
 */
package com.baidu.global.threadpool;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池组件，基于ThreadPoolExecutor，在此加了一层，方便回收所有的任务
 *
 */
public abstract class ThreadPool {

    protected static final String TAG = "ThreadPool";

    private static final int MSG_TIMEOUT = 1;
    private static Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TIMEOUT: {
                    Job job = (Job) msg.obj;
                    if (job != null) {
                        if (!job.isFinish()) {
                            job.onTimeOut();
                        }
                        job.cancel();
                    }
                }
                break;
            }
        }
    };
    /**
     * Weak keys let a Job that nothing else references be collected along with its entry; every
     * access synchronizes on the map itself.
     */
    private WeakHashMap<Job, Future<?>> mThreads = new WeakHashMap<Job, Future<?>>();
    private ThreadPoolExecutor mPool;
    private LinkedBlockingQueue<Runnable> mBlockQueue = new LinkedBlockingQueue<Runnable>();
    
    @SuppressWarnings("unused")
    private ThreadPool() {

    }

    public ThreadPool(int minNum, int maxNum, long keepAliveTime, final int threadPriority) {
        // Keep-alive is in seconds, and the factory gives each worker thread the same priority.
        mPool = new ThreadPoolExecutor(minNum, maxNum, keepAliveTime, TimeUnit.SECONDS, mBlockQueue, new ThreadFactory() {
            
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r);
                t.setPriority(threadPriority);
                return t;
            }
        });
    }

    void put(Job job) {
        if (job != null) {
            int time = job.getMaxTime();
            // Example: the default 30000 ms makes the handler check the job 30 s after submission;
            // a limit of zero or less posts no timeout.
            if (time > 0) {
                Message msg = mHandler.obtainMessage(MSG_TIMEOUT, job);
                mHandler.sendMessageDelayed(msg, job.getMaxTime());
            }
            Future<?> future = mPool.submit(job.getRunnable());
            // The pool is recorded only after submit returns, so a rejected submission leaves the
            // job's previous pool in place.
            job.setThreadPool(this);
            synchronized (mThreads) {
                mThreads.put(job, future);
            }
        }
    }

    void remove(Job job) {
        if (job != null) {
            Future<?> future;
            synchronized (mThreads) {
                future = mThreads.remove(job);
            }
            // Cancelling with interruption stops a queued job from starting and interrupts one
            // that is already running.
            if (future != null) {
                future.cancel(true);
            }
            mPool.remove(job.getRunnable());
            job.setThreadPool(null);
        }
    }

    void purge() {
        mPool.purge();
        // Clearing the queue drops tasks still waiting to start, beyond what the executor's purge
        // removes.
        mBlockQueue.clear();
        synchronized (mThreads) {
            if (!mThreads.isEmpty()) {
                Set<Job> jobs = mThreads.keySet();
                for (Job job : jobs) {
                    Future<?> future = mThreads.get(job);
                    if (future != null) {
                        future.cancel(true);
                    }
                }
                mThreads.clear();
            }
        }
    }

    /**
     * Purging first discards queued jobs; executor shutdown then accepts no new work and lets
     * threads exit.
     */
    public void shutdown() {
        purge();
        mPool.shutdown();
    }
}
