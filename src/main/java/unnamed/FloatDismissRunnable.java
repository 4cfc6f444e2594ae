/*
 * Runnable that asks the layout's manager to dismiss with reason 3; FloatViewController.tryDismiss
 * closes only types 2, 64, 1024 and 256 for that reason.
 */
package unnamed;

import com.baidu.browser.framework.floatview.BdFloatFrameLayout;

public final class FloatDismissRunnable implements Runnable {
   final BdFloatFrameLayout layout;

   public FloatDismissRunnable(BdFloatFrameLayout layout) {
      this.layout = layout;
   }

   @Override
   public final void run() {
      BdFloatFrameLayout.getManager(this.layout).tryDismiss((byte)3);
   }
}
