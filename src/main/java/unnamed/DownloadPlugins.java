/*
 * Pairs six plugin names by index with callback class names; the same index selects the name and
 * its callback.
 */
package unnamed;

import com.baidu.browser.downloads.BdDownloadDefaultCallBack;
import com.baidu.browser.version.BdUpdateApkListener;
import com.baidu.browser.videoplayer.cyber.BdCyberDownloadCallback;
import com.baidu.browser.webkit.BdT5CallBack;

/**
 * 下载任务的插件枚举常量。
 */
public final class DownloadPlugins {
    public static final String[] pluginNames = new String[]{"zeus", "frame", "frame-zeus", "flash-player", "skin", "cyber-player"};

    public static String[] pluginCallbacks = new String[]{BdT5CallBack.class.getName(), BdUpdateApkListener.class.getName(),
        BdDownloadDefaultCallBack.class.getName(), BdDownloadDefaultCallBack.class.getName(), BdDownloadDefaultCallBack.class.getName(),
        BdCyberDownloadCallback.class.getName()};

    /**
     * Indexes the array directly, so only 0 to 5 are valid; other values throw
     * ArrayIndexOutOfBoundsException.
     */
    public static String getPluginName(int i) {
        return pluginNames[i];
    }
}
