package unnamed;

/**
 * A slot of a ConnectionPool: busy while it holds a task, which runs either on a new connection
 * (start) or on the live connection the pool hands over with the task (attach).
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

    /** Opens a new connection and runs task on it. */
    final void start(HttpRequest3 task) {
        this.request = task;
        task.bindWorker(this);
        this.connection = new HttpRequest2(this.pool);
        this.connection.send(task);
    }

    /** Takes over connection, on which the pool has placed this worker's task. */
    final void attach(HttpRequest2 connection) {
        this.connection = connection;
    }

    final void release() {
        this.request = null;
        this.connection = null;
    }
}
