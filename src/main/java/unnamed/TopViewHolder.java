/*
 * Lazily created single holder page for a BdTopView; refresh clears the top view's pinned view.
 */
package unnamed;

import android.content.Context;

import com.baidu.browser.framework.BdTopView;

public final class TopViewHolder extends BasePage implements NaviNode {
    private static TopViewHolder instance;
    public BdTopView topView;

    private TopViewHolder(Context context) {
        super(context);
    }

    public static TopViewHolder getInstance() {
        if (instance == null) {
            instance = new TopViewHolder(AppContextHolder.getInstance().context);
        }
        return instance;
    }

    public final void refresh() {
        // topView must be assigned before refresh, since the constructor leaves it null.
        this.topView.clearPinnedView();
    }
}
