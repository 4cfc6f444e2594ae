/*
 * Chooses how a video URL is played: the cyber player through VideoController, the original player
 * through VideoPlayerManager2, the installer's play-or-download path, or an external app. It
 * records which built-in player started in playerType, so release pauses the right one. It also
 * keeps the current URL, a display title and the page URL of the last started video. The single
 * instance comes from a static PlayerManagerFactory held as an InstanceFactory.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.browser.videoplayer.cyber.BdCyberDownloadActivity;

import java.io.File;

public final class VideoPlayerManager
{
    private static InstanceFactory instanceHolder = new PlayerManagerFactory();
    private int playerType;
    private String lastPageUrl;
    private String title;
    private String currentUrl;
 
    private VideoPlayerManager()
    {
        super();
    }

    /**
     * Package-private so PlayerManagerFactory can reach the private constructor; the byte is
     * ignored.
     */
    VideoPlayerManager(byte marker)
    {
        this();
    }
    
    /**
     * Does nothing if any link from BrowserFrame to the web view is null. Timers are resumed before
     * the new time is reported, and any failure is only logged.
     */
    public static void updatePlayerTime(final float currentTime, final float duration) {
        try {
            if (BrowserFrame.instance != null && BrowserFrame.instance.getCurrentTab() != null && BrowserFrame.instance.getCurrentTab().getWebView() != null) {
                BrowserFrame.instance.getCurrentTab().getWebView().resumeTimers();
                BrowserFrame.instance.getCurrentTab().getWebView().mediaPlayerTimeChanged(currentTime, duration);
            }
        }
        catch (Throwable it) {
            it.printStackTrace();
        }
    }
    
    private void startOriginalPlayer(final String url, final int playerMode) {
        // playerType 0 here, and 1 in startCyberPlayer, tell release which player to pause.
        this.playerType = 0;
        VideoPlayerManager2.getInstance().playVideo(url, playerMode);
    }
    
    private void startCyberPlayer(final String url, final int playerMode) {
        this.playerType = 1;
        VideoController.getInstance().play(url, playerMode);
    }
    
    public static VideoPlayerManager getInstance() {
        return (VideoPlayerManager)VideoPlayerManager.instanceHolder.get();
    }
    
    private static String getPageUrl() {
        String url = null;
        try {
            // Any failure along the chain, such as a null BrowserFrame.instance, is caught and
            // null is returned.
            url = BrowserFrame.instance.getCurrentTab().getCurrentUrl();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }
    
    public final String getCurrentUrl() {
        return this.currentUrl;
    }
    
    public final void play(final String url) {
        this.playVideo(url, -1);
    }
    
    public final void playVideo(final String url, int playerMode) {
        // Nothing happens while the download activity is in the foreground.
        if (BdCyberDownloadActivity.isForeground) {
            return;
        }
        if (playerMode == -1) {
            final String pageUrl = getPageUrl();
            if (!TextUtils.isEmpty((CharSequence)pageUrl) && !pageUrl.contains("br.example")) {
                pageUrl.contains("video.example");
            }
            BrowserSettings.getInstance();
            // Mode -1 asks for the saved setting. Setting 2 maps to mode 1, setting 3 to an
            // external player, and every other value to mode 2.
            switch (BrowserSettings.getVideoPlayMode()) {
                default: {
                    playerMode = 2;
                    break;
                }
                case 2: {
                    playerMode = 1;
                    break;
                }
                case 3: {
                    playerMode = -1;
                    break;
                }
            }
            if (playerMode == -1) {
                VideoUtils.openInExternalPlayer(url);
                return;
            }
        }
        this.currentUrl = url;
        try {
            String pageTitle;
            if (BrowserFrame.instance.getCurrentTab() != null && AdFilter.isWebPageUrl(this.currentUrl)) {
                pageTitle = BrowserFrame.instance.getCurrentTab().getCurrentTitle();
            }
            else {
                final int index = this.currentUrl.lastIndexOf(File.separatorChar);
                pageTitle = this.currentUrl.substring(index + 1, this.currentUrl.length());
            }
            final String temp = "pageTitle " + pageTitle + " , url " + this.currentUrl;
            // An empty title keeps the previous one; a failure above sets it to empty.
            if (!TextUtils.isEmpty((CharSequence)pageTitle)) {
                this.title = pageTitle;
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.title = "";
        }
        if (CyberPlayerPrefs.getInstance().isInstalled()) {
            Log.w("bb-i18n", "cyber player time start ");
            this.startCyberPlayer(url, playerMode);
        }
        else {
            Log.w("bb-i18n", "original player time start ");
            HardwareSupport.getInstance();
            boolean isvideoEnable = HardwareSupport.isCyberPlayerEnabled();
            // Compares the previous call's lastPageUrl with the current page, since lastPageUrl is
            // only updated at the end of this method.
            final boolean isSamePage = AdFilter.isStreamUrl(url) && !TextUtils.isEmpty((CharSequence)this.lastPageUrl) && TextUtils.equals((CharSequence)this.lastPageUrl, (CharSequence)getPageUrl());
            final boolean isLoadLibFail = VideoUtils.isNonX86Cpu();
            // All five checks must pass for the installer path. Otherwise the original player runs
            // if VideoView is supported or the SDK is 14 or later, and an external app opens if
            // neither holds.
            if (isvideoEnable && !isSamePage && playerMode != 4 && !CyberConfig.isAutoPlayBlocked && isLoadLibFail) {
            	CyberPlayerInstaller.getInstance().playOrDownload(url);
            }
            else if (ContextProvider.isVideoViewSupported() || Build.VERSION.SDK_INT >= 14) {
            	this.startOriginalPlayer(url, playerMode);
            }
            else {
            	VideoUtils.openInExternalPlayer(url);
            	// This return skips the play-started notice and leaves lastPageUrl unchanged.
            	return;
            }
            }
        NetworkUtils2.onVideoPlayStarted();
        // Recorded after playback starts so the next call can detect a repeat stream from this
        // page.
        this.lastPageUrl = getPageUrl();
    }
    
    public final String getTitle2() {
        return this.title;
    }
    
    public final void playWithFallback(final String url) {
        // Stream URLs and supported file extensions go to the original player in mode 2; anything
        // else opens externally.
        if (AdFilter.isStreamUrl(url) || AdFilter.isSupportedVideoFormat(AdFilter.getFileExtension(url))) {
            this.startOriginalPlayer(url, 2);
        }
        else {
            VideoUtils.openInExternalPlayer(url);
        }
    }
    
    public final void release() {
        // playerType starts at 0, so a release before any play pauses the original player.
        if (this.playerType == 1) {
            VideoController.getInstance().pauseIfPlaying();
        }
        else if (this.playerType == 0) {
            VideoPlayerManager2.getInstance().pauseIfPlaying();
        }
    }
    
    public final void playInCyber(final String url) {
        this.startCyberPlayer(url, 2);
    }
    
    public final void setTitle(final String title) {
        this.title = title;
    }
}
