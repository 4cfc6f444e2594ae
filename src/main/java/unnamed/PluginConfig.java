/*
 * Maps plugin indices to plugin names, with a parallel array of callback class names.
 */
package unnamed;

import com.baidu.browser.downloads.BdDownloadDefaultCallBack;
import com.baidu.browser.version.BdUpdateApkListener;
import com.baidu.browser.webkit.BdT5CallBack;

public final class PluginConfig {
    public static String[] CALLBACK_CLASS_NAMES;
    public static final String[] PLUGIN_NAMES;

    static {
        // Indices match CALLBACK_CLASS_NAMES: index 2 (frame-zeus) pairs with the download
        // callback class, and so does index 3.
        PLUGIN_NAMES = new String[]{"zeus", "frame", "frame-zeus", "flash-player"};
        CALLBACK_CLASS_NAMES = new String[]{BdT5CallBack.class.getName(), BdUpdateApkListener.class.getName(), BdDownloadDefaultCallBack.class.getName(), BdDownloadDefaultCallBack.class.getName()};
    }

    /**
     * An index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
     */
    public static String getPluginName(int n) {
        return PluginConfig.PLUGIN_NAMES[n];
    }
}
