/*
 * Runs on the shared background looper. For each message it performs the operation picked by arg1
 * against owner.database and stores the outcome in the request's result. It then sends the same
 * request to replyHandler, keeping the original what and arg1 so the reply can be routed to the
 * right hook.
 */
package unnamed;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class DbWorkerHandler extends Handler {
    final AsyncDbHandler owner;
    
    public DbWorkerHandler(final AsyncDbHandler owner, final Looper looper) {
        super(looper);
        this.owner = owner;
    }
    
    @Override
    public final void handleMessage(final Message msg) {
        final int what = msg.what;
        final int action = msg.arg1;
        final DbRequest loader = (DbRequest) msg.obj;
        Cursor cursor = null;
        // An unknown action runs nothing, but a reply is still sent with result unchanged.
        switch (action) {
            case 1: {
                // All query fields, limit included, come straight from the request; unset fields
                // are null.
                cursor = this.owner.database.query(loader.table, loader.columns, loader.selection, loader.selectionArgs, loader.groupBy, loader.having, loader.orderBy, loader.limit);
                // Touch the count so the query runs on this worker thread.
                if (cursor != null) {
                    cursor.getCount();
                }
                loader.result = cursor;
                break;
            }
            case 2: {
                // insert gives the new row id, or -1 when the insert fails.
                loader.result = this.owner.database.insert(loader.table, null, loader.values);
                break;
            }
            case 3: {
                loader.result = this.owner.database.update(loader.table, loader.values, loader.selection, loader.selectionArgs);
                break;
            }
            case 4: {
                loader.result = this.owner.database.delete(loader.table, loader.selection, loader.selectionArgs);
                break;
            }
            case 5: {
                loader.result = loader.task.execute(this.owner.database, loader.taskArg);
                break;
            }
        }
        // obtainMessage on replyHandler targets the owner's thread, so handleMessage there reads
        // the result filled in above.
        final Message reply = loader.replyHandler.obtainMessage(what);
        reply.obj = loader;
        reply.arg1 = msg.arg1;
        reply.sendToTarget();
    }
}
