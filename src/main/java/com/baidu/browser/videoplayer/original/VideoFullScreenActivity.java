/*
 * Hosts the full-screen player: onCreate keeps the screen on, inflates a VideoFullScreenView
 * layout and binds its SurfaceView to the shared VideoPlayerManager2, while the close button, back
 * key or the view's suspend path call exitPlayer to leave. The preMode intent extra decides where
 * playback goes after the activity finishes, and mSurfaceReady tells the view's surfaceDestroyed
 * whether to pause.
 */
package com.baidu.browser.videoplayer.original;

import com.baidu.browserhd.inter.R;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.baidu.browser.bbm.util.BdActivity;

import unnamed.BrowserSettings;
import unnamed.VideoPlayerManager2;
import unnamed.FullScreenStarter;
import unnamed.StatisticsManager;
import unnamed.LocaleUtils;

public class VideoFullScreenActivity extends BdActivity implements View.OnClickListener {
    private ImageView mCloseButton;

    /**
     * Cleared before leaving through exitPlayer so VideoFullScreenView.surfaceDestroyed skips its
     * pause; the view's surfaceCreated sets it back.
     */
    private boolean mSurfaceReady = true;

    private int mPreMode = -1;

    public final void setSurfaceReady(boolean surfaceReady) {
        mSurfaceReady = surfaceReady;
    }

    public final boolean isSurfaceReady() {
        return mSurfaceReady;
    }

    /**
     * Finishes, then hands playback back by preMode: 2 or 3 switch to the small window, deferred
     * 500 ms through FullScreenStarter while the player is in state 7; 4 switches to native; any
     * other value, including the -1 default, only finishes.
     */
    public final void exitPlayer() {
        finish();
        if (mPreMode == 2
                || mPreMode == 3) {
            if (VideoPlayerManager2.getInstance().getPlayerState() == 7) {
                new Handler().postDelayed(new FullScreenStarter(this), 500);
            } else {
                VideoPlayerManager2.getInstance().switchToSmallWin();
                VideoPlayerManager2.getInstance().resetActionTime();
                StatisticsManager.getInstance().recordBookmarkOpen();
            }
        } else if (mPreMode == 4) {
            VideoPlayerManager2.getInstance().switchToNative();
            VideoPlayerManager2.getInstance().resetActionTime();
        }
    }

    @Override
    public void onBackPressed() {
        BrowserSettings.getInstance();
        // Only play mode 1 hands playback back first; every path finishes the activity.
        if (BrowserSettings.getVideoPlayMode() == 1) {
            exitPlayer();
            mSurfaceReady  = false;
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
            case R.id.videoplayer_close:
                exitPlayer();
                mSurfaceReady = false;
                finish();
                break;
            default:
                break;
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        LocaleUtils.applyLanguage();
        // The layout root must be a VideoFullScreenView, as the cast requires.
        VideoFullScreenView videoS = (VideoFullScreenView) View.inflate(this, R.layout.video_fullscreen, null);
        setContentView(videoS);
        if (getIntent() != null) {
            mPreMode = getIntent().getIntExtra("preMode", -1);
        }

        mCloseButton = (ImageView) this
                .findViewById(R.id.videoplayer_close);
        mCloseButton.setOnClickListener(this);
        SurfaceView surface = (SurfaceView) this
                .findViewById(R.id.videoplayer_surface);
        VideoPlayerManager2.getInstance().bindFullScreenSurface(surface,
                videoS);
    }
}
