/*
 * Opens the big window before removing the small one, because the big window takes its position
 * from the small window's params.
 */
package unnamed;

import android.content.Context;
import android.view.View;

final class SmallWindowClickListener implements android.view.View.OnClickListener {
    final Context context;

	SmallWindowClickListener(Context context2) {
		this.context = context2;
	}

	public void onClick(View view) {
		FloatWindowManager.showBigWindow(this.context);
		FloatWindowManager.hideSmallWindow(this.context);
	}
}
