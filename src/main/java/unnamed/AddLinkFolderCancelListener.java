/*
 * Click listener that finishes the folder-editing activity without calling setResult, so the
 * caller gets no data back and the entered name is dropped.
 */
package unnamed;

import android.view.View;

import com.baidu.browser.homepage.AddLinkItemFolderActivity;

public final class AddLinkFolderCancelListener implements View.OnClickListener{

    final AddLinkItemFolderActivity activity;
    public AddLinkFolderCancelListener(AddLinkItemFolderActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}
