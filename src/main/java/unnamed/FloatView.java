/*
 * Contract for a float view: the caller sets its type, title, body, button texts and icon, and
 * registers a listener for the ok and cancel buttons.
 */
package unnamed;

import android.graphics.Bitmap;

public interface FloatView {
   byte getViewType();

   void setFloatCancelText(String text);

   void setFloatIcon(Bitmap icon);

   void setFloatOkText(String text);

   void setFloatText(String text);

   void setFloatTitle(String title);

   void setFloatViewType(byte type);

   void setListener(FloatViewClickListener listener);
}
