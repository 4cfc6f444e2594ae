/*
 * Holds read-later storage settings loaded once from the default SharedPreferences: the storage
 * path, a maximum size and the current warning size. getDirectory resolves the save directory.
 * raiseWarningSize steps the warning size up a fixed table and writes it back, so each dismissed
 * size hint moves the threshold to the next level.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public final class ReadLaterConfig {

    private static ReadLaterConfig instance;

    /**
     * Warning levels in ascending order: 50, 100 and 150 MiB, then a last fixed byte count.
     * raiseWarningSize moves through them by index.
     */
    private static final Long[] warningSizes = new Long[] { 50 * 1024L * 1024L,
            100 * 1024L * 1024L, 150 * 1024L * 1024L, 412467200L };

    private long maxSize;

    private long warningSize;

    private String filePath;

    private SharedPreferences.Editor editor;

    private Context context;

    private ReadLaterConfig(Context context) {
        super();
        this.context = context;
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        this.filePath = sharedPreferences.getString(
                "readlater_file_path", "");
        this.maxSize = sharedPreferences.getLong(
                "readlater_maximun_size", 200 * 1024 * 1024);
        this.warningSize = sharedPreferences.getLong(
                "readlater_warning_size", warningSizes[0]);
        this.editor = sharedPreferences.edit();
    }

    /**
     * Lazily creates the single instance; the context from the first call is kept and later
     * arguments are ignored.
     */
    public static ReadLaterConfig getInstance(Context context) {
        if (instance == null) {
            instance = new ReadLaterConfig(context);
        }
        return instance;
    }

    public final File getDirectory() {
        File file = null;
        // An empty stored path falls back to a fixed folder under external storage.
        if (!TextUtils.isEmpty(this.filePath)) {
            file = new File(this.filePath);
        } else {
            file = new File(Environment.getExternalStorageDirectory(),
                    "/BaiduDownloads/ReadlaterFiles");
        }
        return file;
    }

    public final long getWarningSize() {
        return this.warningSize;
    }

    /**
     * Moves to the next level and commits it; at the last level nothing changes. A value not in
     * the table gives index -1, so it jumps to the first level. Example: 50 MiB becomes 100 MiB.
     */
    public final void raiseWarningSize() {
        List<Long> sizes = Arrays.asList(warningSizes);
        int index = sizes.indexOf(warningSize);
        if (index + 1 < sizes.size()) {
            warningSize = sizes.get(index + 1);
            editor.putLong("readlater_warning_size", warningSize);
            editor.commit();
        }
    }
}
