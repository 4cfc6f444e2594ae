/*
 * One shared, lazily created holder. Its public fields are read and written directly, with no
 * locking beyond getInstance.
 */
package unnamed;

/**
 * The web view settings that BrowserSettings reads from the preferences and applies to the web
 * views: the user agent to send (null for the engine's own), whether Flash plays without asking,
 * and the display mode with whether it changed at the last load.
 */
public final class WebConfig {
    private static WebConfig instance;

    public String userAgent;
    public boolean autoFlash;
    public int currentMode;
    public boolean modeChanged;

    private WebConfig() {
    }

    /**
     * Synchronized, so the first callers from different threads still share one instance.
     */
    public static synchronized WebConfig getInstance() {
        if (instance == null) {
            instance = new WebConfig();
        }
        return instance;
    }
}
