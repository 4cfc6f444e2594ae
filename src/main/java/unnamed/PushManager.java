/*
 * Counts open connections and queues requests under one lock on the singleton. openConnection
 * either takes a free slot or parks the request. closeConnection hands a parked request to a
 * connection that is about to close, so the slot passes on without the count changing. nextRequest
 * takes from the same queue without touching the count.
 */
package unnamed;

import java.util.LinkedList;

/**
 * Shares the live connections of all ConnectionPools: at most MAX_CONNECTIONS are open at once. A
 * task that finds them all taken waits here, bound to its worker, and the next connection that
 * finishes a task runs it (ConnectionPool.finishTask, HttpRequest2). Also gives the network type
 * the app last saw.
 */
public final class PushManager {
    private static final int MAX_CONNECTIONS = 4;

    private static PushManager instance;

    private final LinkedList<HttpRequest3> waiting = new LinkedList<HttpRequest3>();
    private int openConnections;

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /** True when task may open a new connection, which is then counted; else task waits here. */
    final synchronized boolean openConnection(HttpRequest3 task) {
        // Example: with three connections open a request takes the fourth slot; the fifth request
        // is queued, gets false, and the count stays 4.
        if (this.openConnections < MAX_CONNECTIONS) {
            this.openConnections++;
            return true;
        }
        this.waiting.add(task);
        return false;
    }

    /** The task that waited longest for a connection, removed from the queue; null when none waits. */
    public final synchronized HttpRequest3 nextRequest() {
        return this.waiting.poll();
    }

    /**
     * Called by a connection that has no next task: returns a task that began waiting meanwhile,
     * which the connection runs instead of closing; else the connection is no longer counted.
     */
    final synchronized HttpRequest3 closeConnection() {
        HttpRequest3 next = this.waiting.poll();
        if (next == null) {
            // The count drops only when nothing waits; a request handed over reuses the slot, so
            // the count never rises above MAX_CONNECTIONS.
            this.openConnections--;
        }
        return next;
    }

    /** The type of the active network ("wifi", "mobile"…), or "no_net". */
    public final String getNetType() {
        // Reads the shared GlobalConfig value on each call, so it gives whatever was stored there
        // last.
        return GlobalConfig.networkType;
    }
}
