/*
 * Animation listener tied to one tab item. When the animation ends, the item is removed through
 * BdWindowTabItem.removeItem; start and repeat do nothing.
 */
package unnamed;

import android.view.animation.Animation;

import com.baidu.browser.framework.menu.BdWindowTabItem;

public final class TabItemAnimationListener implements Animation.AnimationListener {
    final BdWindowTabItem item;

    public TabItemAnimationListener(BdWindowTabItem item) {
        this.item = item;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        BdWindowTabItem.removeItem(item);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
