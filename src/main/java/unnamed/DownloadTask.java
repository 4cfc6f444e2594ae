/*
 * Holds a URL and a file name for a download, and fetches and saves it in place. countBytes reads
 * a resource's whole stream to measure it. saveToFile opens the resource again through its own
 * loadResource call, writes it into the save directory, records a row in the database and posts a
 * notice. totalBytes must be set before saveToFile runs, since that value is stored in the row.
 */
package unnamed;

import android.content.ContentValues;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Simple data structure to pass a request to the DownloadManager
 */
public final class DownloadTask {
    long    totalBytes;
    String  url;
    String  fileName;
    
    private DownloadTask() {}
    
    public DownloadTask(String url, String filename) {
        this.url = url;
        this.fileName = filename;
    }
    
    /**
     * Counts bytes one read at a time. Returns 0 when there is no stream, and the count reached so
     * far if reading fails.
     */
    static long countBytes(String url) {
        // 通过url读取到输入流
        ResourceEntry response = CacheResourceLoader.loadResource(url);
        InputStream in = response.inputStream;
        long length = 0;
        if (null != in) {
            try {
                while (in.read() != -1) {
                    length++;
                }
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return length;
    }
    
    final void saveToFile(String filename) {
        DownloadDaemon dl = DownloadDaemon.getInstance();
        DownloadDatabase db = DownloadDatabase.getInstance();
        // 通过url读取到输入流
        ResourceEntry response = CacheResourceLoader.loadResource(url);
        InputStream in = response.inputStream;
        if (null != in) {
            String path = DirectoryProvider.getInstance().getResolvedSavePath();
            String logMessage = "zd-dl final: " + filename;
            File file = new File(path + "/" + filename);
            try {
                FileOutputStream out = new FileOutputStream(file);
                int i;
                while ((i = in.read()) != -1) {
                        out.write(i);   
                }   
                out.flush();
                in.close();
                out.close(); 
                
                // The row is written only after the copy finished and both streams closed, with
                // the same status and control values the directory scan gives to the files it
                // finds.
                ContentValues values = new ContentValues();
                values.put("_data", file.getAbsolutePath());
                values.put("control", 1);
                values.put("status", 200);
                values.put("total_bytes", totalBytes);
                values.put("lastmod", System.currentTimeMillis());
                values.put("uri", url);
                int id = (int)db.insertTaskLong(values);
                DownloadDaemon.scanMediaFile(file.getAbsolutePath());
                dl.startDownloadNotice(200, filename, id);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                // A failed copy removes the partial file, so no row points at it. On
                // FileNotFoundException no row is inserted.
                file.delete();
            }
        }
    }
}
