/*
 * Dialog click handler that, whichever button was pressed, calls setDialogShowOrHide on the owning
 * grid view with true for the clicked dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.baidu.browser.homepage.mainpage.BdHomeGridView;

public final class DialogOpenListener implements DialogInterface.OnClickListener {
    final BdHomeGridView gridView;

    public DialogOpenListener(BdHomeGridView bdHomeGridView) {
        this.gridView = bdHomeGridView;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.gridView.setDialogShowOrHide(dialogInterface, true);
    }
}
