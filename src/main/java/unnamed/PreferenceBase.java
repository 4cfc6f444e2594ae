/*
 * Wraps a context's default SharedPreferences behind one editor per open/close bracket. open
 * fetches the preferences and starts an editor; the getters read from those preferences, the
 * putters write into the editor, and close hands the batch to applyEditor. Getters and putters use
 * the fields that open sets, so they work only after open.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

/**
 * Base of the small settings objects kept in the default shared preferences. A subclass brackets
 * its reads and writes with open() and close() (beginEdit()/endEdit() and edit() are the same
 * pair); close() stores what was put in between.
 */
public class PreferenceBase {
    public Context context;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public PreferenceBase(Context context) {
        this.context = context;
    }

    /**
     * Stores an editor's changes: apply() where the platform has it, commit() before that.
     */
    public static void applyEditor(SharedPreferences.Editor editor) {
        // apply, added in API 9, writes to disk in the background; older versions have only
        // commit, which writes at once on the calling thread.
        if (Build.VERSION.SDK_INT >= 9) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public final synchronized void open() {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A second open before close replaces the editor, and puts already made on the old editor
        // are never stored.
        editor = prefs.edit();
    }

    /**
     * Stores the changes put since open() and lets go of the editor.
     */
    public final synchronized void close() {
        if (editor != null) {
            applyEditor(editor);
            // Clearing the editor makes a repeated close do nothing; prefs stays set, so getters
            // still work after close.
            editor = null;
        }
    }

    public final void beginEdit() {
        open();
    }

    public final void endEdit() {
        close();
    }

    public final void edit() {
        open();
    }

    public final boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public final int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    /**
     * 0 when the key is not stored.
     */
    public final long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public final String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public final void putBoolean(String key, boolean value) {
        // Puts are only staged in the editor; the getters do not see them until close has applied
        // the batch.
        editor.putBoolean(key, value);
    }

    public final void putInt(String key, int value) {
        editor.putInt(key, value);
    }

    public final void putLong(String key, long value) {
        editor.putLong(key, value);
    }

    public final void putString(String key, String value) {
        editor.putString(key, value);
    }
}
