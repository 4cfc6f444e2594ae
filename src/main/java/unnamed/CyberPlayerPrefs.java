/*
 * Persists the player core's download and install state: cached MD5, download URL and size, CPU
 * tag, SDK version, last server check time and an installed flag. The constructor loads every
 * value into fields once. Each setter updates its field and then writes it through inside an
 * open/close pair, so getters never touch storage. One shared instance comes from sFactory.
 */
package unnamed;

import android.content.Context;

public final class CyberPlayerPrefs extends PreferenceBase {
    private boolean mInstalled;
    private String mFileMd5;
    private String mDownloadUrl;
    private String mCpu;
    private String mSdkVersion;
    private long mDownloadFileSize;
    private long mLastUpdateTime;
    private static InstanceFactory sFactory = new CyberPlayerPrefsFactory();

    /**
     * Reads every key in a single open/close session; strings default to empty, and the long
     * values use getLong's own default.
     */
    protected CyberPlayerPrefs(Context context) {
        super(context);
        open();
        this.mInstalled = getBoolean("key_cyber_player_installed", false);
        this.mFileMd5 = getString("key_cyber_player_file_md5", "");
        this.mDownloadUrl = getString("key_cyber_player_download_url", "");
        this.mCpu = getString("key_cyber_player_cpu", "");
        this.mSdkVersion = getString("key_cyber_player_sdk_ver", "");
        this.mDownloadFileSize = getLong("key_cyber_player_download_filesize");
        this.mLastUpdateTime = getLong("key_cyber_player_last_update_time");
        close();
    }

    public static CyberPlayerPrefs getInstance() {
        return (CyberPlayerPrefs) sFactory.get();
    }

    /**
     * Wall-clock milliseconds; checkAndUpdateCore compares this with the current time for its
     * one-day throttle.
     */
    public final void setLastUpdateTime(long time) {
        this.mLastUpdateTime = time;
        open();
        putLong("key_cyber_player_last_update_time", this.mLastUpdateTime);
        close();
    }

    public final long getLastUpdateTime() {
        return this.mLastUpdateTime;
    }

    /**
     * A value of 0 or less makes the installer treat the cached download as unusable.
     */
    public final void setDownloadFileSize(long filesize) {
        this.mDownloadFileSize = filesize;
        open();
        putLong("key_cyber_player_download_filesize", this.mDownloadFileSize);
        close();
    }

    public final void setSdkVersion(String ver) {
        this.mSdkVersion = ver;
        open();
        putString("key_cyber_player_sdk_ver", this.mSdkVersion);
        close();
    }

    public final void setCpu(String cpu) {
        this.mCpu = cpu;
        open();
        putString("key_cyber_player_cpu", this.mCpu);
        close();
    }

    public final String getSdkVersion() {
        return this.mSdkVersion;
    }

    public final void setDownloadUrl(String downloadUrl) {
        this.mDownloadUrl = downloadUrl;
        open();
        putString("key_cyber_player_download_url", this.mDownloadUrl);
        close();
    }

    public final String getCpu() {
        return this.mCpu;
    }

    public final void setFileMd5(String fileMd5) {
        this.mFileMd5 = fileMd5;
        open();
        putString("key_cyber_player_file_md5", this.mFileMd5);
        close();
    }

    public final long getDownloadFileSize() {
        return this.mDownloadFileSize;
    }

    public final String getDownloadUrl() {
        return this.mDownloadUrl;
    }

    public final String getFileMd5() {
        return this.mFileMd5;
    }

    public final boolean isInstalled() {
        return this.mInstalled;
    }

    /**
     * Only ever sets the flag to true, and nothing here clears it, so once written it stays set
     * across restarts.
     */
    public final void markInstalled() {
        this.mInstalled = true;
        open();
        putBoolean("key_cyber_player_installed", this.mInstalled);
        close();
    }
}
