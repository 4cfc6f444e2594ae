/*
 * Confirm handler for the edit-item dialog. It reads the trimmed name and URL from two text fields
 * and rejects three cases: empty input, a URL that UrlUtil.isValidUrl refuses, and a URL already
 * used by another grid item or folder child. Each rejection passes a message string to
 * BrowserActivity.runQtSafely and calls setDialogShowOrHide with false. On acceptance it passes
 * true, writes the changed fields into the item, saves it through BrowserNavigator, refreshes its
 * view and dismisses the dialog.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.content.DialogInterface;
import android.widget.EditText;

import com.baidu.browser.homepage.mainpage.BdHomeGridView;
import com.baidu.browser.inter.BrowserActivity;

public final class EditConfirmListener implements DialogInterface.OnClickListener {
    final BdHomeGridView gridView;
    final EditText nameEdit;
    final EditText descEdit;
    /**
     * Item being edited. Its id is excluded from the duplicate search, so keeping the item's own
     * URL is not reported as a clash.
     */
    final HomeGridItemData item;

    public EditConfirmListener(BdHomeGridView bdHomeGridView, EditText editText, EditText editText2, HomeGridItemData itemData) {
        this.gridView = bdHomeGridView;
        this.nameEdit = editText;
        this.descEdit = editText2;
        this.item = itemData;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        String trim = this.nameEdit.getText().toString().trim();
        String trim2 = this.descEdit.getText().toString().trim();
        // Both fields must be non-empty after trimming. For example, a name of "   " trims to ""
        // and is rejected here.
        if (trim == null || trim2 == null || trim.length() == 0 || trim2.length() == 0) {
            BrowserActivity.runQtSafely(this.gridView.getContext().getString(R.string.home_name_and_url_nonnull));
            this.gridView.setDialogShowOrHide(dialogInterface, false);
        } else if (!UrlUtil.isValidUrl(trim2)) {
            BrowserActivity.runQtSafely(this.gridView.getContext().getString(R.string.home_url_invalid));
            this.gridView.setDialogShowOrHide(dialogInterface, false);
        } else {
            HomePageManager instance = HomePageManager.getInstance();
            int id = this.item.getId();
            boolean found = false;
            // With no grid data loaded the duplicate search is skipped, and found stays false.
            if (instance.gridData != null) {
                HomeGridController gridData = instance.gridData;
                // look for another item (also inside folders) with the same url
                search:
                for (int i2 = 0; i2 < gridData.items.size(); i2++) {
                    HomeGridItemData itemData = (HomeGridItemData) gridData.getItem(i2);
                    // Type 1 entries are compared by trimmed URL directly. Type 2 entries are
                    // searched through their children, and only type 1 children are compared.
                    if (itemData.getType() == 1) {
                        if (UrlUtil.isSameUrl(trim2.trim(), itemData.getUrl().trim()) && itemData.getId() != id) {
                            found = true;
                            break;
                        }
                    } else if (itemData.getType() == 2) {
                        for (int i3 = 0; i3 < itemData.getChildCount(); i3++) {
                            HomeGridItemData child = (HomeGridItemData) itemData.getChild(i3);
                            if (child.getType() == 1 && UrlUtil.isSameUrl(trim2.trim(), child.getUrl().trim()) && child.getId() != id) {
                                found = true;
                                // The labelled break leaves both loops at the first duplicate
                                // found inside a folder.
                                break search;
                            }
                        }
                    }
                }
            }
            if (found) {
                // On a duplicate the item is left unchanged, and the dialog is dismissed before
                // the message is shown.
                dialogInterface.dismiss();
                BrowserActivity.runQtSafely(this.gridView.getContext().getString(R.string.home_url_existed));
                this.gridView.setDialogShowOrHide(dialogInterface, false);
                return;
            }
            this.gridView.setDialogShowOrHide(dialogInterface, true);
            if (!trim.equals(this.item.getTitle())) {
                this.item.setTitle(trim);
            }
            // Only a changed URL resets the icon to the default drawable reference and calls
            // enable and doNothing. A title-only edit keeps the current icon.
            if (!trim2.equals(this.item.getUrl())) {
                this.item.setUrl(trim2);
                this.item.setIconUrl("@drawable/home_icon_default");
                this.item.enable();
                this.item.doNothing();
            }
            BrowserNavigator instance2 = BrowserNavigator.getInstance();
            // The item is saved and redrawn even when neither the title nor the URL changed.
            instance2.saveItem(this.item);
            this.item.refreshView();
            dialogInterface.dismiss();
        }
    }
}
