/*
 * When run, puts the current tab's explore view into the owner's animator through setContentView;
 * currentTab must not be null.
 */
package unnamed;

final class ReloadPageRunnable implements Runnable {
    final BrowserFrame owner;

    ReloadPageRunnable(BrowserFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.setContentView(owner.animator,
                owner.currentTab.getExploreView());
    }
}
