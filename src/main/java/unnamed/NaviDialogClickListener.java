/*
 * Handles a dialog click for BdNBHView, acting by the view's current mode. Primary mode calls the
 * static clearState. Secondary mode clears history asynchronously and refreshes the view's
 * history. Other modes, and which button was clicked, are not checked.
 */
package unnamed;

import android.content.DialogInterface;

import com.baidu.browser.favorite.BdBookmarkHistoryView;
import com.baidu.browser.homepage.navi.BdNBHView;

public final class NaviDialogClickListener
    implements DialogInterface.OnClickListener
{
    final BdNBHView naviView;

    public NaviDialogClickListener(BdNBHView bdnbhview)
    {
        naviView = bdnbhview;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        if(BdNBHView.getCurrentModeOf(naviView) == BdBookmarkHistoryView.MODE_PRIMARY)
            BdNBHView.clearState();
        else
        if(BdNBHView.getCurrentModeOf(naviView) == BdBookmarkHistoryView.MODE_SECONDARY)
        {
            HistoryManager.getInstance().clearAsync();
            naviView.refreshHistory();
        }
    }
}
