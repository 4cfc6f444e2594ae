/*
 * Contract for something that can be dismissed, reports whether it is visible, and handles key
 * events.
 */
package unnamed;

import android.view.KeyEvent;

public interface KeyHandler {
    
    public abstract void dismiss();
    public abstract boolean dispatchKey(int i, KeyEvent keyevent);
    public abstract boolean isVisible();
}
