/*
 * Moves database work off the calling thread and hands each result back on the thread that built
 * the handler. Each post method fills a DbRequest and sends it to a DbWorkerHandler. The message's
 * what carries the caller's msgId and arg1 carries an operation code: 1 query, 3 update, 4 delete,
 * 5 custom task. The worker runs the request on one background looper shared by every instance,
 * stores the outcome in request.result and sends the same request back with the same what and
 * arg1. handleMessage then routes it to the matching on...Result hook, which does nothing unless a
 * subclass overrides it.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

public abstract class AsyncDbHandler extends Handler {
    /**
     * Shared by every instance and created lazily under the class lock, so only one HandlerThread
     * is started however many handlers are built.
     */
    private static Looper looper = null;
    final SQLiteDatabase database;
    private Handler workerHandler;
    
    /**
     * super() binds this handler to the constructing thread's Looper, so that thread must have
     * one, and every result hook runs there.
     */
    public AsyncDbHandler(final SQLiteDatabase database) {
        super();
        this.database = database;
        // One shared worker thread runs the database work for all handlers.
        synchronized (AsyncDbHandler.class) {
            if (AsyncDbHandler.looper == null) {
                final HandlerThread thread = new HandlerThread("BdDataBaseAsyncHandler");
                thread.start();
                AsyncDbHandler.looper = thread.getLooper();
            }
        }
        // Each instance gets its own worker handler, but all of them use the one looper. Requests
        // from all handlers therefore run one at a time, in the order they were sent.
        this.workerHandler = new DbWorkerHandler(this, AsyncDbHandler.looper);
    }
    
    /**
     * Default hooks ignore their input. The first argument is always the msgId given to the post
     * call, and the rest carry the worker's result.
     */
    protected void onAsyncEvent(final int arg1, final Object arg2, final Object arg3) {
    }
    
    protected void onDeleteResult(final int arg1, final int arg2) {
    }
    
    protected void onInsertResult(final int arg1, final long arg2) {
    }
    
    protected void onQueryResult(final int arg1, final Cursor arg2) {
    }
    
    protected void onUpdateResult(final int arg1, final int arg2) {
    }
    
    /**
     * selectionArgs stays null, so selection must be a complete WHERE clause. The deleted-row
     * count comes back through onDeleteResult.
     */
    public final void postDelete(final int msgId, final String table, final String selection) {
        final Message msg = this.workerHandler.obtainMessage(msgId);
        msg.arg1 = 4;
        final DbRequest request = new DbRequest();
        request.replyHandler = (Handler)this;
        request.table = table;
        request.token = null;
        request.selection = selection;
        request.selectionArgs = null;
        msg.obj = request;
        this.workerHandler.sendMessage(msg);
    }
    
    public final void postUpdate(final int msgId, final String table, final ContentValues values, final String selection) {
        final Message msg = this.workerHandler.obtainMessage(msgId);
        // Code 3 makes the worker run an update with these values and selection.
        msg.arg1 = 3;
        final DbRequest request = new DbRequest();
        request.replyHandler = (Handler)this;
        request.table = table;
        request.token = null;
        request.values = values;
        request.selection = selection;
        request.selectionArgs = null;
        msg.obj = request;
        this.workerHandler.sendMessage(msg);
    }
    
    /**
     * groupBy and having are null and limit is never set, so the query has no limit. The Cursor is
     * opened and counted on the worker, then handed to onQueryResult.
     */
    public final void postQuery(final int msgId, final String table, final String[] columns, final String selection, final String sortOrder) {
        final Message msg = this.workerHandler.obtainMessage(msgId);
        msg.arg1 = 1;
        final DbRequest request = new DbRequest();
        request.replyHandler = (Handler)this;
        request.table = table;
        request.token = null;
        request.columns = columns;
        request.selection = selection;
        request.selectionArgs = null;
        request.groupBy = null;
        request.having = null;
        request.orderBy = sortOrder;
        msg.obj = request;
        this.workerHandler.sendMessage(msg);
    }
    
    /**
     * The task's execute runs on the worker thread. token is not used there and comes back
     * unchanged to onAsyncEvent together with the task's return value.
     */
    public final void postTask(final int msgId, final Object token, final DbAction task, final Object taskArg) {
        final Message msg = this.workerHandler.obtainMessage(msgId);
        msg.arg1 = 5;
        final DbRequest request = new DbRequest();
        request.replyHandler = this;
        request.task = task;
        request.taskArg = taskArg;
        request.token = token;
        msg.obj = request;
        this.workerHandler.sendMessage(msg);
    }
    
    @Override
    public void handleMessage(final Message msg) {
        // msg.obj is the same DbRequest that was posted, now with result filled in by the worker.
        final DbRequest request = (DbRequest) msg.obj;
        switch (msg.arg1) {
            case 1: 
                this.onQueryResult(msg.what, (Cursor)request.result);
                break;
            case 2: 
                // The casts unbox the result: insert yields a long row id, and update and delete
                // yield int row counts. A message with any other arg1 is ignored.
                this.onInsertResult(msg.what, (long)request.result);
                break;
            case 3: 
                this.onUpdateResult(msg.what, (int)request.result);
                break;
            case 4: 
                this.onDeleteResult(msg.what, (int)request.result);
                break;
            case 5: 
                this.onAsyncEvent(msg.what, request.token, request.result);
                break;
        }
    }
}
