/*
 * Sorts the page in a web view into a read-mode site category by matching its URL against fixed
 * host prefixes and query markers, and stores that category on the item's snapshot. It then loads
 * the matching read-mode script into the view. When no script is found, the snapshot is marked not
 * detected.
 */
package unnamed;

import com.baidu.browser.webpool.BdWebPoolCustomView;

public final class ReadModeDetector {

    /**
     * Does nothing when the item has no snapshot. The URL is sorted only while the site is still
     * NONE, so a category once set is kept, but the script step runs on every call.
     */
    public static void detectReadModeSite(HistoryItem3 aItem, BdWebPoolCustomView aWebView) {
        boolean filtered = false;
        final ReadModeInfo snapshot = aItem.snapshot;
        if (snapshot != null) {
            // judge url.
            final String url = aWebView.getUrl();
            if (url != null && snapshot != null
                    && snapshot.site == ReadModeSite.READMODE_SITE_NONE) {
                // The first two tests share the same prefix and marker and differ only in whether
                // the fragment marker is present, which splits those pages between the NOVEL and
                // NOVEL_LIST categories.
                filtered = url != null && url.startsWith("http://m.baidu.com/")
                        && url.contains("appui=alaxs")
                        && url.lastIndexOf("#!/zw/http://") != -1;
                if (filtered) {
                    snapshot.site = ReadModeSite.READMODE_SITE_BD_NOVEL;
                } else {
                    filtered = url != null && url.startsWith("http://m.baidu.com/")
                            && url.contains("appui=alaxs")
                            && url.lastIndexOf("#!/zw/http://") == -1;
                    if (filtered) {
                        snapshot.site = ReadModeSite.READMODE_SITE_BD_NOVEL_LIST;
                    } else {
                        // Pages with the -1-3-0- segment are rejected unless they also carry
                        // -2-3-0-, and at least one of the kz, kw or word parameters must appear.
                        filtered = url != null
                                && url.startsWith("http://wapp.baidu.com")
                                && url.indexOf("#hot") == -1
                                && (url.contains("-2-3-0-") || url
                                        .indexOf("-1-3-0-") == -1)
                                && (url.indexOf("kz=") != -1
                                        || url.indexOf("kw=") != -1 || url
                                            .indexOf("word=") != -1);
                        if (filtered) {
                            snapshot.site = ReadModeSite.READMODE_SITE_BD_TIEBA;
                        } else {
                            filtered = url != null
                                    && url.indexOf("wap.soso.com/novel/detail.jsp?") != -1
                                    && url.indexOf("&g_ut=3") != -1;
                            if (filtered) {
                                snapshot.site = ReadModeSite.READMODE_SITE_QQ_NOVEL;
                            } else {
                                filtered = url != null
                                        && url.startsWith("http://book.easou.com/ta/")
                                        && url.indexOf("show.m?") != -1;
                                if (filtered) {
                                    snapshot.site = ReadModeSite.READMODE_SITE_YISOU_NOVEL;
                                } else {
                                    filtered = url != null
                                            && url.indexOf("http://m.weibo.cn/") != -1;
                                    if (filtered) {
                                        snapshot.site = ReadModeSite.READMODE_SITE_WEIBO;
                                    } else {
                                        // Any URL that matches none of the patterns falls back to
                                        // NORMAL, which later yields only the common script.
                                        snapshot.site = ReadModeSite.READMODE_SITE_NORMAL;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Only NORMAL and the categories that have a script file in the loader can yield a
            // script. NONE, left in place by a null URL, and the categories without a file get
            // null and are marked not detected.
            final String scriptData = ReadModeScriptLoader.getReadModeScript(aWebView, snapshot.site);
            if (scriptData != null) {
                aWebView.loadUrl(scriptData);
            } else {
                snapshot.status = ReadModeStatus.READMODE_NOT_DETECT;
            }
        }
    }
}
