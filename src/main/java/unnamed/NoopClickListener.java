/*
 * Click listener whose onClick does nothing; it keeps the PathChooserClickListener that created
 * it.
 */
package unnamed;

import android.content.DialogInterface;

final class NoopClickListener implements DialogInterface.OnClickListener {
    final PathChooserClickListener listener;

    NoopClickListener(PathChooserClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
