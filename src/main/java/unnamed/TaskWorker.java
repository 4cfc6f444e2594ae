/*
 * Busy state is the request field alone: start sets it, release clears it and attach only swaps
 * the connection. Nothing here clears request except release, so a worker stays busy until release
 * is called.
 */
package unnamed;

/**
 * A slot of a ConnectionPool: busy while it holds a task, which runs either on a new connection
 * (start; while PushManager allows no more connections the task waits there for one) or on the
 * live connection handed over with the task (attach).
 */
public final class TaskWorker {
    final ConnectionPool pool;

    /** The task this worker runs; null while idle. */
    HttpRequest3 request;

    private HttpRequest2 connection;

    TaskWorker(ConnectionPool pool) {
        this.pool = pool;
    }

    final boolean isBusy() {
        return this.request != null;
    }

    /** Opens a new connection and runs task on it, or leaves task waiting in PushManager. */
    final void start(HttpRequest3 task) {
        this.request = task;
        // Bound before the connection check, so a task left waiting still knows its worker.
        task.bindWorker(this);
        // Only when a connection may open is one created and the task sent on it; otherwise
        // connection keeps its previous value.
        if (PushManager.getInstance().openConnection(task)) {
            this.connection = new HttpRequest2();
            this.connection.send(task);
        }
    }

    /** Takes over connection, on which this worker's task runs next. */
    final void attach(HttpRequest2 connection) {
        this.connection = connection;
    }

    final void release() {
        this.request = null;
        this.connection = null;
    }
}
