/*
 * Each method asks the application context for one directory and returns its absolute path as a
 * string; nothing is cached, so every call goes back to the context.
 */
package unnamed;

import com.baidu.browser.inter.BdApplication;

/**
 * The browser's private directories in internal storage. Paths have no trailing separator.
 */
public final class ConfigManager2 {

    /**
     * The application's data directory (/data/data/&lt;package&gt;).
     */
    public static String getRootDir() {
        return BdApplication.getContext().getApplicationInfo().dataDir;
    }

    /**
     * The files directory, where the browser keeps its data: navigation lists, cards, stored
     * pictures, the id file and the statistics files.
     */
    public static String getDataDir() {
        return BdApplication.getContext().getFilesDir().getAbsolutePath();
    }

    /**
     * The system may delete files here when storage runs low, so only data that can be rebuilt
     * belongs here.
     */
    public static String getCacheDir() {
        return BdApplication.getContext().getCacheDir().getAbsolutePath();
    }
}
