/*
 * A black layer that consumes every touch aimed at it, so the views beneath it receive none.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public final class BlockingFrameLayout extends FrameLayout {

    public BlockingFrameLayout(Context context) {
        super(context);
        setBackgroundColor(0xff000000);
    }

    // 消费所有Touch事件，不再传递给下层视图
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
