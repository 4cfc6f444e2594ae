/*
 * Entry point for the download feature. init must run first; it passes the application context to
 * DownloadDatabase, DownloadDaemon and DirectoryProvider. The singleton, built on the first
 * getInstance, takes the daemon and database singletons and loads every stored task, then starts
 * and looks up downloads through the daemon.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.baidu.browser.downloads.BdDownloadUIView;

public final class FeatureManager {
    public static FeatureManager instance;

    public DownloadDaemon downloadTasks = DownloadDaemon.getInstance();
    private DownloadDatabase config = DownloadDatabase.getInstance();

    private FeatureManager() {
        config.loadAllTasks();
    }

    public final static synchronized FeatureManager getInstance() {
        if (instance == null) {
            instance = new FeatureManager();
        }
        return instance;
    }

    public final static synchronized void init(Context context) {
        Context appContext = context.getApplicationContext();
        DownloadDatabase.init(appContext);
        DownloadDaemon.init(appContext);
        DirectoryProvider.setAppContext(appContext);
    }

    public final static boolean isFromDownload(Intent intent) {
        // A missing extras bundle throws inside the try, so the result stays false.
        boolean resut = false;
        try {
            resut = intent.getExtras().getBoolean("FROM-DOWNLOAD");
        } catch (Exception ignore) {
        }
        return resut;
    }

    public static boolean isDownloadViewShowing(ViewGroup viewGroup) {
        // True when the last child is the download view; an empty group gives getChildAt(-1),
        // which returns null, so the result is false.
        return viewGroup.getChildAt(viewGroup.getChildCount() - 1) instanceof BdDownloadUIView;
    }

    public final void addDownload(int type, String id, String url, boolean useAria) {
        // The task title is the plugin name for the given type.
        String title = DownloadPlugins.getPluginName(type);
        this.downloadTasks.startDownloadFull(title, id, useAria, url, false);
    }

    public final boolean hasDownload(int id) {
        return this.downloadTasks.findTaskByPlugin(id) != null;
    }
}
