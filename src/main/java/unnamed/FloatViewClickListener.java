/*
 * Callbacks for the ok and cancel buttons of a float view.
 */
package unnamed;

public interface FloatViewClickListener {
   void onCancelClick();

   void onOkClick();
}
