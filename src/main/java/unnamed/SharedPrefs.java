/*
 * Lazy singleton built on the application context from AppContextHolder, which must hold it before
 * the first getInstance; each method hands straight on to the matching PrefsBase method, so
 * callers must keep the order open, reads and writes, close.
 */
package unnamed;

import android.content.Context;

/**
 * The browser's own preferences file, opened around each group of reads and writes: open, then
 * getInt/putInt, then close, which commits the writes.
 */
public final class SharedPrefs extends PrefsBase {

    private static SharedPrefs instance;

    private SharedPrefs(Context context) {
        super(context);
    }

    public static SharedPrefs getInstance() {
        if (instance == null) {
            instance = new SharedPrefs(AppContextHolder.getInstance().appContext);
        }
        return instance;
    }

    public void open() {
        initBrowserPrefs();
    }

    public int getInt(String key, int defaultValue) {
        return readInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        writeInt(key, value);
    }

    /**
     * Commits what was written since open.
     */
    public void close() {
        saveAndRelease();
    }
}
