/*
 * A mutable request passed to the worker and back. Post methods fill the operation fields, the
 * worker writes result, and the same object returns in the reply.
 */
package unnamed;

import android.content.ContentValues;
import android.os.Handler;

public final class DbRequest {
    public String[] columns;
    public String groupBy;
    public String having;
    public String limit;
    public String orderBy;
    public Handler replyHandler;
    public Object result;
    public String selection;
    public String[] selectionArgs;
    public String table;
    public DbAction task;
    public Object taskArg;
    public Object token;
    public ContentValues values;
}
