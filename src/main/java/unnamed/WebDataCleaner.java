/*
 * One instance, bound to the application context, empties the web view stores on request. clear
 * deletes the contents of the cache directory recursively but keeps the directory. clearAll runs
 * clear and then calls the platform's cookie, web storage and web view database clearers.
 */
package unnamed;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.webkit.WebViewDatabase;

import java.io.File;

/**
 * Deletes what the web views stored: clear empties the app's cache directory, where the web
 * views keep their HTTP cache; clearAll also removes cookies, web storage and saved form data,
 * passwords and HTTP logins.
 */
public final class WebDataCleaner {
    private static WebDataCleaner instance;

    private final Context context;

    private WebDataCleaner(Context context) {
        // The application context is kept so the singleton holds no activity; if it is null, the
        // given context is used.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Only the first caller's context is kept; contexts passed later are ignored.
     */
    public static synchronized WebDataCleaner getInstance(Context context) {
        if (instance == null) {
            instance = new WebDataCleaner(context);
        }
        return instance;
    }

    public final void clear() {
        // The cache directory itself stays; only its contents are deleted.
        deleteContents(this.context.getCacheDir());
    }

    public final void clearAll() {
        clear();
        CookieManager.getInstance().removeAllCookie();
        WebStorage.getInstance().deleteAllData();
        WebViewDatabase database = WebViewDatabase.getInstance(this.context);
        database.clearFormData();
        database.clearUsernamePassword();
        database.clearHttpAuthUsernamePassword();
    }

    private static void deleteContents(File dir) {
        // For a null or unlistable directory listFiles gives null, and nothing is deleted.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Children go first because File.delete fails on a non-empty directory. Failed
                // deletes are ignored.
                deleteContents(file);
            }
            file.delete();
        }
    }
}
