/*
 * Async task that, in its background step, adds up the heights of the first groupCount children of
 * a BdFolderCtrl's container plus twice the group vertical padding for each. On completion it
 * smooth-scrolls the folder to that Y.
 */
package unnamed;

import android.content.Context;

import com.baidu.browser.core.ui.BdFolderCtrl;

public final class ScrollToTask extends BaseAsyncTask {
    public ScrollToTask(BdFolderCtrl bdfolderctrl, Context context1, int i) {
        super(context1);
        folder = bdfolderctrl;
        scrollToY = 0;
        groupCount = i;
    }

    @Override
    protected final void applyScroll(String s) {
        folder.smoothScrollTo(0, scrollToY);
    }

    @Override
    protected final Object doInBackground(Object[] aobj) {
        return computeScroll((String[]) aobj);
    }

    @Override
    protected final String computeScroll(String... as) {
        for (int i = 0; i < groupCount; i++) {
            // << 1 doubles the padding. E.g. heights 80 and 120 with padding 10 give 100+140 =
            // 240. scrollToY starts at 0 in the constructor and keeps accumulating, so each
            // instance computes only once.
            scrollToY = scrollToY + (folder.container.getChildAt(i).getHeight() + (BdFolderCtrl.getGroupVerticalPadding(folder) << 1));
        }
        String s = "scrollToY=" + scrollToY;
        return null;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        applyScroll((String) obj);
    }

    final BdFolderCtrl folder;
    final int groupCount;
    int scrollToY;
}
