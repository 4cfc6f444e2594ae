/*
 * A suggestion entry whose createView creates or reuses a BdSuggestListItem row and passes the
 * entry to it through bindData.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.baidu.browser.searchbox.BdSuggestListItem;

public final class SuggestItem implements GridHost {
    public int flags;
    private BdSuggestListItem itemView;
    public int id;
    public String url;
    public String title;
    public int type;

    public SuggestItem() {
        this.flags = 0;
    }

    public final View createView(Context context, View convertView) {
        // With flags 0 the row is a new view or the recycled convertView, which must then be a
        // BdSuggestListItem. With any other flags the row from an earlier call is kept.
        if (this.flags == 0) {
            if (convertView == null) {
                this.itemView = new BdSuggestListItem(context);
            } else {
                this.itemView = (BdSuggestListItem) convertView;
            }
        }
        if (this.itemView != null) {
            this.itemView.bindData(this);
        }
        this.itemView.requestRedraw();
        return this.itemView;
    }
}
