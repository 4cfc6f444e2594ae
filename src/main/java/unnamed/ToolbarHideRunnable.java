/*
 * Hides the toolbar's back, toggle, forward and menu buttons, removes the first child of the
 * button container, and hides the side button unless the frame has it pinned.
 */
package unnamed;

import android.view.View;

import com.baidu.browser.framework.Toolbar;

public final class ToolbarHideRunnable implements Runnable {
    final Toolbar toolbar;
    public ToolbarHideRunnable(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final void run() {
        toolbar.backButton.setVisibility(View.INVISIBLE);
        Toolbar.getToggleButton(toolbar).setVisibility(View.INVISIBLE);
        // Every run removes the container's first child again, so running twice drops two views.
        Toolbar.getButtonContainer(toolbar).removeViewAt(0);
        toolbar.forwardButton.setVisibility(View.INVISIBLE);
        toolbar.getMenuButton().setVisibility(View.INVISIBLE);

        if (!toolbar.getFrame().isSideButtonPinned()) {
            Toolbar.getSideButton(toolbar).setVisibility(View.INVISIBLE);
        }
    }
}
