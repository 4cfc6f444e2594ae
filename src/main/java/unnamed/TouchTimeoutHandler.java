/*
 * Handler bound to the creating thread's looper that turns message 1 into
 * CellScrollView.handleLongPress; the view sends that message 600 ms after a press and removes it
 * when the gesture ends or moves away.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class TouchTimeoutHandler extends Handler {
  final CellScrollView owner;

  private TouchTimeoutHandler(CellScrollView owner) {
    this.owner = owner;
  }

  /**
   * The byte argument only selects this constructor and is not used.
   */
  TouchTimeoutHandler(CellScrollView owner, byte ignored) {
    this(owner);
  }

  @Override
  public final void handleMessage(Message message) {
    switch (message.what) {
    // Case 1 falls through, so super.handleMessage also runs after the long press.
    case 1:
      owner.handleLongPress();
    default:
      super.handleMessage(message);
      return;
    }
  }
}
