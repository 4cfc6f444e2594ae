/*
 * Collects the values for one download, starting from defaults. Callers set its fields directly,
 * then build hands the builder to DownloadTask2's constructor, which copies the values.
 * prepareHeaders reads uri, so uri must be set before calling it.
 */
package unnamed;

/**
 * Builds a DownloadTask2
 */
public final class DownloadInfoBuilder {
    final DownloadDaemon manager;

    int rowId;
    String uri;
    String filePath;
    String mimeType;
    int errorCode;
    long lastModified;
    String log;
    String notificationClass;

    boolean silent;
    String extra;
    boolean quiet;

    int totalBytes;
    int currentBytes;

    String referrer;
    String cookies;
    String userAgent;

    protected DownloadInfoBuilder(DownloadDaemon manager) {
        this.manager = manager;

        // -1 marks a task with no database row yet; DownloadTask2.saveToDatabase skips such tasks.
        rowId = -1;
        silent = false;

        quiet = false;
        extra = null;
        mimeType = null;
        filePath = null;
        log = null;
        notificationClass = null;
        uri = null;
        referrer = null;
        userAgent = null;
        cookies = null;

        currentBytes = 0;
        totalBytes = 0;

        lastModified = 0;
        errorCode = -1;
    }
    
    /**
     * Sets the cookie and user agent headers within the builder
     */
    protected final DownloadInfoBuilder prepareHeaders() {
        cookies = WebInfoUtils.getCookie2(uri);
        userAgent = WebInfoUtils.getUserAgent2();
        return this;
    }

    /**
     * Each call makes a new task from the field values held at that moment.
     */
    protected final DownloadTask2 build() {
        return new DownloadTask2(this);
    }
}
