/*
 * Scroll view for DownloadListPanel that, on each finger up or cancel, rewrites the event to
 * ACTION_CANCEL and passes it to both lists' handleTouch, which removes their pending long press
 * and calls onShow on their selected cell.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

final class ForwardingScrollView extends ScrollView {
  final DownloadListPanel owner;

  public ForwardingScrollView(DownloadListPanel owner, Context context) {
    super(context);
    this.owner = owner;
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event) {
    // The first call handles the original action; the event is changed afterwards and handled
    // again by the call whose result is returned.
    super.onTouchEvent(event);

    if (event != null) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
          // This changes the action on the event object itself, so the second super call sees a
          // cancel.
          event.setAction(MotionEvent.ACTION_CANCEL);
          if (owner.secondList != null) {
            owner.secondList.handleTouch(event);
          }
          if (owner.firstList != null) {
            owner.firstList.handleTouch(event);
          }
      }
    }

    return super.onTouchEvent(event);
  }
}
