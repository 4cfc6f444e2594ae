/*
 * Base class for background tasks. A subclass supplies run(), and start() hands the job to its
 * pool, which is the JobManager singleton unless changed. The wrapped Runnable executes run() on a
 * worker thread, marks the job finished, posts onPostRun to the main thread and then removes the
 * job from its pool. cancel() removes the job and sets a flag that run() can poll through
 * isCanceled().
 */
package com.baidu.global.threadpool;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.global.util.LogUtil;

/**
 * 线程任务
 *
 */
public abstract class Job {
    protected static final String TAG = "Job";
    
    private static int count = 0;

    private static final int MSG_FINISHED = 1;

    private String mName = "Job-" + String.valueOf(count++);
    private boolean mCanceled;
    private boolean mFinished;
    /**
     * Defaults to the JobManager singleton so start() works without setup; ThreadPool.put replaces
     * it with the accepting pool, and ThreadPool.remove sets it to null.
     */
    private ThreadPool mThreadPool = JobManager.getInstance();
    /**
     * Time limit in milliseconds; ThreadPool.put schedules a timeout only when this is above zero.
     */
    private int mMaxTime = 30 * 1000;
    /**
     * Bound to the main looper, so onPostRun runs on the UI thread and never on the worker that
     * ran the job.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FINISHED: {
                    Job job = (Job) msg.obj;
                    job.onPostRun();
                }
                break;
            }
        }
    };

    /**
     * mFinished is set before the finish message is posted, so a timeout handled afterwards sees
     * the job as done and skips onTimeOut.
     */
    private Runnable mRunnable = new Runnable() {
        public void run() {
            Job.this.run();
            Job.this.mFinished = true;
            mHandler.sendMessage(mHandler.obtainMessage(MSG_FINISHED, Job.this));
            LogUtil.d(TAG, mName + " finished, bye!");
            if (mThreadPool != null) {
                mThreadPool.remove(Job.this);
            }
        }
    };

    /**
     * If the job is running, remove cancels its Future with interruption, so run() may observe
     * either a thread interrupt or isCanceled().
     */
    public void cancel() {
        if (mThreadPool != null) {
            mThreadPool.remove(this);
        }
        this.mCanceled = true;
    }

    protected abstract void run();

    protected void onPostRun() {
        // Empty
    }

    public boolean isCanceled() {
        return this.mCanceled;
    }

    public void start() {
        if (mThreadPool != null) {
            mThreadPool.put(this);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        if (this.mThreadPool != null) {
            this.mThreadPool.remove(this);
        }
        super.finalize();
    }

    public int getMaxTime() {
        return mMaxTime;
    }

    public void setMaxTime(int maxTime) {
        mMaxTime = maxTime;
    }

    protected Runnable getRunnable() {
        return mRunnable;
    }

    public void onTimeOut() {
    }

    public boolean isFinish() {
        return mFinished;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    /**
     * Declared final, so subclasses cannot change which pool start(), cancel() and completion
     * remove the job from.
     */
    protected final void setThreadPool(ThreadPool pool) {
        this.mThreadPool = pool;
    }
}
