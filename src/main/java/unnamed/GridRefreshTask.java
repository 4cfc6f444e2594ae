package unnamed;

import com.baidu.browser.homepage.mainpage.BdHomeGridView;

/**
 * Posted so that the folder is shown once the home page has scrolled to make room for it.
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
