/*
 * Confirm handler for renaming the grid view's selected item. The trimmed text must be non-empty
 * and different from the old name, and HomePageManager.hasFolderTitle must return false for it. It
 * is then set as the title, saved through BrowserNavigator and redrawn.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.baidu.browser.homepage.mainpage.BdHomeGridView;
import com.baidu.browser.inter.BrowserActivity;

public final class RenameClickListener3 implements DialogInterface.OnClickListener {
    final BdHomeGridView gridView;
    final EditText nameEdit;
    final String oldName;

    public RenameClickListener3(BdHomeGridView bdHomeGridView, EditText editText, String str) {
        this.gridView = bdHomeGridView;
        this.nameEdit = editText;
        this.oldName = str;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        String trim = this.nameEdit.getText().toString().trim();
        // An empty name shows a message without calling dismiss.
        if (TextUtils.isEmpty(trim)) {
            BrowserActivity.runQtSafely(this.gridView.getContext().getString(R.string.home_name_nonnull));
        } else if (TextUtils.equals(this.oldName, trim)) {
            dialogInterface.dismiss();
        } else if (HomePageManager.getInstance().hasFolderTitle(trim)) {
            BrowserActivity.runQtSafely(this.gridView.getContext().getString(R.string.home_name_exist));
        } else {
            dialogInterface.dismiss();
            HomeGridItemData itemData = (HomeGridItemData) BdHomeGridView.getSelectedItemOf(this.gridView).getData();
            itemData.setTitle(trim);
            BrowserNavigator instance = BrowserNavigator.getInstance();
            instance.saveItem(itemData);
            itemData.refreshView();
        }
    }
}
