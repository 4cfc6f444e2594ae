/*
 * BasePage subclass that exposes a public static instance field and passes its Context to the
 * superclass.
 */
package unnamed;

import android.content.Context;

public final class HistoryManager2 extends BasePage {
	public static HistoryManager2 instance;

	public HistoryManager2(Context context) {
		super(context);
	}
}
