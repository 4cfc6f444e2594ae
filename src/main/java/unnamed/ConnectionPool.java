/*
 * Runs HttpRequest3 tasks on a small pool of TaskWorkers and relays their network events to a
 * single DownloadListener. startTask puts a task on an idle worker, grows the pool up to
 * maxWorkers, or queues the task in pendingTasks. When a worker reports a finished task,
 * finishTask picks the next request for that worker's connection and returns it. A request
 * supplied by PushManager wins over pending work. The workers and pendingTasks vectors are shared
 * state that both methods read and change.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public final class ConnectionPool implements ResourceListener {
  public DownloadListener listener;

  /**
   * Returns true only if no worker reports busy, so an empty worker list counts as idle.
   */
  private boolean allWorkersIdle() {
    int count = this.workers.size();

    for(int i = 0; i < count; ++i) {
      if(((TaskWorker)this.workers.get(i)).isBusy()) {
        return false;
      }
    }

    return true;
  }

  int minWorkers = 1;
  private int maxWorkers = 2;
  /**
   * FIFO queue of tasks that arrived while every worker was busy and the pool was already at
   * maxWorkers. finishTask drains it one task per finished task.
   */
  private Vector pendingTasks = new Vector();
  private Vector workers = new Vector();

  // Called when a task is done: hands its worker the next pending task and returns the task to run next, or null.
  @Override
  public final HttpRequest3 finishTask(HttpRequest2 connection, HttpRequest3 finished, boolean notify) {
    if(notify && this.listener != null) {
      this.listener.onRequestEnd(finished);
    }

    // Takes the oldest pending task from the head of the queue, so queued tasks run in arrival
    // order.
    HttpRequest3 next = null;
    if(this.pendingTasks.size() > 0) {
      next = (HttpRequest3)this.pendingTasks.remove(0);
    }

    // A request from PushManager takes priority over pending work. If one exists, it receives this
    // connection and becomes the return value, and the pending task is handled separately.
    HttpRequest3 queued = PushManager.getInstance().nextRequest();
    TaskWorker worker = finished.getWorker();
    if(queued != null) {
      if(next != null) {
        // The connection goes to the PushManager request, so the pending task is handed to the
        // freed worker through start instead.
        worker.start(next);
      } else {
        worker.release();
        if(this.listener != null && this.allWorkersIdle()) {
          DownloadListener current = this.listener;
        }
      }

      queued.getWorker().attach(connection);
      next = queued;
    } else if(next != null) {
      // With no competing request, the worker keeps the same connection and is rebound directly to
      // the pending task, without going through start.
      worker.request = next;
      worker.attach(connection);
      next.bindWorker(worker);
    } else {
      worker.release();
      if(this.listener != null && this.allWorkersIdle()) {
        DownloadListener current = this.listener;
      }

      next = null;
    }

    // Runs on every path, after the finished task's worker has already been read above.
    finished.reset();
    return next;
  }

  @Override
  public final void onConnect() {
    if(this.listener != null) {
      DownloadListener current = this.listener;
    }

  }

  /**
   * Reuses the first idle worker, otherwise adds a worker while below maxWorkers, otherwise queues
   * the task. Example: with maxWorkers at 2 and two busy workers, a third task waits in
   * pendingTasks until finishTask removes it. A null task throws.
   */
  public final void startTask(HttpRequest3 task) {
    if(task != null) {
      Enumeration elements = this.workers.elements();

      while(elements.hasMoreElements()) {
        TaskWorker worker = (TaskWorker)elements.nextElement();
        if(!worker.isBusy()) {
          worker.start(task);
          return;
        }
      }

      int count = this.workers.size();
      if(count < this.maxWorkers) {
        TaskWorker newWorker = new TaskWorker(this);
        this.workers.add(newWorker);
        newWorker.start(task);
      } else {
        this.pendingTasks.add(task);
      }
    } else {
      throw new NullPointerException("start nettask null");
    }
  }

  @Override
  public final void onData(HttpRequest3 task, byte[] data, int length) {
    if(this.listener != null) {
      this.listener.onData(task, data, length);
    }
  }

  @Override
  public final void onDisconnect() {
    if(this.listener != null) {
      DownloadListener current = this.listener;
    }

  }

  @Override
  public final void onRequestStart(HttpRequest3 task) {
    if(this.listener != null) {
      this.listener.onRequestStart(task);
    }
  }

  @Override
  public final void onCancel() {
    if(this.listener != null) {
      DownloadListener current = this.listener;
    }

  }

  @Override
  public final void onHeaders(HttpRequest3 task) {
    if(this.listener != null) {
      this.listener.onHeaders(task);
    }
  }

  @Override
  public final void onTimeout() {
    if(this.listener != null) {
      DownloadListener current = this.listener;
    }

  }

  @Override
  public final boolean isReady() {
    // With no listener attached, the pool reports itself ready.
    return this.listener != null?this.listener.isCacheable():true;
  }

  @Override
  public final void onFinish() {
    // A finish event is passed to the listener as onError.
    if(this.listener != null) {
      this.listener.onError();
    }
  }
}
