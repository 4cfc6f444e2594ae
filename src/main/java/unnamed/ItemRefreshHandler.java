/*
 * Handler that calls refreshBg for its grid item when it receives message code 0, running on the
 * handler's looper thread. Any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.baidu.browser.homepage.mainpage.BdHomeGridItem;

public final class ItemRefreshHandler extends Handler {
    final BdHomeGridItem gridItem;

    public ItemRefreshHandler(BdHomeGridItem bdHomeGridItem) {
        this.gridItem = bdHomeGridItem;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        if (message.what == 0) {
            BdHomeGridItem.refreshBg(this.gridItem);
        }
    }
}
