/*
 * Empties both the text and the hint of the search box's urlbar input field when a touch is
 * released.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.browser.searchbox.BdSearchBoxView;

public final class ClearInputTouchListener implements View.OnTouchListener {
    final BdSearchBoxView boxView;

    public ClearInputTouchListener(BdSearchBoxView view) {
        this.boxView = view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            BdSearchBoxView.getUrlbarOf(this.boxView).getInputField().setText("");
            BdSearchBoxView.getUrlbarOf(this.boxView).getInputField().setHint("");
        }
        // Every action is consumed, so the touched view's own touch handling never runs.
        return true;
    }
}
