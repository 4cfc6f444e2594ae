/*
 * Animation listener bound to one grid item. Its start, end and repeat callbacks all have empty
 * bodies, so attaching it leaves the animation's behaviour unchanged.
 */
package unnamed;

import android.view.animation.Animation;

import com.baidu.browser.homepage.mainpage.BdHomeGridItem;

public final class GridItemAnimationListener implements Animation.AnimationListener {
    final BdHomeGridItem gridItem;

    public GridItemAnimationListener(BdHomeGridItem bdHomeGridItem) {
        this.gridItem = bdHomeGridItem;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
    }
}
