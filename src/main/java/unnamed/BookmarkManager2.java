/*
 * BasePage subclass that exposes a public static instance field and passes its Context to the
 * superclass.
 */
package unnamed;

import android.content.Context;

public final class BookmarkManager2 extends BasePage {
	public static BookmarkManager2 instance;

	public BookmarkManager2(Context context) {
		super(context);
	}
}
