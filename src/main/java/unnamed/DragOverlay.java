/*
 * Process-wide holder through which drag code reaches the pop layer. The instance is created
 * lazily on the first getInstance, and popView is a public field that outside code sets. Showing
 * and moving both pass the view and its position straight to addDragItemView.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.baidu.browser.framework.BdPopView;

/**
 * Holds the pop layer (BdPopView) that the frame builds, so the home grid and its folders can
 * show the copy of a dragged item above everything else. BdPopView registers itself here when it
 * is built, so the holder points at the last one.
 */
public final class DragOverlay {

    private static DragOverlay instance;

    public Context context;

    public BdPopView popView;

    private DragOverlay() {
    }

    public static DragOverlay getInstance() {
        if (instance == null) {
            instance = new DragOverlay();
        }
        return instance;
    }

    /**
     * Shows view on the pop layer with its top-left corner at x, y (y in the home view's
     * coordinates); nothing happens before a pop layer is built.
     */
    public void showDragView(View view, int x, int y) {
        // A call made while popView is still null is dropped, not kept for later.
        if (popView != null) {
            popView.addDragItemView(view, x, y);
        }
    }

    /**
     * Moves the dragged view to x, y; the view is shown first if it is not yet on the layer.
     */
    public void moveTo(View view, int x, int y) {
        showDragView(view, x, y);
    }
}
