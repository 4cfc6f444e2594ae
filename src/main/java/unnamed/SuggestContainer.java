/*
 * Wraps a suggestion in a frame that shows a highlighted background while pressed and passes a
 * release or cancel on to its first child.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.browser.searchbox.BdSearchBoxView;

public final class SuggestContainer extends FrameLayout {
    private boolean pressed;
    final BdSearchBoxView boxView;

    public SuggestContainer(BdSearchBoxView view, Context context) {
        super(context);
        this.boxView = view;
        this.setBackgroundResource(R.drawable.blue_border_bg_backup);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background is chosen at draw time from the pressed flag, so each touch step below
        // calls invalidate to apply it.
        if (this.pressed) {
            this.setBackgroundResource(R.drawable.blue_border_bg_backup_blue);
        } else {
            this.setBackgroundResource(R.drawable.blue_border_bg_backup);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // 0, 1 and 3 are ACTION_DOWN, ACTION_UP and ACTION_CANCEL. A cancel falls through to
            // the release branch, and with no child only the highlight is cleared.
            case 0: {
                this.pressed = true;
                this.invalidate();
                break;
            }
            case 3: 
            case 1: {
                if (this.getChildCount() > 0) {
                    this.getChildAt(0).onTouchEvent(event);
                }
                this.pressed = false;
                this.invalidate();
            }
        }
        // All events are consumed, moves included.
        return true;
    }

}
