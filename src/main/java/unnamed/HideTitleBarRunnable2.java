/*
 * Runnable that, when run, hides the title bar of the suspended video window it was built with.
 */
package unnamed;

import com.baidu.browser.videoplayer.original.VideoSuspendedWin;

public final class HideTitleBarRunnable2 implements Runnable {

	final VideoSuspendedWin win;
	
	public HideTitleBarRunnable2(VideoSuspendedWin win) {
		super();
		this.win = win;
	}
	
	@Override
	public final void run() {
		this.win.hideTitleBar();
	}

}
