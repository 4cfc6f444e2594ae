/*
 * Runs HTTP requests over java.net, one task at a time, on a private looper thread. The network
 * work and the progress callbacks to the task's pool happen on that thread. Outcomes are posted to
 * the main thread, where onResult reports them. onResult then asks the pool, or failing that
 * PushManager, for the next task and queues it with send, or ends the thread. A task's cancelled
 * flag is polled at each step, so cancel from another thread stops delivery.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Map;

/**
 * One live HTTP connection. It runs the tasks handed to it, one after another, on a looper thread
 * of its own (through ResultHandler), reporting each to the ConnectionPool of the task's worker:
 * onRequestStart, onHeaders and onData on that thread; the outcome on the main thread, where the
 * pool reports it to its listener and gives this connection its next task (possibly one of another
 * pool, waiting in PushManager), or the connection closes.
 */
public final class HttpRequest2 {
    /** Connect and read timeout, in milliseconds. */
    private static final int TIMEOUT = 15000;

    /** True only while execute runs. */
    volatile boolean busy;

    /** The task whose whole body was read last. */
    HttpRequest3 response;

    /** Main-thread handler: message 1 carries an answered task, message 2 a failed or cancelled one. */
    final Handler callbackHandler;

    /**
     * Started in the constructor and ended only by onResult when there is no next task.
     */
    private final HandlerThread thread;
    private final ResultHandler requestHandler;
    /**
     * Remembered so that onEmptyResponse, which takes no argument, can report the task that just
     * failed.
     */
    private HttpRequest3 current;

    HttpRequest2() {
        // The thread must be started before getLooper, which waits until the looper exists.
        this.thread = new HandlerThread("HttpRequest2");
        this.thread.start();
        this.requestHandler = new ResultHandler(this, this.thread.getLooper());
        this.callbackHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                HttpRequest3 task = (HttpRequest3) msg.obj;
                // cancelled is checked again here because cancel can arrive after execute returned
                // the task but before this message runs; such a task is treated as not answered.
                onResult(msg.what == 1 && !task.cancelled, task);
            }
        };
    }

    /** Queues task on this connection's thread. */
    final void send(HttpRequest3 task) {
        // Message 1 on the connection's thread; tasks run in the order they were sent.
        this.requestHandler.obtainMessage(1, task).sendToTarget();
    }

    /**
     * Runs task's request on the calling thread, passing the start, the headers and each chunk of
     * the body to the pool. Returns task once the whole body was read, or null when the request
     * failed (no connection, an error status, a broken transfer) or was cancelled.
     */
    final HttpRequest3 execute(HttpRequest3 task) {
        this.current = task;
        // A task cancelled while it waited in the queue never reaches the pool callbacks.
        if (task.cancelled) {
            return null;
        }
        // The pool comes from the task's current worker, so a task reattached to another worker
        // reports to that worker's pool.
        ConnectionPool pool = task.getWorker().pool;
        pool.onRequestStart(task);
        InputStream in = null;
        try {
            HttpURLConnection connection = HttpRequest4.open(task.url);
            task.connection = connection;
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // Response caching is on only when pool.isReady() is true at the moment the task
            // starts.
            connection.setUseCaches(pool.isReady());
            for (Map.Entry<String, List<String>> header : task.headers.entrySet()) {
                List<String> values = header.getValue();
                // The first value replaces any earlier one and later values are appended, so a
                // header with values a and b is sent twice.
                for (int i = 0; i < values.size(); i++) {
                    if (i == 0) {
                        connection.setRequestProperty(header.getKey(), values.get(i));
                    } else {
                        connection.addRequestProperty(header.getKey(), values.get(i));
                    }
                }
            }
            // Any method other than METHOD_POST keeps HttpURLConnection's default of GET.
            boolean post = task.method == HttpMethod.METHOD_POST;
            if (post) {
                connection.setRequestMethod("POST");
                // A POST without a body sends no output stream. An empty array still switches on
                // output with a fixed length of 0.
                if (task.body != null) {
                    connection.setDoOutput(true);
                    connection.setFixedLengthStreamingMode(task.body.length);
                }
            }
            connection.connect();
            // Called only after the connection succeeded, so a refused connection reaches
            // onTimeout or no callback at all, never onConnect.
            pool.onConnect();
            if (post && task.body != null) {
                OutputStream out = connection.getOutputStream();
                out.write(task.body);
                out.close();
            }
            in = HttpRequest4.decode(connection, connection.getInputStream());
            // getInputStream above throws an IOException for an error status, which sends such
            // tasks to the IOException branch. This check catches a cancel that arrived while the
            // headers were awaited.
            if (task.cancelled) {
                return null;
            }
            pool.onHeaders(task);
            byte[] buffer = new byte[4096];
            int read;
            // The flag is tested before each chunk, so a chunk read after cancel is dropped and
            // not passed on.
            while ((read = in.read(buffer)) != -1) {
                if (task.cancelled) {
                    return null;
                }
                pool.onData(task, buffer, read);
            }
            // A cancel that lands after the last chunk still turns the result into null.
            return task.cancelled ? null : task;
        } catch (SocketTimeoutException e) {
            // Covers both connect and read timeouts of 15 s.
            pool.onTimeout();
            return null;
        } catch (IOException e) {
            return null;
        } catch (RuntimeException e) {
            // A connection that cancel() cuts off from another thread can fail inside
            // HttpURLConnection itself.
            if (!task.cancelled) {
                throw e;
            }
            return null;
        } finally {
            // Only the stream is closed here; the connection itself is disconnected only by
            // cancel.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /** Called on this connection's thread when execute returned null. */
    final void onEmptyResponse() {
        // Message 2, so the main-thread handler treats the task as not answered.
        this.callbackHandler.obtainMessage(2, this.current).sendToTarget();
    }

    /**
     * On the main thread: an answered task is finished with notify set, so the pool's listener
     * gets onRequestEnd; a failed one is reported through onFinish, a cancelled one through onCancel.
     * Then the next task the pool gives runs here, else a task that began waiting in PushManager
     * meanwhile, or the connection closes.
     */
    private void onResult(boolean answered, HttpRequest3 task) {
        // Uses the worker bound at result time, which for a PushManager task is the one attach
        // set.
        ConnectionPool pool = task.getWorker().pool;
        if (!answered) {
            // The outcome callback comes first, then finishTask, so the pool is told before it
            // picks the next task.
            if (task.cancelled) {
                pool.onCancel();
            } else {
                pool.onFinish();
            }
        }
        HttpRequest3 next = pool.finishTask(this, task, answered);
        if (next == null) {
            // A task from PushManager is handed to this connection only when its own pool has
            // nothing left.
            next = PushManager.getInstance().closeConnection();
            if (next != null) {
                // attach binds this connection to the new worker, so that worker's pool receives
                // the next task's callbacks.
                next.getWorker().attach(this);
            }
        }
        if (next != null) {
            send(next);
        } else {
            // Ends the looper thread started in the constructor; onDisconnect follows.
            this.thread.quit();
            pool.onDisconnect();
        }
    }
}
