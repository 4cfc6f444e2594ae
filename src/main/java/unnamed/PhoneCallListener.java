/*
 * Maps telephony call states onto the video controller. Ringing or off-hook sends interrupt event
 * CALL_STATE_OFFHOOK, whose value is 2, so onInterruptEvent records whether playback was running.
 * Returning to idle calls endInterrupt, which acts only when such a record exists.
 */
package unnamed;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class PhoneCallListener extends PhoneStateListener {
    final VideoController mVideoController;

    PhoneCallListener(VideoController controller) {
        mVideoController = controller;
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        String msg = "PhoneStateListener onCallStateChanged state = " + state 
                + ", incomingNumber = " + incomingNumber;
        if (state == TelephonyManager.CALL_STATE_RINGING
                || state == TelephonyManager.CALL_STATE_OFFHOOK) {
            mVideoController.onInterruptEvent(TelephonyManager.CALL_STATE_OFFHOOK);
        } else if (state == TelephonyManager.CALL_STATE_IDLE) {
            mVideoController.endInterrupt();
        }
    }
}
