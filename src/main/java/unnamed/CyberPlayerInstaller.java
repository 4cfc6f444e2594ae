/*
 * Decides whether video can play on the downloadable player core, and drives the core's download
 * and install. checkAndUpdateCore refreshes the cached download info at most about once a day
 * through CoreDownloadRequest. playOrDownload then falls back to the default player, unpacks an
 * already downloaded archive whose MD5 matches the cached one, or opens the download screen.
 * resumeDownload starts or resumes the transfer itself. All shared data lives in CyberPlayerPrefs,
 * the instance is a singleton from sFactory, and progress goes to the active browser activity's
 * handler.
 */
package unnamed;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.jni.Bd7zUtil;
import com.baidu.browser.videoplayer.cyber.BdCyberDownloadActivity;

import java.io.File;
import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public final class CyberPlayerInstaller {
    /**
     * Cleared whenever the download screen is launched; isDownloadPending reads it.
     */
    private boolean mDownloadPending;
    /**
     * Set once resumeDownload starts a transfer and cleared only by resetDownloadState. While it
     * is set, playOrDownload and further resumeDownload calls do nothing.
     */
    private boolean mDownloadStarted;
    /**
     * Raised at the start of playOrDownload and lowered at the end of its download branch.
     */
    public static boolean sBusy = false;
    private static InstanceFactory sFactory = new CyberPlayerInstallerFactory();

    private CyberPlayerInstaller() {
    }

    /**
     * Package-visible constructor used by CyberPlayerInstallerFactory; the byte argument is
     * ignored.
     */
    CyberPlayerInstaller(byte b) {
        this();
    }

    /**
     * Turns each byte into two lowercase hex digits and pads single digits with 0; e.g. bytes
     * {0x0A, 0xFF} give "0aff", the string form that verifyMd5 compares.
     */
    private static String toHex(byte[] b) {
        String result = "";
        for (int i = 0; i < b.length; i++) {
            String str = Integer.toHexString(b[i] & 255);
            if (str.length() == 1) {
                result = result + "0" + str;
            } else {
                result = result + str;
            }
            if (i < b.length - 1) {
                result = "" + result;
            }
        }
        return result;
    }

    /**
     * Runs only when HardwareSupport reports the core as enabled. The server query is started, not
     * awaited, so prefs are not yet updated when this method returns.
     */
    public static void checkAndUpdateCore() {
        if (HardwareSupport.isCyberPlayerEnabled()) {
            boolean needCheckUpdate = true;
            long lastCheckTime = CyberPlayerPrefs.getInstance().getLastUpdateTime();
            long elapsed = System.currentTimeMillis() - lastCheckTime;
            // Within a day of the last check, only query again when no download info is cached
            if (elapsed < 86400000L) {
                // Within 24 hours of the last check, a query is needed only when no URL or no
                // positive size is cached; e.g. 3,600,000 ms elapsed with a cached URL and size
                // 5000 skips it. A non-positive elapsed time resets the stored time to now and
                // still queries.
                if (elapsed > 0L) {
                    String downloadUrl = CyberPlayerPrefs.getInstance().getDownloadUrl();
                    long downloadFileSize = CyberPlayerPrefs.getInstance().getDownloadFileSize();
                    needCheckUpdate = TextUtils.isEmpty(downloadUrl) || downloadFileSize <= 0L;
                } else {
                    CyberPlayerPrefs.getInstance().setLastUpdateTime(System.currentTimeMillis());
                }
            }
            if (needCheckUpdate) {
                String sdkVer = CyberPlayerPrefs.getInstance().getSdkVersion();
                if (TextUtils.isEmpty(sdkVer)) {
                    // The default version is stored on first use so that later requests reuse it.
                    sdkVer = "1.7.1.2";
                    CyberPlayerPrefs.getInstance().setSdkVersion(sdkVer);
                }
                String cpu = CyberPlayerPrefs.getInstance().getCpu();
                if (!TextUtils.isEmpty(cpu)) {
                    new CoreDownloadRequest(cpu, sdkVer).start();
                } else {
                    // The CPU tag is detected once, upper-cased and persisted; an unrecognized tag
                    // falls back to ARMV7_NEON.
                    cpu = VideoUtils.getCpuFeatureTag().toUpperCase();
                    if (cpu.contains("UNKNOWN"))
                        cpu = "ARMV7_NEON";
                    CyberPlayerPrefs.getInstance().setCpu(cpu);
                    new CoreDownloadRequest(cpu, sdkVer).start();
                }
            }
        }
    }

    /**
     * Posts the progress value as arg1 of a fixed message code; the message is dropped when no
     * activity is active. Callers here send 1 after a successful install and 0 on failure.
     */
    private static void sendProgress(int progress) {
        if (BrowserActivity.activeInstance != null) {
            Handler handler = BrowserActivity.activeInstance.getHandler();
            handler.sendMessage(handler.obtainMessage(4099, progress, 0));
        }
    }

    /**
     * Memory-maps the whole file read-only, hashes it, and compares the hex digest with the cached
     * MD5. Any error, an empty cached MD5 or a mismatch returns false. The comparison is
     * case-sensitive, so the cached value must be lowercase hex to match.
     */
    private static boolean verifyMd5(File file) {
        boolean z = false;
        try {
            FileInputStream inputStream = new FileInputStream(file);
            MappedByteBuffer byteBuffer = inputStream.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.update(byteBuffer);
            inputStream.close();
            String content = toHex(messagedigest.digest());
            String downloadMd5 = CyberPlayerPrefs.getInstance().getFileMd5();
            if (!TextUtils.isEmpty(downloadMd5) && TextUtils.equals(content, downloadMd5))
                z = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return z;
    }

    /**
     * Reports the core as installed only when both libraries exist under CyberConfig.cyberDir, and
     * then records that in prefs as a side effect. The flag is never cleared here.
     */
    public static boolean isCoreInstalled() {
        try {
            File cyberSo = new File(new StringBuilder(String.valueOf(CyberConfig.cyberDir)).append("libcyberplayer-core.so").toString());
            File playerSo = new File(new StringBuilder(String.valueOf(CyberConfig.cyberDir)).append("libcyberplayer.so").toString());
            if (cyberSo.exists() && playerSo.exists()) {
                CyberPlayerPrefs.getInstance().markInstalled();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static CyberPlayerInstaller getInstance() {
        return (CyberPlayerInstaller) sFactory.get();
    }

    /**
     * Also falls back to the default player when no download URL or no positive size is cached.
     */
    public final void playOrDownload(String url) {
        sBusy = true;
        if (!HardwareSupport.isCyberPlayerEnabled() || !FileFormatter.isStorageMounted()) {
            Logger.debug("use original player : sdcard not exist or network not ok !");
            VideoPlayerManager.getInstance().playWithFallback(url);
        } else if (!this.mDownloadStarted) {
            String downloadUrl = CyberPlayerPrefs.getInstance().getDownloadUrl();
            long downloadFileSize = CyberPlayerPrefs.getInstance().getDownloadFileSize();
            if (TextUtils.isEmpty(downloadUrl) || downloadFileSize <= 0) {
                VideoPlayerManager.getInstance().playWithFallback(url);
            } else {
                // Install from a previously downloaded archive if its MD5 matches; otherwise open the download screen
                boolean launchDownload = false;
                try {
                    if (FileFormatter.isStorageMounted()) {
                        // Fixed archive location on external storage, with the same file name that
                        // resumeDownload passes to DownloadTaskStore.
                        String downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/examplecorp/ffinter/cyber" + File.separator + "cyberplayer.7z";
                        File downloadFile = new File(downloadPath);
                        boolean installed = false;
                        if (downloadFile.exists()) {
                            getInstance();
                            if (verifyMd5(downloadFile)) {
                                // Extracts the verified archive into the core directory. Success
                                // is judged afterwards by isCoreInstalled, not by this call.
                                Bd7zUtil.a(downloadPath, CyberConfig.cyberDir);
                                getInstance();
                                installed = isCoreInstalled();
                            }
                        }
                        // launchDownload is set only when storage is mounted and the archive is
                        // absent, fails the MD5 check, or yields no pair of libraries after
                        // extraction.
                        if (installed)
                            sendProgress(1);
                        else
                            launchDownload = true;
                    } else {
                        sendProgress(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sendProgress(0);
                }
                if (launchDownload) {
                    getInstance().mDownloadPending = false;
                    // Raises the CyberConfig autoplay block before the download screen opens; the
                    // screen receives the URL and the expected size as extras.
                    CyberConfig.isAutoPlayBlocked = true;
                    Intent downloadActivityIntent = new Intent(BdApplication.getContext(), BdCyberDownloadActivity.class);
                    downloadActivityIntent.putExtra("url", downloadUrl);
                    downloadActivityIntent.putExtra("filesize", downloadFileSize);
                    if (BrowserActivity.activeInstance != null)
                        BrowserActivity.activeInstance.startActivity(downloadActivityIntent);
                    else
                        sendProgress(0);
                }
            }
            sBusy = false;
        }
    }

    public final void resumeDownload() {
        if (!this.mDownloadStarted) {
            this.mDownloadStarted = true;
            // Task id 5 identifies this download in DownloadTaskStore. An earlier interrupted
            // transfer is resumed; otherwise a new one starts from the cached URL.
            boolean isResumeLastDownload = DownloadTaskStore.getInstance().canResume(5);
            new StringBuilder("isResumeLastDownload ").append(isResumeLastDownload).toString();
            if (isResumeLastDownload) {
                DownloadTaskStore.getInstance().resume(5);
            } else {
                DownloadTaskStore.getInstance().start(5, CyberPlayerPrefs.getInstance().getDownloadUrl(), "cyberplayer.7z");
            }
        }
    }

    public final boolean isDownloadStarted() {
        return this.mDownloadStarted;
    }

    /**
     * Clears the started flag so that a later resumeDownload or playOrDownload can act again.
     */
    public final void resetDownloadState() {
        this.mDownloadStarted = false;
    }

    public final boolean isDownloadPending() {
        return this.mDownloadPending;
    }
}
