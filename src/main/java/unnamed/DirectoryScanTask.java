package unnamed;

import android.content.ContentValues;
import android.content.Context;

import java.io.File;

/**
 * Background task that records files found in the download directory.
 */
public final class DirectoryScanTask extends BaseAsyncTask {

    final ExistingFileIndex owner;

    public DirectoryScanTask(ExistingFileIndex owner, Context context) {
    	super(context);
        this.owner = owner;
    }
    
    /**
     * Scan the download directory and insert a download record for every file whose name is not yet in the database.
     */
    @Override
    protected final String doInBackground(String... params) {
        // Make sure there is a download directory
        String path = DirectoryProvider.getInstance().getResolvedSavePath();
        File file = new File(path);
        // A missing directory is only created; nothing is scanned on that run.
        if (!file.exists()) {
            file.mkdirs();
        } else {
            owner.loadExistingNames();
            owner.fileCount = 0;
            // Scan files in the download directory
            File[] children = file.listFiles();
            // listFiles returns null when the path is not a readable directory; nothing is
            // scanned then.
            int childrenLen = children == null ? 0 : children.length;
            for (int i = 0; i < childrenLen; i++) {
                File child = children[i];
                // .tmp files are skipped and names are compared lower-cased, matching how
                // loadExistingNames stores them.
                if (child.isFile() && !child.getName().endsWith(".tmp") && !owner.existingNames.contains(child.getName().toLowerCase())) {
                    owner.fileCount++;
                    String filepath = child.getAbsolutePath();
                    long time = child.lastModified();
                    long fileSize = child.length();

                    // Recorded with an empty uri and current_bytes equal to total_bytes, both the
                    // file length.
                    ContentValues values = new ContentValues();
                    values.put("uri", "");
                    values.put("_data", filepath);
                    values.put("lastmod", time);
                    values.put("current_bytes", fileSize);
                    values.put("total_bytes", fileSize);
                    values.put("control", 1);
                    values.put("status", 200);
                    DownloadDatabase.getInstance().insertTaskLong(values);
                }
            }
        }
        return null;
    }

    @Override
    protected final void onPostExecute(String result) {
        //Notify that new records were added.
        if (owner.waitingDialog != null) {
            // The dialog reference is cleared only when the dialog was still showing.
            if (owner.waitingDialog.isShowing()) {
                owner.waitingDialog.cancel();
                owner.waitingDialog = null;
            }
        }
        // Posts the message only when at least one row was inserted.
        if (owner.fileCount > 0) {
            DownloadDaemon.getInstance().handler.sendEmptyMessage(48);
        }
    }
}
