/*
 * Navigation link holding its text, url and flags. It creates one BdNaviFolderGridItem on first
 * use and reuses it.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.baidu.browser.homepage.navi.BdNaviFolderGridItem;

public final class NaviLinkItem extends NaviItemBase {
    private BdNaviFolderGridItem gridItem;

    public String label;
    public String text;
    public String url;
    public boolean visited;
    public boolean wildcardGroup;

    @Override
    public final View createView(Context context) {
        // Later calls return the same grid item after refresh rebinds it. The context argument
        // matters only on the first call.
        if (gridItem != null) {
            refresh();
            return gridItem;
        }

        gridItem = new BdNaviFolderGridItem(context);
        refresh();
        return gridItem;
    }

    @Override
    public final void refresh() {
        // Pushes this item's current fields into the view. It does nothing before createView has
        // run.
        if (gridItem != null) {
            gridItem.setItem(this);
        }
    }
}
