/*
 * Runs deferred grid shifts on the handler's thread. A message with what 1 shifts the grid's items
 * by its pending index and then clears that index; every other message is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.baidu.browser.homepage.mainpage.BdHomeGridView;

public final class GridHandler extends Handler
{
    final BdHomeGridView gridView;

    public GridHandler(BdHomeGridView gridview)
    {
        gridView = gridview;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            return;

        case 1:
            gridView.shiftItems(BdHomeGridView.getPendingIndexOf(gridView));
            BdHomeGridView.clearPendingIndexOf(gridView);
            break;
        }
    }
}
