/*
 * Touch listener that closes the activity's tip popup when a touch lands outside it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.browser.video.detailnative.BdVideoDetailNativeActivity;

/**
 * 功能说明： 点击提示框外部时关闭提示框
 */
public final class PopupTouchListener implements View.OnTouchListener {
    final BdVideoDetailNativeActivity activity;

    public PopupTouchListener(BdVideoDetailNativeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean consume = false;
        // Any other action, or a popup that is already hidden, leaves consume false, so the event
        // is passed on to other handlers.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            if (BdVideoDetailNativeActivity.getTipPopup(activity).isShowing()) {
                BdVideoDetailNativeActivity.dismissTipPopupFor(activity);
                consume = true;
            }
        }

        return consume;
    }
}
