/*
 * Receives events for a download that, on success, is unpacked as a 7z archive into
 * CyberConfig.cyberDir and copied under external storage. Progress and the final status go to
 * VideoController when CyberPlayerInstaller reports a pending download. Otherwise they go to the
 * open BdCyberDownloadActivity through its message methods. After notifying, the installer's
 * download state is reset; on success the task record and the downloaded file are also deleted.
 */
package com.baidu.browser.videoplayer.cyber;

import android.os.Environment;
import android.os.SystemClock;

import com.baidu.browser.downloads.BdDownloadCallbackBase;
import com.baidu.browser.jni.Bd7zUtil;

import java.io.File;

import unnamed.CyberConfig;
import unnamed.FileFormatter;
import unnamed.ContextProvider;
import unnamed.CyberPlayerInstaller;
import unnamed.DownloadTask2;
import unnamed.DownloadTaskStore;
import unnamed.DownloadStatusChecker;
import unnamed.FileUtil2;
import unnamed.Logger;
import unnamed.VideoController;

public class BdCyberDownloadCallback extends BdDownloadCallbackBase {
    
    // 单次下载耗时(秒)
    long downloadTime;
    
    @Override
    protected void showCompleteTip(int state, DownloadTask2 downloadResult) {
    }

    @Override
    public void onStart() {
        // Holds the start time in milliseconds until onEnd replaces it with the elapsed whole
        // seconds: starting at 10,000 and ending at 73,500 gives 63.
        downloadTime = SystemClock.uptimeMillis();
    }

    @Override
    public void onProgressChanged(long prog, long total) {
        if (CyberPlayerInstaller.getInstance().isDownloadPending()) {
            String speedInfo = ContextProvider.formatSpeed(prog, total);
            VideoController.getInstance().notifyDownloadProgress(speedInfo);
        } else {
            try {
                // instance is null if the download screen was never created; the Throwable catch
                // absorbs that NullPointerException too.
                BdCyberDownloadActivity.instance.postProgressMessage(prog, total);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onEnd(final int state, final DownloadTask2 downloadResult) {
        downloadTime = (SystemClock.uptimeMillis() - downloadTime) / 1000L;
        String statusInfo = String.format("cyber player download end ,status=%d,info=%d ,time=%d", state,
                downloadResult.currentBytes, downloadTime);
        boolean downloadSuccess = DownloadStatusChecker.isSuccess(state);

        if (downloadSuccess) {
            CyberPlayerInstaller.getInstance().isDownloadPending();
            String localFilePath = downloadResult.filePath;
            String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
            // Both extraction and copying sit inside this check, so with storage not mounted
            // nothing is unpacked.
            if (FileFormatter.isStorageMounted()) {
                String tmpPath = sdcard + "/examplecorp/ffinter/cyber";
                File tmpDir = new File(tmpPath);
                if (!tmpDir.exists()) {
                    tmpDir.mkdirs();
                }
                String filePath = tmpPath + File.separator + "cyberplayer.7z";
                try {
                    // Extraction runs first; if it throws, the copy in the same try is skipped.
                    Bd7zUtil.a(localFilePath, CyberConfig.cyberDir);
                    FileUtil2.copyFile(localFilePath, filePath);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                CyberPlayerInstaller.getInstance();
                String msg = "isInstallOk = " + CyberPlayerInstaller.isCoreInstalled();
            }
        } else {
            DownloadTaskStore store = DownloadTaskStore.getInstance();
            // A failed download's task is dropped by its uri.
            store.removeTask(downloadResult.uri);
            Logger.error("down cyber fail !");
        }
        
        if (CyberPlayerInstaller.getInstance().isDownloadPending()) {
            VideoController.getInstance().notifyDownloadEnd(state);
        } else {
            try {
                BdCyberDownloadActivity.instance.postStatusMessage(state, downloadResult.currentBytes,
                        downloadResult.totalBytes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // Reset and cleanup run after the notification; the downloaded file is deleted, but
            // the copy under external storage is kept.
            CyberPlayerInstaller.getInstance().resetDownloadState();
            if (downloadSuccess) {
                downloadResult.deleteRecord();
                String filePath = downloadResult.filePath;
                new File(filePath).delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
