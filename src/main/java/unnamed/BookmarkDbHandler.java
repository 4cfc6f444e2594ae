/*
 * Narrows the async database callbacks to a single case: when a custom task posted with msgId 502
 * completes, it posts event 1910 through EventCenter. Every other completion and all result values
 * are ignored.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class BookmarkDbHandler extends AsyncDbHandler
{
    final BookmarkManager manager;

    public BookmarkDbHandler(final BookmarkManager manager, final SQLiteDatabase db) {
        super(db);
        this.manager = manager;
    }
    
    @Override
    protected final void onAsyncEvent(final int event, final Object token, final Object result) {
        switch (event) {
        case 502: {
            EventCenter.getInstance().postEvent(1910);
        }
    }
}
}
