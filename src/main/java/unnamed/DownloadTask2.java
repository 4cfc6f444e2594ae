/*
 * Holds the state of one download: its row values, byte counts, log and the worker thread running
 * it. Tasks are made from a DownloadInfoBuilder, filled either by callers or, in fromCursor, from
 * a database row. startWorker runs a DownloadThread on the task. scheduleProgress and scheduleDone
 * post delayed messages to the manager's handler. saveToDatabase and deleteRecord write back to
 * the row named by rowId.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Message;

/**
 * Data structure that maintains persistent state about a download
 */
public final class DownloadTask2 {
    public int errorCode;
    int statusCode;

    public String notificationClass;

    public int rowId;
    public String uri;
    String referrer;
    public String filePath;

    public String mimeType;
    long lastModified;
    String cookies;
    String userAgent;

    String title;

    public int control;

    public int totalBytes;

    public int currentBytes;

    String etag;
    String location;
    String destination;

    int speed;
    int progress;

    /* -- internal book keeping -- */
    boolean paused;

    int retries;
    public int numFailures;

    // Random value in 0..1000
    int jitter;

	DownloadDatabase database;
    String extra;

	StringBuffer log;
	DownloadThread worker;
	DownloadDaemon downloadManager;
	boolean resumable;
	volatile boolean cancelled;
	boolean dirty = false;

	/** If true, no progress or done message is posted */
	public boolean stopped = false;

	public boolean messageQueued = false;

    public boolean quiet;

	/**
	 * Copies the builder's values into a new task.
	 */
    DownloadTask2(DownloadInfoBuilder b) {
        this.rowId = b.rowId;
        this.uri = b.uri;
        this.filePath = b.filePath;

        this.mimeType = b.mimeType;
        this.errorCode = b.errorCode;
        this.lastModified = b.lastModified;
        this.notificationClass = b.notificationClass;

        // nextInt excludes its bound, hence 1001 to reach values up to 1000.
        this.jitter = DownloadHelper.random.nextInt(1001);
        this.silent = b.silent;
        this.retries = 0;
        this.totalBytes = b.totalBytes;
        this.currentBytes = b.currentBytes;
                  
        this.extra = b.extra;

        this.cookies = b.cookies;
        this.userAgent = b.userAgent;
        this.referrer = b.referrer;

        // A null builder log starts an empty buffer with room for 128 chars. Otherwise the buffer
        // begins with the stored log, so appendLog extends it.
        if (b.log == null) {
            this.log = new StringBuffer(128);
        } else {
            this.log = new StringBuffer(b.log);
        }

        this.downloadManager = b.manager;
        this.database = b.manager.database;

        this.quiet = b.quiet;

        // These are reset for every new task, whatever the builder holds, so control is always 1
        // here.
        this.control = 1;
        this.paused = false;
        this.etag = null;
        this.statusCode = 0;
        this.progress = 0;
        this.numFailures = 0;
        this.speed = 0;
        this.lastError = 0;
        this.location = null;
        this.destination = null;
        this.title = null;
        this.resumable = false;
    }

	/**
	 * Builds a task from the current row of a download cursor.
	 */
    protected static DownloadTask2 fromCursor(Cursor cursor,
            DownloadDaemon downloadDaemon) {
        String filePath = DownloadDatabase.getString(cursor,
                "_data");

        String uri = DownloadDatabase.getString(cursor, "uri");
        String mimeType = DownloadDatabase.getString(cursor, "mimetype");
        int totalBytes = DownloadDatabase.getInt(cursor, "total_bytes");
        int currentBytes = DownloadDatabase.getInt(cursor, "current_bytes");
        int rowId = DownloadDatabase.getInt(cursor, "_id");
        long lastModified = DownloadDatabase.getLong(cursor, "lastmod");
        String notificationClass = DownloadDatabase.getString(cursor, "notificationclass");

        String log = DownloadDatabase.getString(cursor, "log");
        String cookies = DownloadDatabase.getString(cursor, "cookiedata");
        String userAgent = DownloadDatabase.getString(cursor, "useragent");

        // Only the value 1 means quiet; any other value, including 0, gives false. Columns not
        // read here, such as extra and referrer, keep the builder defaults, so errorCode stays -1.
        boolean quiet = (DownloadDatabase.getInt(cursor, "isQuiet") == 1) ? true : false;

        DownloadInfoBuilder b = new DownloadInfoBuilder(downloadDaemon);

        b.filePath = filePath;

        b.uri = uri;
        b.mimeType = mimeType;
        b.totalBytes = totalBytes;
        b.currentBytes = currentBytes;
        b.rowId = rowId;
        b.lastModified = lastModified;
        b.notificationClass = notificationClass;
        b.log = log;
        b.cookies = cookies;
        b.userAgent = userAgent;
        b.quiet = quiet;

        return b.build();
    }

    // 启动下载线程，new了一个downloadThread，然后start
    synchronized final void startWorker() {
        if (this.worker == null || !this.worker.isAlive()) {
            this.worker = new DownloadThread(this.downloadManager, DownloadDaemon.appContext, this);
            this.dirty = false;
            this.worker.start();
        } else {
            Logger.error("zd-dump detect multi fired");
            Exception e = new Exception();
            e.fillInStackTrace();
            e.printStackTrace();
        }
    }

    final void appendLog(String message) {
        // Messages are chained with no other separator: appending "a" then "b" gives "-->a-->b".
        log.append("-->" + message);
    }

    // 返回DL的文件名(去掉.tmp后缀)
    final String getDisplayName() {
        // For "/sd/dl/a.pdf.tmp" this returns "a.pdf"; a null path gives "unknow".
        String fileName = this.filePath;
        if (fileName == null) {
            fileName = "unknow";
        }

        if (fileName.endsWith(".tmp")) {
            fileName = this.filePath.substring(0, this.filePath.length() - 4);
        }

        FileFormatter zFiler = downloadManager.cache;
        fileName = FileFormatter.getFileName(fileName);
        return fileName;
    }

    int lastError;

    boolean silent;

    final void scheduleProgress() {
        // While messageQueued is true, further progress and done requests are dropped, so repeated
        // calls post a single message. Nothing in this class sets it back to false. Both messages
        // go out after 500 ms, with what 256 for progress and 272 for done.
        if (stopped || messageQueued) {
            return;
        } else {
            Message msg = new Message();
            msg.what = 256;
            msg.obj = this;
            downloadManager.handler.sendMessageDelayed(msg, 500);
            messageQueued = true;
        }
    }

    public final void scheduleDone() {
        if (stopped || messageQueued) {
            return;
        } else {
            Message msg = new Message();
            msg.what = 272;
            msg.obj = this;
            downloadManager.handler.sendMessageDelayed(msg, 500);
            messageQueued = true;
        }
    }

    // Writes uri, control, total bytes and log back to the task's row.
    final void saveToDatabase() {
        // -1 is the builder default for no row; such a task is logged and not written. Only uri,
        // control, total_bytes and log are updated.
        if (this.rowId == -1) {
            Logger.error("mId == -1, not inserted");
        } else {
            ContentValues values = new ContentValues();
            values.put("uri", uri);
            values.put("control", control);
            values.put("total_bytes", totalBytes);
            values.put("log", log.toString());
            downloadManager.database.updateTask(this.rowId, values);
        }
    }
    
    //删记录
    public final void deleteRecord() {
        // Any negative rowId, including the default -1, deletes nothing.
        if (rowId >= 0) {
            database.deleteTask(rowId);
        }
    }
    
}
