/*
 * Base for preference-backed managers. A subclass picks a file with initBrowserPrefs or
 * initDefaultPrefs, reads through the read methods, stages writes on the shared editor and stores
 * them with saveAndRelease, which also drops both references. Reads and writes need an init call
 * first.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.baidu.browser.inter.BrowserActivity;

/**
 * SharedPreference操作
 */
public abstract class PrefsBase extends BaseManager {
    public SharedPreferences.Editor editor;
    private SharedPreferences prefs;

    public PrefsBase(Context context) {
        super(context);
        // onInit runs inside this constructor, before any subclass field initializers run.
        onInit();
    }

    public final int readInt(String str, int i) {
        return this.prefs.getInt(str, i);
    }

    public final String readString(String str, String str2) {
        return this.prefs.getString(str, str2);
    }

    public final boolean readBoolean(String str, boolean bool) {
        return this.prefs.getBoolean(str, bool);
    }

    /**
     * Only stages the value on the editor; nothing is stored until saveAndRelease commits.
     */
    public final void writeInt(String str, int i) {
        this.editor.putInt(str, i);
    }

    public final void writeString(String str, String str2) {
        this.editor.putString(str, str2);
    }

    public final void writeBoolean(String str, boolean bool) {
        this.editor.putBoolean(str, bool);
    }

    protected synchronized void onInit() {
    }

    /**
     * With no context, falls back to the activity-private preferences of BrowserActivity.activeInstance,
     * which must then be non-null. Otherwise uses a file named after the BrowserActivity class.
     */
    public final synchronized void initBrowserPrefs() {
        if (context == null) {
            this.prefs = BrowserActivity.activeInstance.getPreferences(0);
        } else {
            this.prefs = context.getSharedPreferences(BrowserActivity.class.getSimpleName(), 0);
        }
        this.editor = this.prefs.edit();
    }

    /**
     * Same as initBrowserPrefs but opens the default preference file, again falling back to
     * BrowserActivity.activeInstance when context is null.
     */
    public final synchronized void initDefaultPrefs() {
        if (context == null) {
            this.prefs = PreferenceManager.getDefaultSharedPreferences(BrowserActivity.activeInstance);
        } else {
            this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        this.editor = this.prefs.edit();
    }

    /**
     * Afterwards prefs and editor are null, so reads and writes need another init call.
     */
    public final synchronized void saveAndRelease() {
        if (this.editor != null) {
            this.editor.commit();
        }
        this.editor = null;
        this.prefs = null;
    }
}
