/*
 * One holder, shared by the whole process, so every reporter reads the same address.
 */
package unnamed;

/**
 * Server addresses of the page-view report: pvUrl is where SearchPvReporter sends its counts;
 * it stays null until one is set.
 */
public final class UrlConfig {
    private static UrlConfig instance;

    public String pvUrl;

    private UrlConfig() {
    }

    /**
     * Synchronized, so threads that race on first use still get a single instance.
     */
    public static synchronized UrlConfig getInstance() {
        if (instance == null) {
            instance = new UrlConfig();
        }
        return instance;
    }
}
