/*
 * Click listener that removes its tab item through BdWindowTabItem.removeItem as soon as the view
 * is clicked.
 */
package unnamed;

import android.view.View;

import com.baidu.browser.framework.menu.BdWindowTabItem;

public final class TabItemClickListener implements View.OnClickListener {
    final BdWindowTabItem item;

    public TabItemClickListener(BdWindowTabItem windowTabItem) {
        item = windowTabItem;
    }

    @Override
    public final void onClick(View view) {
        BdWindowTabItem.removeItem(item);
    }
}
