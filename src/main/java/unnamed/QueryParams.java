/*
 * Turns a content uri and an optional selection into the table name, WHERE clause and arguments
 * that a SQLite call needs; the first path segment is always the table.
 */
package unnamed;

import android.content.ContentUris;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The table and row selection a content provider uri names: content://authority/table selects
 * with the given selection, content://authority/table/id selects the row with that _id (and any
 * given selection is added to it).
 */
public final class QueryParams {
    public final String table;
    public final String selection;
    public final String[] selectionArgs;

    public QueryParams(Uri uri, String selection, String[] selectionArgs) {
        if (uri.getPathSegments().size() == 1) {
            this.table = uri.getPathSegments().get(0);
            this.selection = selection;
            this.selectionArgs = selectionArgs;
        } else {
            this.table = uri.getPathSegments().get(0);
            String idSelection = "_id=" + ContentUris.parseId(uri);
            this.selection = TextUtils.isEmpty(selection) ? idSelection
                    : idSelection + " AND (" + selection + ")";
            this.selectionArgs = selectionArgs;
        }
    }

    /**
     * For an insert: the uri names the table only.
     */
    public QueryParams(Uri uri) {
        // Any further path segments are ignored here.
        this.table = uri.getPathSegments().get(0);
        this.selection = null;
        this.selectionArgs = null;
    }
}
