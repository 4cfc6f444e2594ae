/*
 * Runs one download task on its own thread: it reopens a partial file or starts fresh, sends HTTP
 * GET requests, follows redirects, picks a target file or asks the user for one, streams the body
 * to disk and writes progress and the final status to the controller's database. run drives the
 * whole job and calls executeRequest, createTargetFile, insertDownloadRecord and the header
 * helpers. waitForUserChoice opens a save dialog and blocks on the lock monitor until
 * onUserChoice, the dialog's answer, sets pendingFile and userConfirmed and calls notifyAll.
 * finalStatus, retryable, retryAfter and wroteData are set along the way and turned into one
 * status row in run's finally block, which also releases the wake lock, HTTP session and output
 * stream.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.content.ContentValues;
import android.content.Context;
import android.os.Environment;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.browser.downloads.BdDownloadCallbackBase;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SyncFailedException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * One instance handles one DownloadTask2; run does the work, and the object's fields carry results
 * from the transfer loop to the final report.
 */
final class DownloadThread extends Thread {
    /**
     * Monitor for the save-dialog handshake: waitForUserChoice waits on it and onUserChoice calls
     * notifyAll on it.
     */
    Object lock = new Object();

    /** Did the user confirm a save location ? */
    private boolean userConfirmed;
    /** Is waiting for user select file path. */
    private boolean awaitingChoice;
    /** Final status for http request when the download is completed. */
    private int finalStatus;
    /** Can we retry download ? */
    private boolean retryable;
    /** Retry after time from server. */
    private int retryAfter;
    /** Uri the request was redirected to. */
    private String redirectUrl;
    /** Was any data downloaded. */
    private boolean wroteData;
    /** Output file to write data. */
    FileOutputStream outputStream;
    /** Http client for download. */
    private HttpSession httpClient;
    /** Wake lock keeps system from sleeping. */
    private PowerManager.WakeLock wakeLock;
    /** Is a partially downloaded file being resumed. */
    private boolean resumeRequested;
    /** Http server accepted range form client. */
    private String acceptRanges;
    /** Http server return header: Content-Disposition. */
    private String contentDisposition;
    /** Http server return header: Content-Length. */
    private String contentLength;
    /** Http server return header: Content-Location */
    private String contentLocation;
    /** Http server return header: Transfer-Encoding. */
    private String transferEncoding;
    /** Before save data to file, hold on network buffer for performance. */
    private byte[] buffer;
    private HttpHost proxyHost;
    /** Is current thread canceled by user asked. */
    private boolean quit;
    /**
     * The task being downloaded; its uri, filePath, byte counts, failure counters and control flag
     * are read and updated throughout run.
     */
    private DownloadTask2 downloadInfo;
    /**
     * Supplies the database, notifier, file cache, handler and dialogs this thread reports to.
     */
    private DownloadDaemon controller;
    private Context context;
    /**
     * Target chosen in onUserChoice; run reads it after waitForUserChoice returns, and it may be
     * null if the dialog was not confirmed.
     */
    private DownloadTarget pendingFile;
    /**
     * Set at the start of run from the hash code, so messages logged before run starts use a fixed
     * fallback tag.
     */
    private String logTag;

    /**
     * Static and false here, so dumpHeaders and the parsed-header dump in run log nothing unless
     * this is changed.
     */
    private static boolean verbose = false;
    /**
     * Handle returned by the start callback; progress is reported to it, and it is passed to the
     * end callback and then cleared.
     */
    private BdDownloadCallbackBase callbackResult;

    /**
     * Only sets initial state; no file, stream, wake lock or HTTP session is opened until run.
     */
    public DownloadThread(DownloadDaemon controller, Context context, DownloadTask2 downloadInfo) {
        super("DlThread");
        proxyHost = null;
        quit = false;
        this.controller = controller;
        this.context = context;
        this.downloadInfo = downloadInfo;
        userConfirmed = false;
        awaitingChoice = false;
        // 491 is the status reported when the loop exits without setting another, for example when
        // no target file name is available.
        finalStatus = 491;
        retryable = false;
        retryAfter = 0;
        redirectUrl = null;
        wroteData = false;
        outputStream = null;
        httpClient = null;
        wakeLock = null;
        resumeRequested = false;
        acceptRanges = null;
        contentDisposition = null;
        contentLength = null;
        contentLocation = null;
        transferEncoding = null;
        // Each read pulls at most 4096 bytes, and the write loop writes exactly the count read.
        buffer = new byte[4096];
    }
    
