/*
 * Holds a pooled web view kept for a preload, whether it was preloaded, and its preload URL.
 */
package unnamed;

import com.baidu.browser.webpool.BdWebPoolCustomView;

public final class PreloadEntry {
    public BdWebPoolCustomView view;
    public boolean preloaded = false;
    public String preloadUrl = null;

    public PreloadEntry(BdWebPoolCustomView view) {
        this.view = view;
        this.preloaded = false;
        this.preloadUrl = null;
    }
}
