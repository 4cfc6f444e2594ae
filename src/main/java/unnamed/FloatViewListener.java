/*
 * Lifecycle callbacks keyed by float type; FloatViewController calls onShown and onDismissed.
 */
package unnamed;

public interface FloatViewListener {
   void onQueued(short type);

   void onRemoved(short type);

   void onShown(short type);

   void onDismissed(short type);
}