    /**
     * Re-decodes a Content-Disposition value: ISO-8859-1 maps each char from 0 to 255 to one byte,
     * so the string is turned back into its raw bytes. Those bytes are then decoded as UTF-8 if
     * FileFormatter.isValidUtf8 accepts the string, otherwise as GBK. A null input yields the
     * literal "unknow", and if either charset is unsupported the original string is returned
     * unchanged.
     */
    private String convertCharset(String oldDisposition) {
        String nDisposition = oldDisposition;
        if(oldDisposition == null){
            nDisposition = "unknow";
        } else {
            boolean isUtf8 = FileFormatter.isValidUtf8(oldDisposition);
            downloadInfo.appendLog("chset:" + isUtf8);
            try {
                byte[] bytes = oldDisposition.getBytes("iso-8859-1");
                if (isUtf8) {
                    nDisposition = new String(bytes, "utf-8");
                } else {
                    nDisposition = new String(bytes, "GBK");
                }
            } catch (UnsupportedEncodingException e) {
                downloadInfo.appendLog("cs:UnsupportedEncodingException");
                e.printStackTrace();
            }
        }
        return nDisposition;
    }

    /**
     * Connect to server and send download request.
     */
    private HttpResponse executeRequest(HttpUriRequest request) {
        // Returns the response, or null after aborting the request with finalStatus set. A bad
        // argument gives 400. For an IOException, a down network gives 193 without retry, an up
        // network with fewer than 5 failures gives 193 with retryable set, and otherwise the
        // result is 495. run stops its loop whenever this returns null.
        try {
            return GlobalConfig.useProxy ? httpClient.execute(request) : httpClient.execute(request);
        } catch (IllegalArgumentException ex) {
            logMessage("Arg exception trying to execute request for " + downloadInfo.uri + " : " + ex);
            finalStatus = 400;
        } catch (IOException ex) {
            // The network state is queried here for the log text and again below for the status
            // choice, so the two can disagree if connectivity changes in between.
            String netStr = DownloadHelper.isNetworkAvailable(context) ? ", net up" : ", net Down";
            netStr = "execute failed: " + downloadInfo.rowId + netStr;
            logMessage(netStr);
            
            if (!DownloadHelper.isNetworkAvailable(context)) {
                finalStatus = 193;
            } else if (downloadInfo.numFailures < 5) {
                finalStatus = 193;
                retryable = true;
            } else {
                logMessage("IOException trying to execute request for " + downloadInfo.uri + " : " + ex);
                finalStatus = 495;
            }
        }
        request.abort();
        return null;
    }

