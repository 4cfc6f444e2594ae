/*
 * Applies player UI updates to a BdCyberBaseView according to each message's what code. It runs on
 * the looper of the thread that constructed the handler. Codes not listed here are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.baidu.browser.videoplayer.cyber.BdCyberBaseView;
import com.baidu.browser.videoplayer.cyber.BdCyberFullScreenActivity;

public final class PlayerMessageHandler extends Handler
{
	final BdCyberBaseView view;

	public PlayerMessageHandler(BdCyberBaseView bdCyberBaseView)
	{
		super();
		view = bdCyberBaseView;
	}

	@Override
	public final void handleMessage(Message message)
	{
		switch (message.what)
		{
		case 8: 
			view.updatePausePlay();
			break;
		case 9: 
			view.setSeekBarEnable(false);
			view.mLoadingView.setStatus(2);
			view.updatePausePlay();
			break;
		case 10: 
			view.setSeekBarEnable(true);
			view.mLoadingView.setStatus(5);
			view.updatePausePlay();
			break;
		case 13: 
			view.mLoadingView.setStatus(3);
			view.clearMessage();
			view.mProgress.setProgress(0);
			view.mCurrentTime.setText("00:00");
			view.setSeekBarEnable(false);
			view.updatePausePlay();
			break;
		case 14: 
			view.mLoadingView.setStatus(2);
			view.hideToolBar();
			view.setSeekBarEnable(false);
			view.onDownloading();
			break;
		case 1: 
			view.setProgress();
			// The message reschedules itself every second, but only while playing and not seeking.
			// The progress loop therefore stops once either changes, and must be restarted by
			// sending code 1 again.
			if ((view.mController.isPlaying()) && (!view.isSeeking)) {
				sendMessageDelayed(obtainMessage(1), 1000L);
			}
			break;
		case 2: 
			view.hideToolBar(true);
			break;
		case 5: 
			// arg1 carries the percentage and arg2 the speed; for example, arg1 40 and arg2 120
			// show "40%" and "120KB/s".
			String percent = message.arg1 + "%";
			String speed = message.arg2 + "KB/s";
			view.mLoadingView.refreshLoadingProgress(percent, speed);
			break;
		case 4: 
			// Drops any pending code 3 message before setting loading status 5.
			removeMessages(3);
			view.mLoadingView.setStatus(5);
			break;
		case 11: 
			// Status 7 becomes 9; any other status becomes 8.
			if (view.mLoadingView.getStatus() == 7)
				view.mLoadingView.setStatus(9);
			else
				view.mLoadingView.setStatus(8);
			break;
		case 6: 
			view.hideToolBar();
			view.onDownloading();
			// obj must be a String here, or the cast throws.
			view.mLoadingView.refreshDownloadProgress((String) message.obj);
			break;
		case 7: 
			// arg1 holds the download result; playback starts only on success.
			if (DownloadStatusChecker.isSuccess(message.arg1))
				view.mController.startPlay();
			else
				Logger.debug("download lib fail ! ");
			break;
		case 12: 
			view.stopPlayProgress();
			view.mLoadingView.setStatus(9);
			// The null checks let this branch run when the time label or seek bar is absent.
			// Setting max to 0 empties the bar.
			if (view.mCurrentTime != null) {
				view.mCurrentTime.setText(VideoUtils.formatTime(view.mController.updateDuration()));
			}
			if (view.mProgress != null) {
				view.mProgress.setProgress(0);
				view.mProgress.setMax(0);
			}
			view.showToolBar();
			view.onToolBarShow();
			view.updatePausePlay();
			break;
		case 15: 
			view.updatePausePlay();
			view.setSeekBarEnable(true);
			if (view.mLoadingView.getStatus() != 5)
				view.mLoadingView.setStatus(5);
			break;
		case 16: 
			view.setSeekBarEnable(true);
			break;
		case 18: 
			view.mController.resumePlay();
			break;
		// Requires the view's context to be a BdCyberFullScreenActivity.
		case 17: 
			((BdCyberFullScreenActivity) view.getContext()).resetPlayerView();
			break;
		}
	}
}
