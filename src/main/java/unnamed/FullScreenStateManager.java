/*
 * Lazily created, lock-guarded singleton that holds the full-screen flag and the recorded video
 * url as public fields, plus a static read of the url VideoController holds now. setFullScreen
 * writes only the flag and never the url, so callers keep the two in step.
 */
package unnamed;

/**
 * Whether the CyberPlayer's full-screen page is showing the video that was sent to it. The page
 * compares the video the player holds now with the one recorded when full screen began, so a
 * different video started meanwhile ends the full-screen state.
 */
public final class FullScreenStateManager {
    private static FullScreenStateManager instance;

    public boolean mIsFullScreen;
    /** URL of the video full screen was last asked for (VideoController.switchToFullScreen). */
    public String mFullVideoUrl;

    private FullScreenStateManager() {
    }

    public static synchronized FullScreenStateManager getInstance() {
        if (instance == null) {
            instance = new FullScreenStateManager();
        }
        return instance;
    }

    /**
     * URL of the video the CyberPlayer holds now.
     */
    public static String getCurrentFullVideoUrl() {
        // Static, so it reads VideoController's current url without touching this manager's
        // fields.
        return VideoController.getInstance().getUrl();
    }

    public final void setFullScreen(boolean fullScreen) {
        mIsFullScreen = fullScreen;
    }
}
