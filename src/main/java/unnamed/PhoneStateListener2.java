/*
 * Watches the phone call state. Ringing (1) or off-hook (2) makes the player handle an interrupt
 * with code 2, and a return to idle (0) ends the interrupt.
 */
package unnamed;

import android.telephony.PhoneStateListener;

final class PhoneStateListener2 extends PhoneStateListener {
	
	final VideoPlayerManager2 player;
	
	PhoneStateListener2(VideoPlayerManager2 player) {
		super();
		this.player = player;
	}
	
	@Override
	public final void onCallStateChanged(int state, String incomingNumber) {
		new StringBuilder("PhoneStateListener onCallStateChanged state = ").append(state);
		if(state != 1 && state != 2) {
			if(state == 0) {
				this.player.dispatchInterruptEnd();
			}
		} else {
			this.player.handleInterrupt(2);
		}
	}
}
