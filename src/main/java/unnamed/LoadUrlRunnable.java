/*
 * When run, puts the current tab's explore view into the owner's animator through setContentView;
 * currentTab must be set.
 */
package unnamed;

final class LoadUrlRunnable implements Runnable {
    final BrowserFrame owner;

    LoadUrlRunnable(BrowserFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.setContentView(owner.animator, owner.currentTab.getExploreView());
    }
}
