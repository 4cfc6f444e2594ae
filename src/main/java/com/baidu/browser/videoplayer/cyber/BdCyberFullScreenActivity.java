/*
 * Full-screen player screen. It inflates a BdCyberFullView, hands it to the VideoController
 * singleton on every resume, and removes the shared video view from its container on pause and on
 * each way out. FullScreenStateManager's flag is set on resume when the current full video URL
 * matches the stored one, and cleared on stop when it differs. Pausing while that flag is false
 * pauses playback and marks it suspended; while it is true, the screen may close if another
 * activity of this app is on top. Back is handled entirely here and picks native, stopped or
 * floating playback.
 */
package com.baidu.browser.videoplayer.cyber;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.FrameLayout;

import unnamed.AppEnvironment;
import unnamed.CyberConfig;
import unnamed.FullScreenStateManager;
import unnamed.LocaleUtils;
import unnamed.BrowserSettings;
import unnamed.PlayerState;
import unnamed.PlaybackStats2;
import unnamed.VideoController;

public class BdCyberFullScreenActivity extends Activity {
    BdCyberFullView fullView;
    FrameLayout playerContainer;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        LocaleUtils.applyLanguage();

        // 防止息屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        LayoutInflater inflater = LayoutInflater.from(BdCyberFullScreenActivity.this);
        // Inflating with no parent works here because setContentView makes the view fill the
        // window.
        fullView = (BdCyberFullView) inflater.inflate(2130903156, null);
        setContentView(fullView);
        // The container can only be found after setContentView has attached the inflated layout.
        playerContainer = (FrameLayout) findViewById(2131231295);

        // 恢复默认值
        CyberConfig.isPlaybackLocked = false;
    }

    /**
     * Acts only when the top task's top activity belongs to this app. It stops and finishes if
     * that activity is another class, or if isPlaybackLocked is set, in which case it also clears
     * the flag. With no task info, or with another app on top, nothing happens.
     */
    private void finishIfOtherTaskTop() {
        ActivityManager.RunningTaskInfo currRunningTaskInfo = AppEnvironment.getTopTaskInfo();
        if (currRunningTaskInfo == null) {
            return;
        }
        if (currRunningTaskInfo.topActivity != null
                && TextUtils.equals(currRunningTaskInfo.topActivity.getPackageName(), AppEnvironment.getPackageName())) {
            String topActivityClassName = currRunningTaskInfo.topActivity.getClassName();
            String msg = "className =" + currRunningTaskInfo.topActivity.getClassName() + ", thisClassName =" + BdCyberFullScreenActivity.class.getName()
                    + ", isNewIntentWhilePlayFullVideo =" + CyberConfig.isPlaybackLocked;
            if (!TextUtils.equals(topActivityClassName, BdCyberFullScreenActivity.class.getName()) || CyberConfig.isPlaybackLocked) {
                CyberConfig.isPlaybackLocked = false;
                stopAndFinish();
            }
        }
    }

    public final void resetPlayerView() {
        VideoController.getInstance().updateCurrentPosition();
        if (playerContainer != null) {
            // The removal is guarded so that attachFullView still runs if removing the view
            // throws.
            try {
                playerContainer.removeView(VideoController.getInstance().getVideoView());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        VideoController.getInstance().attachFullView(fullView);
    }

    public final void stopAndFinish() {
        // The position is saved before the view is removed and the player released, and finish
        // runs even if any of that throws.
        try {
            VideoController.getInstance().updateCurrentPosition();
            if (playerContainer != null) {
                playerContainer.removeView(VideoController.getInstance().getVideoView());
            }
            VideoController.getInstance().stopAndRelease();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        finish();
    }

    public final void closeAndFinish() {
        if (playerContainer != null) {
            playerContainer.removeView(VideoController.getInstance().getVideoView());
        }
        VideoController.getInstance().switchToNative();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoController.getInstance().attachFullView(fullView);
        FullScreenStateManager fullScreenStateManager = FullScreenStateManager.getInstance();
        if (!fullScreenStateManager.mIsFullScreen) {
            // 正在切入全屏
            String fullVideoUrl = FullScreenStateManager.getCurrentFullVideoUrl();
            // An empty current URL never turns the full-screen flag on.
            if (!TextUtils.isEmpty(fullVideoUrl) && TextUtils.equals(fullVideoUrl, fullScreenStateManager.mFullVideoUrl)) {
                fullScreenStateManager.mIsFullScreen = true;
                fullScreenStateManager.setFullScreen(fullScreenStateManager.mIsFullScreen);
            }
        }
        String msg = "switch duration = " + (SystemClock.uptimeMillis() - PlaybackStats2.sSwitchStartTime);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FullScreenStateManager fullScreenStateManager = FullScreenStateManager.getInstance();
        if (fullScreenStateManager.mIsFullScreen) {
            // 所在页视频正全屏播放,退出全屏
            String currFullVid = FullScreenStateManager.getCurrentFullVideoUrl();
            // Full screen is cleared only when a different, non-empty URL is now current; with the
            // same URL the flag survives the stop.
            if (!TextUtils.isEmpty(currFullVid) && !TextUtils.equals(fullScreenStateManager.mFullVideoUrl, currFullVid)) {
                fullScreenStateManager.mIsFullScreen = false;
                fullScreenStateManager.setFullScreen(fullScreenStateManager.mIsFullScreen);
            }
        }
        finishIfOtherTaskTop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        String msg = "currentState = " + VideoController.getInstance().getStatus();
        FullScreenStateManager fullScreenStateManager = FullScreenStateManager.getInstance();
        if (!fullScreenStateManager.mIsFullScreen) {
            PlayerState currentState = VideoController.getInstance().getStatus();
            if (currentState != PlayerState.COMPLETED) {
                // mSuspended lets BdCyberBaseView reload the full view once buffering ends;
                // completed playback is neither paused nor marked.
                VideoController.getInstance().mSuspended = true;
                VideoController.getInstance().pausePlay();
            }
        } else {
            finishIfOtherTaskTop();
        }
        if (playerContainer != null) {
            // The video view is taken out on every pause; onResume hands the full view back to the
            // controller through attachFullView.
            playerContainer.removeView(VideoController.getInstance().getVideoView());
        }
    }

    @Override
    public void onBackPressed() {
        // Back never calls super, so this method alone decides how the screen closes. Window mode
        // 4 returns to native playback through closeAndFinish, and play mode 1 stops playback.
        // Anything else finishes the screen and switches to floating playback.
        int fullVideoHeaderType = VideoController.getInstance().getOldWindowMode();
        if (fullVideoHeaderType == 4) {
            closeAndFinish();
        } else {
            BrowserSettings.getInstance();
            if (BrowserSettings.getVideoPlayMode() == 1) {
                stopAndFinish();
            } else {
                finish();
                VideoController.getInstance().switchToFloat();
            }
        }
    }

}
