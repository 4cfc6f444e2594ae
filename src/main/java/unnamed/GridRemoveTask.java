/*
 * Runnable that deletes a grid entry. It removes the grid view's selected item view from the home
 * grid, removes the given item from the grid list, deletes its bookmark by id, and then calls
 * updateMoreEntry(false).
 */
package unnamed;

import com.baidu.browser.homepage.mainpage.BdHomeGridView;
import com.baidu.browser.homepage.mainpage.HomeMainView;

public final class GridRemoveTask implements Runnable {
    final BdHomeGridView gridView;
    final HomeGridItemData item;

    public GridRemoveTask(BdHomeGridView bdHomeGridView, HomeGridItemData itemData) {
        this.gridView = bdHomeGridView;
        this.item = itemData;
    }

    @Override // java.lang.Runnable
    public final void run() {
        HomeGridController gridData = HomePageManager.getInstance().gridData;
        HomeMainView mainView = (HomeMainView) gridData.getView(this.gridView.getContext());
        // The view comes from the grid view's selected item. The list and bookmark steps below use
        // the item field.
        mainView.getGridView().removeView(BdHomeGridView.getSelectedItemOf(this.gridView));
        gridData.removeItemFromList(this.item);
        BrowserNavigator instance = BrowserNavigator.getInstance();
        instance.removeBookmark(this.item.getId());
        HomePageManager.getInstance().gridData.updateMoreEntry(false);
    }
}
