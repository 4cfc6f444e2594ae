/*
 * Runnable that dismisses the browser frame's pop menu and calls animateOpen on the receiver's
 * folder view. It then dispatches a synthetic ACTION_UP touch at the view's left and top
 * coordinates and sets BdSearchBoxProgressbar.alwaysAnimate to false.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.baidu.browser.homepage.mainpage.BdHomeFolderView;
import com.baidu.browser.searchbox.BdSearchBoxProgressbar;

public final class TouchDismissTask implements Runnable {
    final BdHomeFolderView.TitleReceiver receiver;

    public TouchDismissTask(BdHomeFolderView.TitleReceiver titleReceiver) {
        this.receiver = titleReceiver;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BrowserFrame.instance.getPopMenuLayout().dismissPopMenu();
        this.receiver.folderView.animateOpen();
        MotionEvent obtain = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), 1, this.receiver.folderView.getLeft(), this.receiver.folderView.getTop(), 0);
        this.receiver.folderView.dispatchTouchEvent(obtain);
        // After dispatch the event is recycled, which returns it to the MotionEvent pool.
        obtain.recycle();
        BdSearchBoxProgressbar.alwaysAnimate = false;
    }
}
