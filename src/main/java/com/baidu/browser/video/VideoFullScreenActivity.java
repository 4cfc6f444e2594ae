/*
 * Shows a video full screen and puts the player back where it was on exit. onCreate reads the
 * pre-entry mode from the "preMode" extra and binds the full-screen surface and root view to
 * VideoPlayerManager. Both the back key and the close icon lead to exitFullScreen, which finishes
 * the activity and then restores the player based on that recorded mode. mIsPlaying is a flag that
 * other code sets and reads through setPlaying and isPlaying; both exit paths clear it.
 */
package com.baidu.browser.video;

import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.baidu.browser.bbm.util.BdActivity;
import com.baidu.browser.inter.R;
import com.baidu.browser.video.ui.VideoFullScreenView;

import unnamed.BrowserSettings;
import unnamed.VideoPlayerManager;
import unnamed.FullScreenExitTask;
import unnamed.StatisticsManager;

/**
 * 全屏视频界面
 */
public class VideoFullScreenActivity extends BdActivity implements View.OnClickListener {

    /**close icon*/
    private ImageView mClose;
    /**播放状态位*/
    private boolean mIsPlaying = true;
    /**进入全屏前的播放模式*/
    private int mPreMode = -1;

    public final void setPlaying(boolean playing) {
        mIsPlaying = playing;
    }
    
    public final boolean isPlaying() {
        return mIsPlaying;
    }
    
    /**
     * Finishes first, then picks a restore path from mPreMode. For 2 or 3, a player state of 7
     * posts FullScreenExitTask 500 ms later on a Handler tied to the calling thread's looper; any
     * other state switches to the big window and marks the seek time at once. For 4 it switches to
     * detail full screen. Any other value, including the default -1, only finishes.
     */
    public final void exitFullScreen() {
        finish();
        
        if (mPreMode == 2 
        		|| mPreMode == 3) {
        	if (VideoPlayerManager.getInstance().getPlayerState() == 7) {
        		Handler handler = new Handler();
                handler.postDelayed(new FullScreenExitTask(this), 500L); 
        	} else {
        		VideoPlayerManager.getInstance().switchToBigWin();
                VideoPlayerManager.getInstance().markSeekTime();
                StatisticsManager.getInstance().recordBookmarkOpen();
        		StatisticsManager.getInstance().recordBookmarkOpen();
        	}
        	
        } else if (mPreMode == 4) {
        	VideoPlayerManager.getInstance().switchToDetailFullScreen();
            VideoPlayerManager.getInstance().markSeekTime();
        }
    }
    
    /**
     * 监听返回键
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // Only play mode 1 goes through exitFullScreen and restores the player; every other mode
        // just finishes without restoring.
        int videoPlayMode = BrowserSettings.getInstance().getVideoPlayMode();

        if(videoPlayMode == 1){
            exitFullScreen();
        } else {
            finish();
        }
        
        mIsPlaying = false;
    }
 

    
    @Override
    public void onClick(View view) {
        // A null view would throw on getId, so it is ignored.
        if (view == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.full_close:
                exitFullScreen();
                mIsPlaying = false;
                finish();
                break;

            default:
                break;
        }
    }


    /**
     * 在这里获取播放模式
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout root is cast to VideoFullScreenView because bindFullScreenSurface needs it,
        // so the root of video_fullscreen must be that type.
        VideoFullScreenView root = (VideoFullScreenView) View.inflate(this, R.layout.video_fullscreen, null);
        setContentView(root);
        if (getIntent() != null) {
            // If the extra is missing, the value stays -1, so exitFullScreen skips every restore
            // branch.
            mPreMode = getIntent().getIntExtra("preMode", -1);
        }
        mClose = (ImageView) findViewById(R.id.full_close);
        mClose.setOnClickListener(this);
        SurfaceView surface = (SurfaceView) findViewById(R.id.fullScreenSurface);
        // This runs after setContentView so that findViewById can find the surface in the inflated
        // layout.
        VideoPlayerManager.getInstance().bindFullScreenSurface(surface, root);

    }
}
