/*
 * Hides the title bar of the window view that owns the given listener; WinViewAnimationListener
 * posts it when an animation ends.
 */
package unnamed;

final class HideTitleBarRunnable implements Runnable {
    final WinViewAnimationListener listener;

    HideTitleBarRunnable(WinViewAnimationListener listener2) {
        this.listener = listener2;
    }

    @Override
    public final void run() {
        this.listener.view.hideTitleBar();
    }
}
