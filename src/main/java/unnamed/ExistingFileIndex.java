/*
 * Holds state shared with DirectoryScanTask: the lower-cased names already recorded in the
 * download database, the waiting dialog that task cancels, and the count of files it added.
 * loadExistingNames must run before existingNames is read, since the list is null until then.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.baidu.browser.framework.BdWaitingDialog;

import java.util.ArrayList;

/**
 * Collects the names of files already recorded in the download database.
 */
public final class ExistingFileIndex {
    
    public Context             context;
    
    ArrayList                   existingNames;
    
    public BdWaitingDialog      waitingDialog;
    
    int                         fileCount;

    public ExistingFileIndex(Context context) {
        this.context = context;
        this.fileCount = 0;
    }
    
    /**
     * Query download database. Read the file names of all records (without .tmp, lower-cased) and put them into name arraylist
     */
    final void loadExistingNames() {
        // A fresh list is made on each call, so names from earlier calls do not remain. An empty
        // or null cursor leaves the list empty rather than null.
        existingNames = new ArrayList();

        FileFormatter formatter = new FileFormatter();
        DownloadDatabase database = DownloadDatabase.getInstance();
        Cursor cursor = database.queryAllByTime();
        try {
            if (cursor == null || cursor.getCount() == 0) {
                return;
            }
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                String filePath = DownloadDatabase.getString(cursor, "_data");
                if (filePath != null) {
                    String fileName = FileFormatter.getFileName(filePath);
                    // For "/x/Foo.PDF.tmp" the stored name is "foo.pdf", so a finished file and
                    // its .tmp record share one entry. The contains check keeps the names unique.
                    if (fileName.endsWith(".tmp")) {
                        fileName = fileName.substring(0, fileName.length() - 4);
                    }
                    fileName = fileName.toLowerCase();
                    if (!existingNames.contains(fileName)) {
                        existingNames.add(fileName);
                    }
                }
            }
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {}
            }
        }
    }
}
