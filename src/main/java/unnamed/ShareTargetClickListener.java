/*
 * Sends the dialog's share intent to one chosen app. On a tap the intent becomes an explicit
 * ACTION_SEND for the stored package and class, the dialog closes, and the activity starts from
 * the dialog's context. Every target edits the same intent object.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

final class ShareTargetClickListener implements View.OnClickListener {
    final ShareDialog2 dialog;
    final String packageName;
    final String className;

    ShareTargetClickListener(ShareDialog2 dialog, String packageName, String className) {
        this.dialog = dialog;
        this.packageName = packageName;
        this.className = className;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.shareIntent.setAction(Intent.ACTION_SEND);
        this.dialog.shareIntent.setClassName(this.packageName, this.className);
        this.dialog.dismiss();
        this.dialog.getContext().startActivity(this.dialog.shareIntent);
    }
}
