/*
 * Background thread that lists one directory and reports to a Handler. It drops hidden entries,
 * keeps subdirectories only if writable, and keeps files that pass the extension or MIME filter
 * unless skipFiles is set. It sorts both lists by name and posts a DirectoryListing with message
 * 700, sending message 701 with progress while it scans. Setting cancelled stops it at the next
 * checkpoint without a result, and each exit path calls release().
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DirectoryScanner extends Thread {
	/**
	 * An empty extension filter matches every extension, so with these defaults every non-hidden
	 * file passes.
	 */
	private String extensionFilter = "";
	private String mimeFilter = "*/*";
	private File directory;
	private Context context;
	private Handler handler;
	private MimeTypeResolver typeResolver;
	/**
	 * When true, no regular files are collected and only directories are listed.
	 */
	private boolean skipFiles;
	private long startTime;
	/**
	 * Read after listing, once per entry and after sorting; once true the thread releases its
	 * references and returns without posting.
	 */
	boolean cancelled;
	private static boolean debug = false;
	public DirectoryScanner(String s, Context context1, Handler handler1, boolean flag) {
        directory = new File(s);
        context = context1;
        handler = handler1;
        skipFiles = flag;
        typeResolver = new MimeTypeResolver();
    }
	/**
	 * Drops the Context, resolver and Handler once the scan ends; the thread cannot post after
	 * this.
	 */
	private void release() {
        context = null;
        typeResolver = null;
        handler = null;
    }
	public final void run() {
        File afile[] = null;
        int i = 0;
        afile = directory.listFiles();
        if(cancelled) {
            release();
            return;
        }
        int j;
        // A null result, such as for an unreadable path, is treated as an empty directory, so
        // message 700 is still sent with empty lists.
        if(afile == null) {
            if(debug)
                Log.v("ZEROB13_DirScanner", "Returned null - inaccessible directory?");
            j = 0;
        } else {
            j = afile.length;
        }
        // The clock starts after listFiles returns, so the one-second progress delay counts only
        // the loop.
        startTime = SystemClock.uptimeMillis();
        List list = new ArrayList(j);
        List list1 = new ArrayList(j);
        if(afile != null) {
            int l = 0;
            int i1;
            for(int j1 = 0; j1 < afile.length; j1 = i1) {
                File file = afile[j1];
                if(cancelled) {
                    release();
                    return;
                }
                int k1 = ++i;
                // Hidden entries are counted too: with 300 entries and the loop 1.2 s in, the
                // 100th entry posts 701 with arg1 100 and arg2 300; nothing is posted before the
                // first second.
                if(i % 50 == 0 && SystemClock.uptimeMillis() - startTime >= 1000L) {
                    Message message = handler.obtainMessage(701);
                    message.arg1 = i;
                    message.arg2 = j;
                    message.sendToTarget();
                }
                if(file.isHidden()) {
                    i1 = k1;
                } else if(file.isDirectory()) {
                    if(file.canWrite())
                        list.add(file);
                    i1 = k1;
                } else {
                    String s = file.getName();
                    if(l == 0 && s.equalsIgnoreCase(".nomedia"))
                        l = 1;
                    String s1 = typeResolver.getMimeType(s);
                    // flag is the extension test and flag1 the MIME test; a file is kept if either
                    // one holds.
                    boolean flag = FileUtils.getFileExtension(s).equalsIgnoreCase(extensionFilter) || "".equals(extensionFilter);
                    boolean flag1 = mimeFilter != null && (s1.contentEquals(mimeFilter) || mimeFilter.contentEquals("*/*") || extensionFilter == null);
                    if(!skipFiles && (flag || flag1))
                        list1.add(file);
                    i1 = k1;
                }
            }

        }
        Collections.sort(list, new DirectoryNameComparator(this));
        Collections.sort(list1, new FileNameComparator(this));
        if(cancelled) {
            release();
            return;
        }
        if(debug)
            Log.v("ZEROB13_DirScanner", "Sending data back to main thread");
        DirectoryListing directorylisting = new DirectoryListing();
        directorylisting.files = list;
        directorylisting.folders = list1;
        directorylisting.path = directory.getAbsolutePath();
        Message message1 = handler.obtainMessage(700);
        message1.obj = directorylisting;
        message1.sendToTarget();
        release();
    }
}
