/*
 * Shared pool that every Job uses by default: 2 core threads, at most 8, extra idle threads
 * released after 3 seconds, priority 5. stop() shuts it down under the class lock and clears the
 * instance, so getInstance() rebuilds it.
 */
package com.baidu.global.threadpool;

/**
 * 可以合适的时间结束、增长的线程池
 *
 */
public class JobManager extends ThreadPool {
    protected static final String TAG = "JobManager";

    private static final int MAX_THREAD_COUNT = 8;

    private static JobManager instance;

    private JobManager() {
        super(2, MAX_THREAD_COUNT, 3, 5);
    }

    public static JobManager getInstance() {
        if (instance != null) {
            return instance;
        } else {
            synchronized (JobManager.class) {
                if (instance == null) {
                    instance = new JobManager();
                }
            }
            return instance;
        }
    }

    public static void submit(Job job) {
        getInstance().put(job);
    }

    public static void stop() {
        // Holding the same lock as getInstance keeps a concurrent first call from seeing a
        // half-cleared state.
        synchronized (JobManager.class) {
            getInstance().shutdown();
            instance = null;
        }
    }
}
