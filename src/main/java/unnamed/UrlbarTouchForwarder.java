/*
 * Passes a search box's touches to its urlbar's touch listener, except presses, which it consumes
 * itself.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.browser.searchbox.BdSearchBoxView;

public final class UrlbarTouchForwarder implements View.OnTouchListener {
    final BdSearchBoxView boxView;

    public UrlbarTouchForwarder(BdSearchBoxView view) {
        this.boxView = view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent ev) {
        // A press is swallowed without forwarding, so the urlbar listener sees only later actions
        // such as the release.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        return BdSearchBoxView.getUrlbarOf(this.boxView).getTouchListener().onTouch(v, ev);
    }
}
