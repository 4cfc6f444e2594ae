/*
 * Click listener that sends the edited folder name back under "keyword" and the folder's id under
 * "_id" to the activity that started this screen, then closes it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.baidu.browser.homepage.AddLinkItemFolderActivity;

public final class AddLinkFolderOkListener implements View.OnClickListener {

    final AddLinkItemFolderActivity activity;

    public AddLinkFolderOkListener(AddLinkItemFolderActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent retIntent = new Intent();
        // The text is read at click time, so it reflects whatever is currently in the name field,
        // including an empty string.
        retIntent.putExtra("keyword", AddLinkItemFolderActivity.getNameEdit(activity).getText()
                .toString());
        retIntent.putExtra("_id", AddLinkItemFolderActivity.getFolderId(activity));
        // The result must be set before finish(), or it would not reach the caller.
        activity.setResult(Activity.RESULT_OK, retIntent);
        activity.finish();
    }

}
