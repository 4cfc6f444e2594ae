/*
 * Lazily created preferences singleton that holds one counter, read from the "add_folder_count"
 * key; refresh() re-reads it through onInit.
 */
package unnamed;

import android.content.Context;

public final class FolderCounter extends PrefsBase {
    private static FolderCounter instance;
    public int addFolderCount;
    private boolean loaded = true;

    private FolderCounter(Context activity) {
        super(activity);
    }

    public static FolderCounter getInstance() {
        if (instance == null) {
            instance = new FolderCounter(AppContextHolder.getInstance().appContext);
        }
        return instance;
    }

    /**
     * Reads the stored count again.
     */
    public final void refresh() {
        onInit();
    }

    @Override
    protected final void onInit() {
        initBrowserPrefs();
        // A missing key yields 0. The value is only read here; callers such as
        // HomePageManager.addItem change it in memory.
        this.addFolderCount = readInt("add_folder_count", 0);
        saveAndRelease();
        return;
    }
}
