/*
 * Keeps one lazily created pool for database work: 1 core thread, at most 8, zero keep-alive and
 * priority 3. close discards pending jobs, shuts the executor down and clears the instance, so a
 * later submit starts a new pool.
 */
package com.baidu.global.threadpool;

/**
 * 数据库线程池
 * 
 */
public class DatabaseThreadPool extends ThreadPool {
    private static final int MAX_THREAD_COUNT = 8;

    private static DatabaseThreadPool instance;

    private DatabaseThreadPool() {
        // Arguments in order are core threads, maximum threads, keep-alive in seconds and thread
        // priority.
        super(1, MAX_THREAD_COUNT, 0, 3);
    }

    public static DatabaseThreadPool getInstance() {
        if (instance != null) {
            return instance;
        } else {
            synchronized (DatabaseThreadPool.class) {
                if (instance == null) {
                    instance = new DatabaseThreadPool();
                }
            }
            return instance;
        }
    }

    public static void submit(Job job) {
        getInstance().put(job);
    }

    public static void close() {
        getInstance().purge();
        getInstance().shutdown();
        instance = null;
    }
}
