/*
 * Animation listener that, when a view-switch animation ends, drops child drawing caches, redraws,
 * and posts message 10 to the pool's shared handler. Handler case 10 completes the switch.
 */
package unnamed;

import android.view.animation.Animation;

import com.baidu.browser.webpool.BdWebPoolView;

/**
 *动画的监听器
 */
public final class PoolAnimationListener implements android.view.animation.Animation.AnimationListener {

    final BdWebPoolView poolView;
    
    public PoolAnimationListener(BdWebPoolView view) {
        poolView = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // getChildCount is read on each pass; each child's cache is destroyed and further caching
        // turned off.
        for (int i = 0; i < poolView.getChildCount(); i++) {
            poolView.getChildAt(i).destroyDrawingCache();
            poolView.getChildAt(i).setWillNotCacheDrawing(true);
        }
        // Redraws now that children draw directly rather than from cache.
        poolView.invalidate();
        // 通知完成控件切换
        BdWebPoolView.sPrivateHandler.obtainMessage(10, poolView).sendToTarget();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
