/*
 * Runnable that animates a float window big view: its logo view and then its turnplate view, both
 * from the view's anchor X.
 */
package unnamed;

import com.baidu.browser.floatwindow.FloatWindowBigView;

public final class BigViewAnimator implements Runnable{
    final FloatWindowBigView bigView;      
     
    public BigViewAnimator(FloatWindowBigView floatwindowbigview)
    {
    	bigView = floatwindowbigview;
    }

    public void run() {
        FloatWindowBigView.animateView(bigView, FloatWindowBigView.getLogoView(bigView), 400, FloatWindowBigView.getAnchorX(bigView), false);
        // Same anchor as the logo call; only the number and the trailing flag differ.
        FloatWindowBigView.animateView(bigView, FloatWindowBigView.getTurnplateView(bigView), 300, FloatWindowBigView.getAnchorX(bigView), true);
    }
}