    /**
     * Creates the database row for a task whose target file was just decided, and adopts the
     * target's stream as outputStream so the write loop appends through it. The new row id
     * replaces downloadInfo.rowId, and the notifier is refreshed for that id.
     */
    private void insertDownloadRecord(DownloadTarget fileInfo) {
        downloadInfo.appendLog("aTDb");
        downloadInfo.filePath = fileInfo.fileName;
        outputStream = fileInfo.stream;
        logMessage("writing " + downloadInfo.uri + " to " + downloadInfo.filePath);
        ContentValues values = new ContentValues();
        values.put("uri", downloadInfo.uri);
        values.put("_data", downloadInfo.filePath);
        if (downloadInfo.etag != null) {
            values.put("etag", downloadInfo.etag);
        }
        if (downloadInfo.mimeType != null) {
            values.put("mimetype", downloadInfo.mimeType);
        }
        // An unparsable Content-Length stores -1 as total_bytes; for example, "abc" leaves size at
        // -1.
        int size = -1;
        if (contentLength != null) {
            try {
                size = Integer.parseInt(contentLength);
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
            values.put("total_bytes", Integer.valueOf(size));
        }
        
        // When neither the task nor the response gives a size, a fixed total of 5242880 is stored
        // instead.
        if (downloadInfo.totalBytes == 0 && contentLength == null){
            values.put("total_bytes", Integer.valueOf(5242880));
        }
        values.put("status", Integer.valueOf(190));
        values.put("cookiedata", downloadInfo.cookies);
        values.put("useragent", downloadInfo.userAgent);
        values.put("referer", downloadInfo.referrer);
        if (downloadInfo.notificationClass != null) {
            values.put("notificationclass", downloadInfo.notificationClass);
        }
        values.put("visibility", Integer.valueOf(1));
        values.put("hint", "");
        values.put("description", downloadInfo.uri);
        values.put("control", Integer.valueOf(downloadInfo.control));
        values.put("isQuiet", Boolean.valueOf(downloadInfo.quiet));
        downloadInfo.rowId = controller.database.insertTask(values);
        controller.notifier.updateNotifications(false, downloadInfo.rowId);
    }

    /**
     * Shows the rename dialog with a guessed name (replaced by downloadInfo.extra when that is
     * set) and blocks this thread until onUserChoice calls notifyAll on lock. An interrupt ends
     * the wait early, and run then reads whatever pendingFile and userConfirmed hold.
     */
    private void waitForUserChoice(String oldName, int maxBytes) {
        String savePath = DirectoryProvider.getInstance().getResolvedSavePath();
        String contentDisposition = convertCharset(oldName);
        
        String newName = controller.cache.guessFileName(downloadInfo.uri, contentDisposition, null);
        if (downloadInfo.extra != null) {
            newName = downloadInfo.extra;
        }

        controller.showRenameDialog(this, newName, savePath, maxBytes);
        synchronized (lock) {
            try {
                int wt = 1;
                logMessage("zd-dg wait");
                while (wt>0) {
                    lock.wait();
                    wt = 0;
                }
            } catch (InterruptedException e) {
                logMessage("zd-dg wait fail");
                e.printStackTrace();
            }
        }
    }

    /**
     * Logs every response header, but only when verbose is true.
     */
    private void dumpHeaders(HttpResponse response) {
        if(verbose){
            logMessage("dumpHeader >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
            Header[] headers = response.getAllHeaders();
            for(Header h:headers){
                logMessage(h.getName() + " : "+h.getValue());
            }
            logMessage("dumpHeader <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
        }
    }

    /**
     * Create a file do save data, and return an output stream to write.
     * If error occurs, return null.
     */
    private DownloadTarget createTargetFile(String path){
        // Asks the cache to create the file, then opens a new FileOutputStream, which truncates
        // any existing content. Returns null if opening fails, and run then stops without a
        // target.
        controller.cache.createFile(path);
        DownloadTarget todl = null;
        try {
            todl = new DownloadTarget(path, new FileOutputStream(path), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return todl;
    }

    /**
     * Every message goes out at error level, under logTag once run has set it.
     */
    private void logMessage(String msg) {
        if (logTag == null) {
            Log.e("unknowdlthread", msg);
        } else {
            Log.e(logTag, msg);
        }
    }

    /**
     * Returns true and shows a no-storage toast when the cache reports storage as unmounted;
     * callers skip the free-space check in that case.
     */
    private boolean reportStorageError() {
        if (!controller.cache.isStorageMounted()) {
            controller.showToast(R.string.downloadui_toast_msg_no_sdcard);
            return true;
        }
        return false;
    }

    /**
     * Parse out a mime type from the content-type header.
     */
    private static String parseMimeType(String contentType) {
        // Lower-cases the value and cuts it at the first semicolon, so "Text/HTML; charset=UTF-8"
        // becomes "text/html". A null header value throws inside trim and is returned as null.
        try {
            contentType = contentType.trim().toLowerCase(Locale.ENGLISH);

            int semicolonIndex = contentType.indexOf(';');
            if (semicolonIndex != -1) {
                contentType = contentType.substring(0, semicolonIndex);
            }
        } catch (NullPointerException npe) {
            return null;
        }
        return contentType;
    }

    final String getUri() {
        return downloadInfo.uri;
    }

    /**
     * Handles the dialog result: on OK it makes the directory, picks a unique name, appends ".tmp"
     * and opens the file. If this fails it stores a DownloadTarget with a null stream and status
     * 492, or with a null name when no unique name was found, which makes run stop at its fileinfo
     * check. Any other result leaves userConfirmed false, so run removes the task and quits.
     * notifyAll runs last, after pendingFile and userConfirmed are set, so run wakes up to the
     * final values.
     */
    final void onUserChoice(DownloadPathDialog dialog) {
        logMessage("userchoice: " + dialog.result.toString());
        userConfirmed = false;
        if (dialog.result == DialogResult.OK) {
            String dirPath = dialog.initialPath;
            String newName = dialog.fileName;
            String filePath = null;
            DownloadTarget fileInfo = null;
            newName = controller.cache.getUniqueFileName(dirPath, newName);
            if (newName != null) {
                // The ".tmp" suffix is stripped by run's finally block once the status counts as
                // completed.
                filePath = controller.cache.joinPath(dirPath, newName + ".tmp");
                downloadInfo.filePath = filePath;
                try {
                    File path = new File(dialog.initialPath);
                    if (!path.exists()) {
                        path.mkdirs();
                    }
                    DownloadTarget newRecord = new DownloadTarget(filePath, new FileOutputStream(filePath), 0);
                    fileInfo = newRecord;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    logMessage("zd-error cons dlFileInfo fail");
                }
            }
            if (fileInfo == null) {
                fileInfo = new DownloadTarget(filePath, null, 492);
            }
            pendingFile = fileInfo;
            userConfirmed = true;
            BrowserFrame.instance.setPressed(true);
        } else if (dialog.result == DialogResult.BDPAN) {
        } else if (dialog.result == DialogResult.CANCEL) {
        } else if (dialog.result == DialogResult.UNKNOW) {
            Math.abs(1 / 0);
        }
        synchronized (lock) {
            logMessage("zd-dg try notify all");
            lock.notifyAll();
        }
    }

    final int getDownloadId() {
        return downloadInfo.rowId;
    }

    /**
     * Whole download life cycle. Setup reopens a partial file, the loop issues requests and
     * handles 503, redirects, success or failure, and the finally block reports. Each pass of the
     * loop builds a fresh GET. Only a resolved redirect continues the loop; every other path
     * breaks out with finalStatus set.
     */
    public final void run() {
        long lastUpdateTime = 0;

        logTag = "dlthread-" + Integer.toHexString(hashCode());

        // Lowers this thread's scheduling priority to nice value 10 so the transfer yields to
        // foreground work.
        android.os.Process.setThreadPriority(10);

        callbackResult = BdDownloadCallbackBase.callSpecifyClassOnStart(downloadInfo.notificationClass, downloadInfo);
       
        // Deletes plain files that sit where the download directories must be, so that
        // ensureDirectory can create the save path.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String s = Environment.getExternalStorageDirectory() + File.separator + "examplevendor";
            File file = new File(s);
            if(file.isFile()){
                file.delete();
            }
            
            s = Environment.getExternalStorageDirectory() + File.separator +
                    "examplevendor" + File.separator + "flyflow" + File.separator + "downloads";
            file = new File(s);
            if(file.isFile()){
                file.delete();
            }
            controller.cache.ensureDirectory(DirectoryProvider.getInstance().getResolvedSavePath());
        }

        try {
            // A partial wake lock keeps the CPU running during the transfer. It is kept in
            // wakeLock so both finally blocks can release it.
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "dlmanger");
            wl.acquire();
            wakeLock = wl;
            int now = 0;
            // An existing non-empty file means resume: open it for append, start currentBytes at
            // its length and send a Range header. An empty file is deleted and the path cleared,
            // so a new target is picked later. For example, 1000000 bytes on disk give
            // currentBytes 1000000 and "Range: bytes=1000000-".
            if(downloadInfo.filePath != null){
                File ntodl = new File(downloadInfo.filePath);
                if(ntodl.exists()){
                    long i = ntodl.length();
                    if(i == 0){
                        ntodl.delete();
                        downloadInfo.filePath = null;
                    } else {
                        outputStream = new FileOutputStream(downloadInfo.filePath, true);
                        downloadInfo.currentBytes = (int)i;
                        if(downloadInfo.totalBytes != -1){
                            contentLength = Integer.toString(downloadInfo.totalBytes);
                        }
                        
                        resumeRequested = true;
                    }
                } else {
                    downloadInfo.currentBytes = 0;
                    if(downloadInfo.totalBytes != -1){
                        contentLength = Integer.toString(downloadInfo.totalBytes);
                    }
                    
                }
            }
            
            // Baseline for progress throttling: a progress update waits until more than 40960
            // bytes have arrived since this value.
            now = downloadInfo.currentBytes;
            String browser = downloadInfo.userAgent;
            if(browser == null){
                browser = "AndroidDownloadManager";
            }
            
            httpClient = HttpSession.create(browser);
            
            while(true) {
                HttpGet get = new HttpGet(downloadInfo.uri);
                
                if(downloadInfo.cookies != null){
                    get.addHeader("Cookie", downloadInfo.cookies);
                }
                
                if(downloadInfo.referrer != null){
                    get.addHeader("Referer", downloadInfo.referrer);
                }
                
                if(resumeRequested){
                    get.addHeader("Range", "bytes=" + downloadInfo.currentBytes + "-");
                }
                
                HttpResponse response = executeRequest(get);
                if(response == null){
                    break;
                }
                
                int code = response.getStatusLine().getStatusCode();
                logMessage("response: " + code);
                downloadInfo.appendLog("rsp:" + code);
                dumpHeaders(response);
                // After the failure limit is reached, a 503 is not handled here and falls to the
                // failure handling below the success branch.
                if(code == 503 && downloadInfo.numFailures < 5){
                    logMessage("got HTTP response code 503 Retry");
                    finalStatus = 193;
                    retryable = true;
                    // Retry-After seconds are clamped to 30..86400, given 0..30 random seconds and
                    // converted to milliseconds. For example, "10" becomes 30, then 30 to 60, then
                    // 30000 to 60000. A negative value becomes 0 without scaling, and an
                    // unparsable one leaves retryAfter at 0.
                    Header rh = response.getFirstHeader("Retry-After");
                    if(rh != null){
                        try {
                            logMessage("Retry-After :" + rh.getValue());
                            retryAfter = Integer.parseInt(rh.getValue());
                            if(retryAfter < 0){
                                retryAfter = 0;
                            }else {
                                if(retryAfter < 30){
                                    retryAfter = 30;
                                } else if(retryAfter > 86400){
                                    retryAfter = 86400;
                                }
                                
                                retryAfter = retryAfter + DownloadHelper.random.nextInt(31);
                                retryAfter = retryAfter * 1000;
                            }
                        } catch(NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    
                    get.abort();
                    break;
                } 
                
                // Redirect hops are counted in downloadInfo.lastError, and the fifth one ends the
                // task with 497. The Location value is resolved against the current uri, so
                // relative targets work. A redirect without Location falls through to the failure
                // handling and ends with 493.
                if((code == 301 || code == 302 || code == 303 || code == 307)){
                    logMessage("got HTTP redirect " + code);
                    if(downloadInfo.lastError >= 5){
                        logMessage("Redirects 2Many: " + downloadInfo.rowId + " fn: " + downloadInfo.filePath + " on: " + downloadInfo.uri);
                        finalStatus = 497;
                        get.abort();
                        break;
                    } 
                    
                    Header h = response.getFirstHeader("Location");
                    if(h != null) {
                        String s = h.getValue();
                        logMessage("Location :" + s);
                        
                        try {
                            redirectUrl = new URI(downloadInfo.uri).resolve(new URI(s)).toString();
                            downloadInfo.lastError++;
                            logMessage(downloadInfo.uri);
                            downloadInfo.uri = redirectUrl.toString();
                            continue;
                        } catch (URISyntaxException ex) {
                            logMessage("Couldn't resolve redirect URI " + h.getValue() + " for " + downloadInfo.uri);
                            finalStatus = 400;
                            get.abort();
                            break;
                        }
                    }
                }
                
                // Success means 200 for a fresh request or 206 for a ranged one. A 200 answer to a
                // ranged request is handled below as a server that ignores Range.
                if((!resumeRequested && code == 200) || (resumeRequested && code == 206)){
                    logMessage("received response for " + downloadInfo.uri);
                    // Headers are parsed only on a fresh download; a resumed one keeps the type,
                    // length and target from its earlier run.
                    if(!resumeRequested){
                        Header h;
                        h = response.getFirstHeader("Accept-Ranges");
                        if(h != null){
                            acceptRanges = h.getValue();
                        }
                        
                        h = response.getFirstHeader("Content-Disposition");
                        if(h != null){
                            contentDisposition = h.getValue();
                        }

                        h = response.getFirstHeader("Content-Location");
                        if(h != null){
                            contentLocation = h.getValue();
                        }
                        
                        if(downloadInfo.mimeType == null) {
                            h = response.getFirstHeader("Content-Type");
                            if(h != null){
                                downloadInfo.mimeType = parseMimeType(h.getValue());
                            }
                        }
                        
                        h = response.getFirstHeader("ETag");
                        if(h != null) {
                            downloadInfo.etag = h.getValue();
                        }

                        h = response.getFirstHeader("Transfer-Encoding");
                        if(h != null) {
                            transferEncoding = h.getValue();
                        }
                        
                        // Content-Length is ignored when any Transfer-Encoding is present;
                        // otherwise it also sets totalBytes.
                        if(transferEncoding == null) {
                            h = response.getFirstHeader("Content-Length");
                            if(h != null) {
                                contentLength = h.getValue();
                                try {
                                    downloadInfo.totalBytes = contentLength != null ? Integer.parseInt(contentLength) : 0;
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            logMessage("ignoring content-length because of xfer-encoding");
                        }
                        
                        if(verbose){
                            logMessage("parsered head >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                            logMessage("Accept-Ranges: " + acceptRanges);
                            logMessage("Content-Disposition: " + contentDisposition);
                            logMessage("Content-Length: " + contentLength);
                            logMessage("Content-Location: " + contentLocation);
                            logMessage("Content-Type: " + downloadInfo.mimeType);
                            logMessage("ETag: " + downloadInfo.etag);
                            logMessage("Transfer-Encoding: " + transferEncoding);
                            logMessage("parsered head <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
                        }
                        
                        // Gives up with 411 only when no size is known from any source, the task
                        // is not resumable, and the body is not chunked.
                        if(downloadInfo.totalBytes == 0 && !downloadInfo.resumable && contentLength == null
                                && (transferEncoding == null || !transferEncoding.equalsIgnoreCase("chunked"))){
                            logMessage("can't know size of download, giving up");
                            finalStatus = 411;
                            get.abort();
                            break;
                        }
                        
                        logMessage("fn: " + downloadInfo.filePath + " skp? " + downloadInfo.silent);
                        DownloadTarget fileinfo = null;
                        // Target selection: a known path is recreated, a silent task gets a
                        // generated file, and otherwise the thread blocks on the save dialog.
                        if(downloadInfo.filePath != null || downloadInfo.silent){
                            if(downloadInfo.filePath != null) {
                                fileinfo = createTargetFile(downloadInfo.filePath);
                            } else {
                                fileinfo = DownloadHelper.createDownloadFile(
                                        downloadInfo.uri,
                                        contentDisposition,
                                        downloadInfo.mimeType,
                                        downloadInfo.notificationClass,
                                        contentLength != null ? Integer.parseInt(contentLength) : 0, downloadInfo.extra);
                            }
                        } else {
                            logMessage("let user chooice");
                            awaitingChoice = true;
                            waitForUserChoice(contentDisposition, downloadInfo.totalBytes);
                            logMessage("fly-control wake up and continue");
                            fileinfo = pendingFile;
                        }
                        
                        // The user declined the dialog, so the task is dropped and quit makes the
                        // finally block skip the status report.
                        if(awaitingChoice && !userConfirmed){
                            logMessage("user choice quit");
                            controller.removeTask(downloadInfo);
                            if(downloadInfo.worker != null) {
                                downloadInfo.worker = null;
                            }
                            
                            quit = true;
                            break;
                        } 
                        
                        if(fileinfo == null || fileinfo.fileName == null){
                            get.abort();
                            break;
                        } 
                        
                        downloadInfo.filePath = fileinfo.fileName;
                        logMessage("get file name " + downloadInfo.filePath);
                        // control becomes 1 when tryResumeTask returns true; the write loop treats
                        // control 1 as a pause request.
                        downloadInfo.control = controller.tryResumeTask(downloadInfo) ? 1 : 0;
                        // A file chosen in the dialog or a task without a row gets a new database
                        // row; otherwise the existing row is saved.
                        if(awaitingChoice){
                            insertDownloadRecord(fileinfo);
                        } else if(downloadInfo.rowId < 0){
                            insertDownloadRecord(fileinfo);
                        } else {
                            downloadInfo.saveToDatabase();
                        }
                        
                        controller.handler.sendEmptyMessage(48);
                    }
                    
                    try {
                        InputStream istream = response.getEntity().getContent();
                        int readByte;
                        while(true){
                            try {
                                // A read failure saves current_bytes first so a later resume
                                // starts from the right offset, then picks the status with the
                                // same network and failure-count rules as executeRequest.
                                readByte = istream.read(buffer);
                            } catch(Exception e) {
                                String errorMsg = e.getMessage() == null ? "ex.getMessage() is null." : e.getMessage();
                                logMessage(errorMsg);
                                String netStr = DownloadHelper.isNetworkAvailable(context) ? ", net up" : ", net down";
                                errorMsg = "Read Failed " + downloadInfo.rowId + netStr;
                                logMessage(errorMsg);
                                ContentValues values = new ContentValues();
                                values.put("current_bytes", Integer.valueOf(downloadInfo.currentBytes));
                                controller.database.updateTaskByInfo(this, values);
                                if(!DownloadHelper.isNetworkAvailable(context)) {
                                    finalStatus = 193;
                                } else if(downloadInfo.numFailures < 5) {
                                    finalStatus = 193;
                                    retryable = true;
                                } else {
                                    logMessage("download IOException for " + downloadInfo.uri + " : " + e);
                                    finalStatus = 495;
                                }
                                
                                get.abort();
                                
                                break;
                            }
                            
                            // End of stream: the byte count is saved, and without a Content-Length
                            // the count read becomes the total.
                            if(readByte == -1){
                                ContentValues values = new ContentValues();
                                values.put("current_bytes", Integer.valueOf(downloadInfo.currentBytes));
                                if(contentLength == null){
                                    values.put("total_bytes", Integer.valueOf(downloadInfo.currentBytes));
                                }
                                
                                controller.database.updateTaskByInfo(this, values);
                                // With a known length, the file on disk must match it to count as complete.
                                if(contentLength != null){
                                    // The stream is closed and nulled before measuring so that
                                    // buffered bytes are in the file; the final close in finally
                                    // is then skipped. For example, a Content-Length of 1048576
                                    // against a file of 1000000 bytes gives a retry status instead
                                    // of 200.
                                    if(outputStream != null){
                                        try {
                                            outputStream.close();
                                            outputStream = null;
                                        } catch(Exception e) {
                                            
                                        }
                                    }
                                    
                                    boolean istell = false;
                                    if(!TextUtils.isEmpty(downloadInfo.filePath)){
                                        istell = new File(downloadInfo.filePath).length() == Integer.valueOf(contentLength).intValue();
                                    }
                                    
                                    if(!istell) {
                                        if(!DownloadHelper.isNetworkAvailable(context)) {
                                            finalStatus = 193;
                                        } else if(downloadInfo.numFailures < 5) {
                                            finalStatus = 193;
                                            retryable = true;
                                        } else {
                                            logMessage("closed socket for " + downloadInfo.uri);
                                            finalStatus = 495;
                                        }
                                        break;
                                    }
                                }
                                
                                logMessage("download completed for " + downloadInfo.uri);
                                finalStatus = 200;
                                synchronized(downloadInfo) {
                                    downloadInfo.stopped = true;
                                }
                                
                                break;
                            } else {
                                wroteData = true;
                                try {
                                    // Paths that did not adopt a target's stream open the file in
                                    // append mode on the first write.
                                    if(outputStream == null){
                                        outputStream = new FileOutputStream(downloadInfo.filePath, true);
                                    }
                                    
                                    outputStream.write(buffer, 0, readByte);
                                    
                                } catch(IOException e) {
                                    finalStatus = 492;
                                    break;
                                }
                                
                                downloadInfo.currentBytes = downloadInfo.currentBytes + readByte;
                                long lnow = System.currentTimeMillis();
                                // Progress is written at most about once a second and only after
                                // more than 40960 new bytes. Speed is bytes since the last update
                                // divided by elapsed seconds, so 50000 bytes over 2000 ms gives
                                // 25000, and it is stored in downloadInfo.retries.
                                if((downloadInfo.currentBytes - now) > 40960 && (lnow - lastUpdateTime) > 1000l){
                                    ContentValues values = new ContentValues();
                                    values.put("current_bytes", Integer.valueOf(downloadInfo.currentBytes));
                                    int speed = (int)((downloadInfo.currentBytes - now) / ((lnow - lastUpdateTime) / 1000F));
                                    downloadInfo.retries = speed;
                                    controller.database.updateTaskByInfo(this, values);
                                    now = downloadInfo.currentBytes;
                                    controller.notifier.updateNotifications(false, downloadInfo.rowId);
                                    controller.handler.sendEmptyMessage(32);
                                    if (callbackResult != null) callbackResult.onProgressChanged(downloadInfo.currentBytes, downloadInfo.totalBytes);
                                    lastUpdateTime = lnow;
                                }
                                
                                boolean isc = false;
                                // control is read under the task's monitor on every chunk, so a
                                // pause set elsewhere stops the loop after the current write.
                                synchronized(downloadInfo) {
                                    isc = downloadInfo.control == 1;
                                }
                                
                                if(isc){
                                    logMessage("paused " + downloadInfo.uri);
                                    finalStatus = 193;
                                    get.abort();
                                    break;
                                } else if(downloadInfo.errorCode == 490){
                                    logMessage("canceled " + downloadInfo.uri);
                                    finalStatus = 490;
                                    break;
                                }
                            }
                        }
                    } catch(IOException e) {
                        String errStr = "inStm IOexp" + downloadInfo.rowId + (DownloadHelper.isNetworkAvailable(context) ? " , net up" : " , net down");
                        logMessage(errStr);
                        if(!DownloadHelper.isNetworkAvailable(context)) {
                            finalStatus = 193;
                        } else if(downloadInfo.numFailures < 5){
                            finalStatus = 193;
                            retryable = true;
                        } else {
                            logMessage("IOException getting entity for " + downloadInfo.uri + " : " + e);
                            finalStatus = 495;
                        }
                        
                        get.abort();
                    }
                    
                    // The success branch always ends the loop, whether the body finished, paused
                    // or failed.
                    break;
                }
                
                downloadInfo.appendLog("ctnDl-fail:" + code);
                logMessage("ctnDl-fail code: " + code + " fn: " + downloadInfo.filePath + " on: " + downloadInfo.uri);
                // DownloadStatusChecker.isFailure decides whether the HTTP code is stored as it
                // is. Other 3xx codes give 493, anything else gives 494.
                if(DownloadStatusChecker.isFailure(code)) {
                    finalStatus = code;
                } else if(code >= 300 && code < 400){
                    finalStatus = 493;
                } else if(resumeRequested && code == 200){
                    logMessage(downloadInfo.filePath + " on: " + downloadInfo.uri + "don't support Range Retrieval Requests");
                    File file = new File(downloadInfo.filePath);
                    if(file.exists()){
                        file.delete();
                    }
                    
                    ContentValues values = new ContentValues();
                    values.put("current_bytes", Integer.valueOf(0));
                    values.put("total_bytes", Integer.valueOf(0));
                    values.put("no_integrity", Boolean.valueOf(true));
                    controller.database.updateTaskByInfo(this, values);
                    resumeRequested = false;
                    finalStatus = 193;
                } else {
                    finalStatus = 494;
                }
                
                get.abort();
                break;
            }
        } catch (FileNotFoundException e) {
            logMessage("FileNotFoundException for " + downloadInfo.filePath + " : " + e);
            // Reached when reopening the partial file for append fails during setup.
            finalStatus = 492;
        } catch (RuntimeException e) {
            logMessage("Exception for " + downloadInfo.uri + " : " + e);
            finalStatus = 491;
        } finally {
            boolean shortOfSpace = false;
            
            try {
                // quit is only set when the save dialog was declined, and then the task is already
                // removed, so nothing is reported; the inner finally still releases resources.
                if(!quit){
                    downloadInfo.cancelled = false;
                    
                    if(wakeLock != null){
                        wakeLock.release();
                        wakeLock = null;
                    }
                    
                    if(httpClient != null) {
                        httpClient.release();
                        httpClient = null;
                    }
                    
                    try {
                        if(outputStream != null){
                            outputStream.close();
                        }
                    } catch(IOException e) {
                        logMessage("exception when closing the file after download : " + e);
                    }
                    
                    synchronized(downloadInfo){
                        if(downloadInfo.filePath != null){
                            // A failed status deletes the file and, when storage is mounted,
                            // checks whether the parent directory is short of totalBytes, toasting
                            // if so. An interrupted status keeps the file and syncs it to disk for
                            // a later resume.
                            if(DownloadStatusChecker.isFailure(finalStatus)){
                                File file = new File(downloadInfo.filePath);
                                file.delete();
                                if(!reportStorageError()){
                                    String parentPath = controller.cache.getParentPath(downloadInfo.filePath);
                                    shortOfSpace = controller.cache.isShortOfSpace(parentPath, downloadInfo.totalBytes);
                                }
                                
                                if(shortOfSpace){
                                    controller.showToast(R.string.internal_download_not_enough_space_when_finished);
                                }
                                
                                downloadInfo.filePath = null;
                            } else if(DownloadStatusChecker.isInterrupted(finalStatus)){
                                try {
                                    FileOutputStream stream = new FileOutputStream(downloadInfo.filePath, true);
                                    stream.getFD().sync();
                                } catch(FileNotFoundException e){
                                    logMessage("file " + downloadInfo.filePath + " not found: " + e);
                                } catch(SyncFailedException e2){
                                    logMessage("file " + downloadInfo.filePath + " sync failed: " + e2);
                                } catch(IOException e3){
                                    logMessage("IOException trying to sync " + downloadInfo.filePath + ": " + e3);
                                } catch(RuntimeException e4){
                                    logMessage("exception while syncing file: " + e4);
                                }
                            }
                        } else {
                            reportStorageError();
                        }
                        
                        // retries first resets downloadInfo.retries, which held the speed, and
                        // from then on holds the final status. The remaining locals snapshot
                        // fields for the row written below.
                        int retries = 0;
                        downloadInfo.retries = retries;
                        retries = finalStatus;
                        boolean retry = retryable;
                        int backoffDelay = retryAfter;
                        int numFailures = downloadInfo.lastError;
                        boolean gotData = wroteData;
                        String fileName = downloadInfo.filePath;
                        String redirectUri = redirectUrl;
                        String mimeType = downloadInfo.mimeType;
                        logMessage("notify cpl status: " + retries);
                        downloadInfo.appendLog("cplt:" + retries);
                        downloadInfo.errorCode = retries;
                        boolean isCompleted = DownloadStatusChecker.isCompleted(retries);
                        if(isCompleted){
                            // A completed file loses its ".tmp" suffix, for example "song.mp3.tmp"
                            // becomes "song.mp3", and the row's _data and title follow the new
                            // name.
                            if(fileName != null && fileName.endsWith(".tmp")){
                                String newName = fileName.substring(0, fileName.length() - 4);
                                new File(fileName).renameTo(new File(newName));
                                ContentValues values = new ContentValues();
                                values.put("_data", newName);
                                values.put("title", new File(newName).getName());
                                controller.database.updateTaskByInfo(this, values);
                                fileName = newName;
                            }
                            
                            downloadInfo.filePath = fileName;
                        }

                        ContentValues values = new ContentValues();
                        values.put("status", Integer.valueOf(retries));
                        values.put("_data", fileName);
                        if(redirectUri != null){
                            values.put("uri", redirectUri);
                        }
                        
                        values.put("mimetype", mimeType);
                        values.put("lastmod", Long.valueOf(System.currentTimeMillis()));
                        // Packs the backoff delay into the low bits and the redirect count shifted
                        // left by 28 into the high bits. For example, 45000 ms with lastError 2
                        // gives 45000 + 536870912 = 536915912.
                        values.put("method", Integer.valueOf(backoffDelay + (numFailures << 28)));
                        // A non-retryable end clears the failure count, a retryable end that wrote
                        // data sets it to 1, and a retryable end with no data increments it.
                        if(!retry) {
                            values.put("numfailed", Integer.valueOf(0));
                        } else if(gotData) {
                            values.put("numfailed", Integer.valueOf(1));
                        } else {
                            values.put("numfailed", Integer.valueOf(downloadInfo.numFailures + 1));
                        }
                        
                        if(DownloadStatusChecker.isCompleted(retries)){
                            values.put("control", Integer.valueOf(1));
                        }
                        values.put("log", downloadInfo.log.toString());
                        controller.database.updateTaskByInfo(this, values);
                        
                        // The task is removed from the controller only when the status counts as
                        // completed.
                        if(isCompleted){
                            controller.removeTask(downloadInfo);
                        }
                        
                        BdDownloadCallbackBase.callSpecifyClassOnEnd(callbackResult, downloadInfo.notificationClass, retries, downloadInfo);
                        callbackResult = null;
                        controller.handler.sendEmptyMessage(48);
                        controller.handler.sendEmptyMessageDelayed(4, 3000);
                    }
                }
            } catch (Exception e) {
                // failures while reporting the result are ignored
            } finally {
                // Runs even when reporting was skipped or threw; each resource is nulled after
                // release so it is never released twice.
                if(wakeLock != null){
                    wakeLock.release();
                    wakeLock = null;
                }
                
                if(httpClient != null) {
                    httpClient.release();
                    httpClient = null;
                }
                
                try {
                    if(outputStream != null){
                        outputStream.close();
                    }
                } catch(IOException e) {
                    logMessage("exception when closing the file after download : " + e);
                }
            }
        }
    }

}
