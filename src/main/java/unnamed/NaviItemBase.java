/*
 * Default navigation node that creates no view and refreshes nothing. NaviLinkItem overrides both
 * methods.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public class NaviItemBase implements NaviNode {

    public View createView(Context context) {
        return null;
    }

    public void refresh() {

    }

}
