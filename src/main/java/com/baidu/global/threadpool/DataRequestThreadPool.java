/*
 * Keeps one lazily created pool for data requests: 3 core threads, at most 8, zero keep-alive and
 * thread priority 8. submit queues a Job on it, and stop discards queued work, shuts the pool down
 * and clears the instance, so the next call builds a fresh pool.
 */
package com.baidu.global.threadpool;

/**
 * 数据请求线程池，最大线程数为8个
 * 
 */
public class DataRequestThreadPool extends ThreadPool {
    protected static final String TAG = "DataRequestThreadPool";

    private static DataRequestThreadPool instance;

    private DataRequestThreadPool() {
        super(3, 8, 0, 8);
    }

    public static DataRequestThreadPool getInstance() {
        // The fast path skips the lock once the pool exists; the second null check inside the lock
        // stops two racing first callers from each building a pool.
        if (instance != null) {
            return instance;
        } else {
            synchronized (DataRequestThreadPool.class) {
                if (instance == null) {
                    instance = new DataRequestThreadPool();
                }
            }
            return instance;
        }
    }

    public static void submit(Job job) {
        getInstance().put(job);
    }

    public static void stop() {
        getInstance().purge();
        getInstance().shutdown();
        instance = null;
    }
}
