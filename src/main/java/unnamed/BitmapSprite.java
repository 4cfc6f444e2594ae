/*
 * Mutable holder pairing a bitmap with a destination rect, an optional paint and a visibility
 * flag.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;

public final class BitmapSprite {
	public Bitmap bitmap;
	public Rect rect = new Rect();
	public Paint paint;
	public boolean visible;

	public BitmapSprite(Bitmap paramBitmap) {
		bitmap = paramBitmap;
	}
}
