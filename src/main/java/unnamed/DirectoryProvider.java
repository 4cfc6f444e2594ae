/*
 * Lazily built singleton holding download preferences: the concurrent download limit, sound and
 * toast tip flags, the save folder, the default-folder check flag and the last folder visited in
 * the file explorer. setAppContext must run before the first getInstance, because the instance is
 * built from the stored context and any later context is ignored. onInit reads every field through
 * PrefsBase with defaults, and save writes them all back; both wrap the work in initDefaultPrefs
 * and saveAndRelease.
 */
package unnamed;

import android.content.Context;

public final class DirectoryProvider extends PrefsBase {
    private static DirectoryProvider instance;

    private static Context appContext;

    public int maxDownloads;
    public boolean soundTip;
    public boolean toastTip;
    public String savePath;
    public boolean checkDefaultDirectory;
    public String lastVisitedPath;

    private final String maxDownloadKey = "max_download";
    private final String soundTipKey = "sound_tip";
    private final String toastTipKey = "toast_tip";
    private final String savePathKey = "PREF_DOWNLOAD_SAVE_PATH";
    private final String defaultDirectoryKey = "download_check_default_saving_directory";
    private final String lastVisitedPathKey = "last_visited_path_of_fileexplore";
    private final String defaultSavePath = "/ExampleDownloads";

    private FileFormatter pathUtil;

    /**
     * The first call builds the instance from appContext, so that context must already be set.
     */
    public static DirectoryProvider getInstance() {
        if (instance == null) {
            instance = new DirectoryProvider(DirectoryProvider.appContext);
        }
        return instance;
    }

    private DirectoryProvider(Context context) {
        super(context);
    }

    static synchronized void setAppContext(Context context) {
        if (appContext == null) {
            appContext = context;
        }
    }

    @Override
    protected final void onInit() {
        pathUtil = new FileFormatter();
        initDefaultPrefs();
        try {
            // The limit is stored as a string; a value that does not parse as an integer is logged
            // and replaced by 3.
            maxDownloads = Integer.valueOf(readString(maxDownloadKey, "3"));
        } catch (Exception e) {
            Logger.warn("MAX_COUNT_DOWNLOAD format is not int type, try string type.", e);
            maxDownloads = 3;
        }
        soundTip = readBoolean(soundTipKey, true);
        toastTip = readBoolean(toastTipKey, true);
        checkDefaultDirectory = readBoolean(defaultDirectoryKey, false);
        savePath = readString(savePathKey, defaultSavePath);
        // The default here is the resolved save path, so savePath and pathUtil must be set before
        // this line.
        lastVisitedPath = readString(lastVisitedPathKey, getResolvedSavePath());
        saveAndRelease();
    }

    public final void save() {
        initDefaultPrefs();
        writeString(maxDownloadKey, "" + maxDownloads);
        writeBoolean(soundTipKey, soundTip);
        writeBoolean(toastTipKey, toastTip);
        writeString(savePathKey, savePath);
        writeBoolean(defaultDirectoryKey, checkDefaultDirectory);
        writeString(lastVisitedPathKey, lastVisitedPath);
        saveAndRelease();
    }

    /**
     * Combines FileFormatter's storage directory with savePath; pathUtil is created in onInit, so
     * this needs onInit to have run.
     */
    public final String getResolvedSavePath() {
        return pathUtil.joinPath(pathUtil.getStorageDirectory(), savePath);
    }
}
