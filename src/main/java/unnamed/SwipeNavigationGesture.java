/*
 * Detects a horizontal swipe across a web pool and asks for back or forward navigation. The caller
 * feeds each touch event to handleSwipe and must set velocityTracker before move events arrive. A
 * qualifying move posts message 1 with the direction to SwipeNavigationHandler, at most once per
 * gesture, and handleSwipe always returns false so events still reach the page.
 */
package unnamed;

import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.baidu.browser.webpool.BdWebPoolView;

public final class SwipeNavigationGesture {

    BdWebPoolView webPool;
    private int swipeDirection;

    public SwipeNavigationGesture(BdWebPoolView webPoolView) {
        webPool = webPoolView;
        DisplayMetrics dm = webPool.getContext().getResources().getDisplayMetrics();
        density = dm.density;
    }
    
    private Handler gestureHandler = new SwipeNavigationHandler(this);
    
    protected int pointerDeltaX;
    private float downX;
    private float downY;
    
    private boolean swipeTriggered;
    
    public VelocityTracker velocityTracker;
    
    /**
     * A swipe is cancelled when |dy|*11 exceeds |dx|*7: dx 320 with dy 210 gives 2310 against 2240
     * and is cancelled.
     */
    private int ratioX = 7;
    private int ratioY = 11;

    private float density;

    public final boolean handleSwipe(MotionEvent ev) {
        
        // Multi-touch gestures are ignored.
        if (ev.getPointerCount() > 1) { 
            return false;
        }
        
        final int action = ev.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            pointerDeltaX = 0;
            downX = ev.getX();
            downY = ev.getY();
            
            swipeTriggered = false;
            swipeDirection = 0;
            break;
        case MotionEvent.ACTION_MOVE:
            
            float moveX = ev.getX();
            pointerDeltaX = (int) (moveX - downX);
            
            // Requires 160 dp of horizontal travel, 320 pixels at density 2; swipeTriggered stops
            // a second navigation in the same gesture.
            if (! swipeTriggered 
                    && Math.abs(pointerDeltaX) >= 160.0F * density) {
                
                float moveY = ev.getY();
                // 竖向位移大或文字选取时，取消
                boolean yIsBiggerThanX = Math.abs(moveY - downY) * ratioY > Math.abs(moveX - downX) * ratioX;
                if (yIsBiggerThanX 
                        || webPool.isSelectionWordMode()) {
                  break;
                }
                
                VelocityTracker tracker = velocityTracker;
                tracker.computeCurrentVelocity(1000);
                // Velocity in pixels per second. Rightward faster than 400 goes back when the page
                // is scrolled fully left, leftward faster than 400 goes forward when it is fully
                // right, and both require touch mode 3.
                int sec = (int) tracker.getXVelocity();
                
                // 方向 1: 后退，2: 前进；消息 1: 执行前进后退
                if (sec > 400 && webPool.isPageAtFarLeft()
                        && webPool.getTouchMode() == 3) {
                    swipeDirection = 1;
                    gestureHandler.obtainMessage(1,
                            Integer.valueOf(swipeDirection)).sendToTarget();
                    swipeTriggered = true;
                } else if (sec < -400 && webPool.isPageAtFarRight()
                        && webPool.getTouchMode() == 3) {
                    swipeDirection = 2;
                    gestureHandler.obtainMessage(1,
                            Integer.valueOf(swipeDirection)).sendToTarget();
                    swipeTriggered = true;                    
                }
            }
            break;
        }
        return false;
        
    }
}
