/*
 * An SQLiteOpenHelper base fixed at schema version 1, with no cursor factory, that keeps a
 * reference to the content provider it serves.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.browser.framework.database.BdContentProvider;

public abstract class DatabaseOpenHelper extends SQLiteOpenHelper {
    final BdContentProvider provider;
    
    public DatabaseOpenHelper(final BdContentProvider provider, final Context context, final String name) {
        super(context, name, null, 1);
        this.provider = provider;
    }
}
