package unnamed;

import com.baidu.browser.homepage.mainpage.BdHomeGridView;

/**
 * Posted so that closing the folder happens later, on the thread that runs it.
 */
public final class GridRefreshTask implements Runnable {
    final BdHomeGridView gridView;

    public GridRefreshTask(BdHomeGridView bdHomeGridView) {
        this.gridView = bdHomeGridView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BdHomeGridView.closeFolderFor(this.gridView);
    }
}
