/*
 * When run, sets the owner's content group to VISIBLE; the group must already exist.
 */
package unnamed;

import android.view.View;

final class ShowViewRunnable implements Runnable {
    final BrowserFrame owner;

    ShowViewRunnable(BrowserFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.contentGroup.setVisibility(View.VISIBLE);
    }
}
