/*
 * Decides off the UI thread how to fetch a request. The resource is saved directly, with a name
 * guessed from its URL, when its byte count is positive and either the SDK is below 14 or the web
 * engine check returns true. Otherwise the URL and the request's own file name go to the feature
 * manager's download tasks.
 */
package unnamed;

import android.os.Build;

/**
 * Handles download request through non-UI thread.
 */
public final class DownloadTaskRunner extends BaseAsyncTask {

    final DownloadTask request;

    public DownloadTaskRunner(DownloadTask request) {
        super(null);
        this.request = request;
    }

    @Override
    protected final String doInBackground(String... urls) {
        // A zero count, from an empty or unreadable resource, sends the request down the feature
        // manager path.
        request.totalBytes = DownloadTask.countBytes(request.url);
        boolean passedSizeCheck = request.totalBytes > 0;

        boolean showCustomDialog = false;
        
        if (passedSizeCheck) {
            DownloadTask downloadTask = request;
            showCustomDialog = true;
            if (Build.VERSION.SDK_INT >= 14) {
                showCustomDialog = WebEngineState.getInstance().isZeusEngineActive();
            }
            if (showCustomDialog) {
                FileFormatter formatter = new FileFormatter();
                String fileName = FileFormatter.guessFileName(downloadTask.url, null, null);
                // guessFileName with a null MIME type gives ".bin" to dotless names, so "a.bin" is
                // renamed "a.jpg" before the uniqueness check.
                if (fileName.toLowerCase().endsWith(".bin")) {
                    fileName = fileName.substring(0, fileName.length() - 3) + "jpg";
                }
                // The result is a bare name, unique within the save directory, which saveToFile
                // joins to that directory.
                String filepath = formatter.getUniqueFileName(DirectoryProvider.getInstance().getResolvedSavePath(), fileName);
                downloadTask.saveToFile(filepath);
            }    
        }
        
        if (!showCustomDialog) {
            FeatureManager.getInstance().downloadTasks.startDownloadTo(this.request.url, this.request.fileName);
        }
        
        return null;
    }
}
