/*
 * Lazily created, process-wide holder whose public floatView and context fields are set from
 * outside. Every show, hide and query goes through floatView, and while it is null they do nothing
 * or answer false. remove, dismiss and release make the same call as hideView under names that say
 * why a panel leaves, and showGuideView makes the same call as showView.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.baidu.browser.framework.BdFloatView;

/**
 * Reaches the main window's float layer (BdFloatView) from anywhere: the layer registers itself
 * here when it is built, and full-size panels (intro, user protocol, home folders) are shown on
 * it and taken off it through this holder.
 */
public final class FloatViewHolder {
    private static FloatViewHolder instance;

    public Context context;
    public BdFloatView floatView;

    private FloatViewHolder() {
    }

    public static FloatViewHolder getInstance() {
        if (instance == null) {
            instance = new FloatViewHolder();
        }
        return instance;
    }

    public final void showView(View view) {
        if (floatView != null) {
            floatView.showView(view);
        }
    }

    /**
     * Shows a guide overlay (the first-run introduction) on the float layer.
     */
    public final void showGuideView(View view) {
        showView(view);
    }

    public final boolean hideView(View view) {
        // Short-circuits to false when there is no layer; otherwise it returns what the layer's
        // hideView reports.
        return floatView != null && floatView.hideView(view);
    }

    /**
     * Takes a panel off the layer once the user is done with it.
     */
    public final void remove(View view) {
        hideView(view);
    }

    /**
     * Takes a panel off the layer when it is closed from outside.
     */
    public final void dismiss(View view) {
        hideView(view);
    }

    /**
     * Takes a dragged panel off the layer when the drag ends.
     */
    public final void release(View view) {
        hideView(view);
    }

    public final boolean isShowing(View view) {
        // A null view answers false before the layer is asked.
        return view != null && floatView != null && floatView.containsView(view);
    }
}
