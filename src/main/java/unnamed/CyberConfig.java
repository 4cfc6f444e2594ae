/*
 * Holds two process-wide playback flags, both false when the class loads. Also holds the cyber
 * directory path under the app's internal files directory; it ends in a slash so file names can be
 * appended.
 */
package unnamed;

import com.baidu.browser.inter.BdApplication;

public final class CyberConfig {
    public static boolean isPlaybackLocked;
    public static boolean isAutoPlayBlocked;
    public static final String cyberDir;
    
    static {
        CyberConfig.isPlaybackLocked = false;
        CyberConfig.isAutoPlayBlocked = false;
        cyberDir = BdApplication.getContext().getFilesDir().getAbsolutePath() + "/cyber/";
    }
}
