/*
 * Runnable that asks the layout's manager to dismiss with reason 3, the same call
 * FloatDismissRunnable makes, so the two behave identically.
 */
package unnamed;

import com.baidu.browser.framework.floatview.BdFloatFrameLayout;

public final class FloatHideRunnable implements Runnable {
   final BdFloatFrameLayout layout;

   public FloatHideRunnable(BdFloatFrameLayout layout) {
      this.layout = layout;
   }

   @Override
   public final void run() {
      BdFloatFrameLayout.getManager(this.layout).tryDismiss((byte)3);
   }
}
