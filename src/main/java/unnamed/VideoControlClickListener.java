/*
 * Click handler for the play control that maps the controller's current state to an action, then
 * always calls updateView so the UI follows the new state. Pausing states show loading status 4.
 * Resume paths hide the loading view and restart progress messages. States 6 and -1 restart
 * playback.
 */
package unnamed;

import android.view.View;

import com.baidu.browser.video.ui.VideoBaseView;

public final class VideoControlClickListener implements View.OnClickListener {
    final VideoBaseView mView;

    public VideoControlClickListener(final VideoBaseView view) {
        mView = view;
    }

    @Override
    public final void onClick(final View v) {
        String message = "mVideoController.getCurrentState() = "
                + mView.videoController.getCurrentState() + " "
                + "oldStatus = " + mView.videoController.getOldState()
                + " mVideoController.mShouldShowBgOnly = "
                + mView.videoController.mShouldShowBgOnly;

        switch (mView.videoController.getCurrentState()) {
            case 8: {
                // State 8 acts only when an old state exists. Old state 4 resumes with a source
                // reload, other old states do nothing, and a missing old state (-1) falls through
                // to restart.
                if (mView.videoController.getOldState()
                        != -1) {
                    if (mView.videoController.getOldState()
                            == 4) {
                        mView.videoController.play();
                        mView.videoController.reloadSource();
                        mView.videoController
                                .setStartPosition(mView.videoController.getStartPosition());
                    }
                    break;
                }
                // no old state: falls through to restart
            }
            case -1: {
                mView.videoController.restart();
                break;
            }
            case 1:
            case 2: {
                mView.videoController.pause();
                mView.loadingView.setStatus(4);
                break;
            }
            case 3: {
                // Until loading finishes, the view's queued messages are cancelled before pausing.
                if (mView.videoController.mLoadingFinished) {
                    mView.videoController.start();
                } else {
                    VideoBaseView.cancelMessages(mView);
                    mView.videoController.pause();
                    mView.loadingView.setStatus(4);
                }
                break;
            }
            case 4: {
                mView.videoController.play();
                mView.loadingView.hide();
                mView.sendProgressMessage();
                break;
            }
            case 5: {
                // Resets the start position to 0 so playback begins from the start rather than
                // where it stopped.
                mView.videoController.setStartPosition(0);
                mView.videoController.play();
                mView.loadingView.hide();
                mView.sendProgressMessage();
                break;
            }
            case 6: {
                mView.videoController.restart();
                break;
            }
            case 7: {
                // Seeks to the current position to resume in place. Loading status is 7 when only
                // the background should show, otherwise 5.
                mView.videoController.seekTo(mView.videoController.getCurrentPosition());
                if (mView.videoController.mShouldShowBgOnly) {
                    mView.loadingView.setStatus(7);
                } else {
                    mView.loadingView.setStatus(5);
                }
                mView.videoController.start();
                // This is set after start, so any later click in state 7 uses status 7.
                mView.videoController.mShouldShowBgOnly = true;
                break;
            }
            default:
                break;
        }
        mView.updateView();
    }
}
