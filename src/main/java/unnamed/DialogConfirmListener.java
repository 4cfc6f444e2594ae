/*
 * Closes the owner's current tab when the dialog button is clicked, then refreshes the tab list so
 * that it matches the remaining tabs.
 */
package unnamed;

import android.content.DialogInterface;

final class DialogConfirmListener implements DialogInterface.OnClickListener {
    final BrowserFrame owner;

    DialogConfirmListener(BrowserFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.closeTab(owner.getCurrentTab());
        owner.refreshTabList();
    }
}
