/*
 * Self-reposting animation that moves the suspended window's position from toPos to fromPos over
 * about 300 ms, running every 10 ms. When it finishes, it clamps the window and shows the other
 * controls.
 */
package unnamed;

final class ProgressAnimator implements Runnable {

	final VideoPlayerManager2 player;
	
	private int distance;
	private final int toPos;
	private final int fromPos;
	private long startTime;
	private int offset;
	private int lastPos;
	
	public ProgressAnimator(VideoPlayerManager2 player, int toPos, int fromPos) {
		this.player = player;
		this.startTime = -1L;
		this.lastPos = -1;
		this.fromPos = fromPos;
		this.toPos = toPos;
		this.distance = Math.round((float)(this.toPos - this.fromPos));
	}
	
	@Override
	public final void run() {
		// The first run only records the start time, so movement begins on a later run at least 10
		// ms afterwards.
		if(this.startTime == -1L) {
			this.startTime = System.currentTimeMillis();
		} else {
			// animate over 300 ms
			this.offset = (int)((float)(System.currentTimeMillis() - this.startTime) * (float)this.distance / 300.0F);
			// Offset is capped at distance. For example, with distance 60, offset is 30 after 150
			// ms, and after 400 ms it is 80 capped to 60, which leaves lastPos at fromPos.
			if(this.distance > 0) {
				this.offset = Math.min(this.distance, this.offset);
			} else {
				this.offset = Math.max(this.distance, this.offset);
			}

			this.lastPos = this.toPos - this.offset;
			this.player.resizeWindow(this.lastPos);
		}

		// The runnable reposts itself until offset reaches distance in either direction. A
		// distance of zero finishes on the first run without resizing.
		if(this.distance <= 0 || this.distance <= this.offset) {
			if(this.distance < 0 && this.distance < this.offset) {
				this.player.suspendedView.postDelayed(this, 10L);
			} else {
				this.player.clampWindowPosition();
				this.player.suspendedView.showOthers(true, true);
			}
		} else {
			this.player.suspendedView.postDelayed(this, 10L);
		}
	}

}
