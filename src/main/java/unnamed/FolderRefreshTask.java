/*
 * Runnable that removes one item from an open folder, refreshes the folder item, copies its
 * children into the folder data again and rebinds the folder content view to that data. If the
 * removal leaves the folder empty, the folder item's view is taken off the home grid. The folder
 * is then dropped from the grid list, its bookmark record is removed by id, and animateOpen is
 * called on the folder view.
 */
package unnamed;

import com.baidu.browser.homepage.mainpage.BdHomeFolderView;
import com.baidu.browser.homepage.mainpage.BdHomeGridItem;
import com.baidu.browser.homepage.mainpage.HomeMainView;

public final class FolderRefreshTask implements Runnable {
    final BdHomeFolderView folderView;
    final BdHomeGridItem item;

    public FolderRefreshTask(BdHomeFolderView folderView2, BdHomeGridItem item2) {
        this.folderView = folderView2;
        this.item = item2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        HomeGridItemData data = (HomeGridItemData) this.item.getData();
        BdHomeFolderView.getItemData(this.folderView).removeChild(data);
        BdHomeFolderView.getItemData(this.folderView).refreshView();
        // Because the copy runs after removeChild, the rebuilt snapshot omits the removed item,
        // and recover indexes run from 0 again without a gap.
        BdHomeFolderView.getFolderData(this.folderView).copyFrom(BdHomeFolderView.getItemData(this.folderView));
        BdHomeFolderView.getFolderContent(this.folderView).setData(BdHomeFolderView.getFolderData(this.folderView));
        BdHomeFolderView.getFolderContent(this.folderView).bindFolder(BdHomeFolderView.getSelf(this.folderView));
        if (BdHomeFolderView.getItemData(this.folderView).getChildCount() == 0) {
            HomeGridController gridData = HomePageManager.getInstance().gridData;
            HomeMainView homeMainView = (HomeMainView) gridData.getView(this.folderView.getContext());
            HomeMainView homeMainView1 = homeMainView;
            homeMainView1.getGridView().removeView(BdHomeFolderView.getItemData(this.folderView).getView(this.folderView.getContext()));
            gridData.removeItemFromList(BdHomeFolderView.getItemData(this.folderView));
            BrowserNavigator instance = BrowserNavigator.getInstance();
            instance.removeBookmark(BdHomeFolderView.getItemData(this.folderView).getId());
            this.folderView.animateOpen();
        }
    }
}
