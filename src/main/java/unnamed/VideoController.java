/*
 * Drives one BVideoView through three hosts: a floating overlay window (window modes 2 and 3), an
 * in-page native view (mode 4) and a full-screen view (mode 1 and any other value). play() tears
 * down and rebuilds the player, then routes to switchToFullScreen, switchToNative or
 * switchToFloat. Each switch saves the position, records the old mode and detaches the player from
 * the old host via detachCurrentView; float and native then attach and call restorePlayback, while
 * full screen is attached through attachFullView. Player callbacks move PlayerState through
 * setStatus, which forwards every change to the host getCurrentView returns.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.videoplayer.cyber.BdCyberBaseView;
import com.baidu.browser.videoplayer.cyber.BdCyberFullScreenActivity;
import com.baidu.browser.videoplayer.cyber.BdCyberFullView;
import com.baidu.browser.videoplayer.cyber.BdCyberlNativeVideoView;
import com.baidu.cyberplayer.core.BVideoView;
import com.baidu.global.util.ScreenUtil;

public final class VideoController implements BVideoView.OnCompletionListener,
        BVideoView.OnErrorListener, BVideoView.OnInfoListener, BVideoView.OnNetworkSpeedListener,
        BVideoView.OnPlayingBufferCacheListener, BVideoView.OnPreparedListener, BVideoView.OnSeekCompleteListener {

    /**
     * Supplies the object getInstance returns. VideoControllerFactory builds it through the byte
     * constructor.
     */
    private static InstanceFactory sFactory = new VideoControllerFactory();
    private BdCyberBaseView mFloatView;
    /**
     * Set in onInterruptEvent case 2 from the view's onInterrupt result. endInterrupt passes it to
     * the view and clears it.
     */
    private boolean mInterruptedStopped;
    /**
     * This field and mBufferPercent are written by onPlayingBufferCache and read by
     * BufferProgressTask to tell a stalled buffer from a moving one.
     */
    int mLastBufferPercent;
    private BdCyberBaseView mNativeView;
    int mBufferPercent;
    /**
     * Package-private so PlaybackStopTask can stop it and set it to null from another thread.
     */
    BVideoView mVideoView;
    private boolean mInterruptedPaused;
    /**
     * True until the first onInfo callback after a start. That callback switches to PLAYING and
     * logs the loading time.
     */
    private boolean mWaitingFirstFrame = true;
    /**
     * Set by play() when an active video is being replaced, so the next onCompletion starts the
     * new URL. While it is set, switchToFloat and switchToNative skip restorePlayback. It is
     * cleared by startPlay, onError, reset and stopAndRelease.
     */
    private boolean mWaitLastCompleted = false;
    public boolean mSuspended = false;
    public boolean mReleased = true;
    private AudioManager.OnAudioFocusChangeListener mAudioFocusListener;
    private HeadsetReceiver mHeadsetReceiver;
    private PhoneStateListener mPhoneStateListener;
    
    private String mUrl;
    private BdCyberBaseView mFullScreenView;
    private PlayerState mStatus;
    
    private boolean mAudioFocusRequested;
    
    /**
     * 1 is full screen, 2 is float, 3 is float whose width is half the screen height, and 4 is
     * native. getCurrentView treats any value other than 2, 3 and 4 as full screen.
     */
    private int mWindowMode;
    /**
     * Mode before the last switch. detachCurrentView uses it to find which host still holds the
     * player, and onCompletion compares it with mWindowMode.
     */
    private int mOldWindowMode;
    private int mDisplayMode;
    /**
     * Bound to the thread that constructs the controller. BufferProgressTask reposts itself here.
     */
    Handler mHandler = new Handler();
            
    /**
     * Live layout of the float window, rebuilt on each showFloatWindow call. moveWindow,
     * resizeWindow, keepWindowInBounds and getWindowParams dereference it, so the float window
     * must have been shown first.
     */
    private WindowManager.LayoutParams mWindowParams;
    /**
     * Reused holder returned by getWindowParams and overwritten on every call.
     */
    private WindowManager.LayoutParams mWindowParamsCopy;
    
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Last non-zero playback position. startPlay seeks to it, and restorePlayback uses it to
     * choose between resuming and restarting.
     */
    private int mCurrentPos;
    private int mDuration;
    private Runnable mBufferRunnable;
    int mNetworkSpeed;
    int mLastNetworkSpeed;
    private PlayerState mPreviousStatus;
    private Context mContext;

    /**
     * The phone listener is only created here. initVideoView registers it with telephony only when
     * the field is null, which releaseResources arranges, and play() always runs releaseResources
     * before initVideoView.
     */
    private VideoController() {
        mBufferRunnable = new BufferProgressTask(this);
        mPhoneStateListener = new PhoneCallListener(this);
        mStatus = PlayerState.IDLE;
        mPreviousStatus = PlayerState.IDLE;
        mAudioFocusRequested = false;
        mContext = BdApplication.getInstance();
    }

    /**
     * Package-private entry point for VideoControllerFactory. The byte is ignored, which lets the
     * no-argument constructor stay private.
     */
    VideoController(byte unused) {
        this();
    }

    /**
     * Does nothing before the float view is first inflated. Otherwise it removes the player from
     * the float view and takes the overlay off the screen.
     */
    private void removeFromFloatView() {
        if (mFloatView != null) {
            mFloatView.removeVideoView(mVideoView);
            removeFloatWindow();
        }
    }

    /**
     * Inflates the float host once and reuses it, moves the player from the previous host into it,
     * then builds fresh layout params and adds the overlay through the window manager.
     */
    private void showFloatWindow() {
        if (mFloatView == null) {
            mFloatView = (BdCyberBaseView) View.inflate(mContext, R.layout.cyber_video_window, null);
        }
        // Relies on mOldWindowMode, so the caller must record the old mode first, as switchToFloat
        // does.
        detachCurrentView();

        BdCyberBaseView mView = mFloatView;
        mView.addVideoView(mVideoView);
        mWindowParams = new WindowManager.LayoutParams();
        mWindowParams.width = 0;
        mWindowParams.height = 0;
        mWindowParams.format = PixelFormat.TRANSPARENT;
        mWindowParams.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
        mWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
        mWindowParams.flags = 8
                | 32
                | 512
                | 128;
        int screenWidth = ContextProvider.getScreenWidth(mContext);
        int screenHeight = ContextProvider.getScreenHeight(mContext);
        // Mode 2 uses the saved width, replacing 0 or anything wider than the screen with the
        // screen width; on a 1080-wide screen, a saved 0 or 1500 both give 1080. Mode 3 takes half
        // the screen height, e.g. 960 on a 1920-high screen. Other modes leave the width at 0.
        if (mWindowMode == 2) {
            mWindowParams.width = VideoRectPrefs.getInstance().width;
            if (mWindowParams.width == 0){
                mWindowParams.width = screenWidth;
            } else if (mWindowParams.width > screenWidth ) {
                mWindowParams.width = screenWidth;
            }
        } else if (mWindowMode == 3) {
            mWindowParams.width = screenHeight / 2;
        }
        // The height is derived from the width by calcVideoHeight, so the video proportions and
        // the toolbar strip are kept.
        mWindowParams.height = calcVideoHeight(mWindowParams.width);

        // A saved position that would push the window past the right or bottom edge is reset to 0
        // on that axis only. For example, x 700 with width 600 on a 1080-wide screen becomes 0,
        // while y is kept if it fits.
        mWindowParams.x = VideoRectPrefs.getInstance().posX;
        mWindowParams.y = VideoRectPrefs.getInstance().posY;
        if (mWindowParams.x + mWindowParams.width > screenWidth) {
            mWindowParams.x = 0;
        }
        if (mWindowParams.y + mWindowParams.height > screenHeight) {
            mWindowParams.y = 0;
        }
        String msg = String.format("x %d , y %d , width %d , height %d ",
            mWindowParams.x, mWindowParams.y, mWindowParams.width, mWindowParams.height);

        WindowManager wm = (WindowManager) mContext.getApplicationContext().getSystemService("window");
        wm.addView(mView, mWindowParams);
    }

    /**
     * 恢复视频播放
     */
    private void restorePlayback() {
        String msg = "mCurrentPos = " + mCurrentPos + ", mNewStatus = " + mStatus + " , isPlaying =" + isPlaying();
        // With no saved position, or after completion, the state decides what happens. IDLE and
        // ERROR start fresh, COMPLETED restarts at 0, PREPARED and PREPARING start and then
        // resume, and PLAYING, PAUSED and the buffer states resume; the DOWN_ states hit default
        // and do nothing. Any positive mCurrentPos outside COMPLETED goes straight to resumePlay,
        // whatever the state.
        if (mCurrentPos <= 0 || mStatus == PlayerState.COMPLETED ) {
            switch (mStatus) {
                default:
                    break;

                case IDLE:
                case ERROR:
                    startPlay();
                    break;

                case COMPLETED:
                    // Clearing the position stops startPlay from seeking back to the old end
                    // point.
                    mCurrentPos = 0;
                    startPlay();
                    break;

                case PREPARED:
                case PREPARING:
                    startPlay();
                    mVideoView.resume();
                    break;

                case PLAYING:
                case PAUSED:
                case BUFFER_START:
                case BUFFER_END:
                    resumePlay();
                    break;
            }                
        } else {
            resumePlay();
        }
    }

    /**
     * 刷新窗口
     */
    private void updateWindowLayout() {
        // Pushes mWindowParams to the overlay, only while the float view exists. Window-manager
        // exceptions, such as for a view not currently added, are printed and ignored.
        try {
            if (mFloatView != null) {
                WindowManager wm = (WindowManager) mContext.getApplicationContext().getSystemService("window");
                wm.updateViewLayout(mFloatView, mWindowParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
 
    /**
     * Unregisters the phone, audio-focus and headset hooks, removes the overlay, stops buffer
     * polling, and resets state and statistics. It neither stops nor clears mVideoView; callers
     * handle the player themselves.
     */
    private void releaseResources() {
        if (mPhoneStateListener != null) {
            // listen with 0 (LISTEN_NONE) stops call-state callbacks. A failure is printed and
            // leaves the field set.
            try {
                ((TelephonyManager) mContext.getSystemService("phone")).listen(mPhoneStateListener, 0);                
                mPhoneStateListener = null;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (mAudioFocusListener != null) {
            AudioFocusHelper.getInstance()
                    .abandonFocus(mAudioFocusListener);            
            mAudioFocusListener = null;
        }
        // Cleared even when no listener was held, so the next initVideoView requests focus again.
        mAudioFocusRequested = false;
        if (mHeadsetReceiver != null) {
            BdApplication.getInstance().unregisterReceiver(
                    mHeadsetReceiver);
            mHeadsetReceiver = null;
        }
        // Must run before mFloatView is cleared below, because removeFloatWindow does nothing once
        // that field is null.
        removeFloatWindow();
        if (mHandler != null) {
            mHandler.removeCallbacks(mBufferRunnable);
        }
        mFloatView = null;
        mFullScreenView = null;
        // Assigned directly rather than through setStatus, so no host view hears of the reset to
        // IDLE.
        mStatus = PlayerState.IDLE;
        mPreviousStatus = PlayerState.IDLE;
        mWaitingFirstFrame = true;
        mReleased = true;
        mCurrentPos = 0;
        mDuration = 0;
        PlaybackStats2.getInstance().reset();        
    }

    /**
     * Saves the current window size to VideoRectPrefs, then removes the overlay only if it has a
     * parent. Any error is logged, not thrown.
     */
    private void removeFloatWindow() {
        if (mFloatView != null) {
            try {
                VideoRectPrefs.getInstance()
                        .setSize(mWindowParams.width, mWindowParams.height);
                if (mFloatView.getParent() != null) {
                    WindowManager wm = (WindowManager) mContext.getApplicationContext()
                            .getSystemService("window");
                    wm.removeView(mFloatView);
                }
            } catch (Throwable e) {
                Logger.error(e.getMessage());
            }

        }
    }

    /**
     * Shifts the current state into mPreviousStatus and tells the current host view both values.
     * onInfo and releaseResources assign mStatus directly and skip this notification.
     */
    private void setStatus(PlayerState status) {
        mPreviousStatus = mStatus;
        mStatus = status;
        String msg = "onStatusChange new " + mStatus + " , old "
                + mPreviousStatus;
        BdCyberBaseView view = getCurrentView();
        if (view != null) {
            view.onStatusChange(mStatus, mPreviousStatus);
        }
    }
    
    /**
     * Removes a 12 dp toolbar strip from the width and adds it back to the height. At density 2
     * (toolbar 24) and width 624, the target width is 600. An unknown video size gives 600 * 9 /
     * 16 + 24 = 361, and a 1280x720 video gives 720 * 600 / 1280 + 24 = 361. A 480x640 video gives
     * 800 + 24 = 824, capped at 600 * 3 / 4 + 24 = 474.
     */
    private int calcVideoHeight(int width) {
        int toolbarHeight = (int) (12F * ScreenUtil.getDensity(BdApplication
                .getInstance()));
        int targetVideoWidth = width - toolbarHeight;
        int videoHeight;
        if (mVideoHeight == 0 || mVideoWidth == 0 ) {
            videoHeight = (targetVideoWidth * 9) / 16 + toolbarHeight; 
        } else {
            int maxHeight = ((targetVideoWidth * 3) / 4) + toolbarHeight;
            videoHeight = (mVideoHeight * targetVideoWidth / mVideoWidth)
                    + toolbarHeight;                    
            if (videoHeight > maxHeight) {
                videoHeight = maxHeight;
            }
        }
        return videoHeight;
    }

    /**
     * Returns whatever sFactory.get() supplies, cast to this type.
     */
    public static VideoController getInstance() {
        return (VideoController) sFactory.get();
    }

    /**
     * Creates the player only if none exists, but rewires every callback to this controller on
     * each call. The headset, phone and audio-focus hooks are each registered only when not
     * already held, so repeated calls do not stack registrations.
     */
    private void initVideoView() {
        if (mVideoView == null) {
            mVideoView = new BVideoView(mContext);
        }
         mVideoView.setOnPreparedListener(this);
         mVideoView.setOnCompletionListener(this);
         mVideoView.setOnErrorListener(this);
         mVideoView.setOnInfoListener(this);
         mVideoView.setOnSeekCompleteListener(this);
         mVideoView.setOnPlayingBufferCacheListener(this);
         mVideoView.setOnNetworkSpeedListener(this);
         mVideoView.showCacheInfo(false);
         mVideoView.setDecodeMode(1);
        BVideoView.setNativeLibsDirectory(CyberConfig.cyberDir);
        BVideoView.setAKSK("YOUR_ACCESS_KEY", "YOUR_SECRET_KEY");
        
        if (mHeadsetReceiver == null) {
            mHeadsetReceiver = new HeadsetReceiver(this);
            BdApplication.getInstance().registerReceiver(mHeadsetReceiver,
                    mHeadsetReceiver.getIntentFilter());
        }
        if (mPhoneStateListener == null) {
            try {
                mPhoneStateListener = new PhoneCallListener(this);
                TelephonyManager tm = (TelephonyManager) mContext.getSystemService("phone");
                tm.listen(mPhoneStateListener,
                                PhoneStateListener.LISTEN_CALL_STATE);
            } catch (Throwable e) {
                e.printStackTrace();
            }            
        }
        if (!mAudioFocusRequested) {
            // Audio focus requests exist from API level 8; older releases treat focus as held. A
            // refused request leaves the flag false, so the next call asks again.
            if (Build.VERSION.SDK_INT >= 8) {
                if (mAudioFocusListener == null) {
                    mAudioFocusListener = new AudioFocusListener(this);
                }
                mAudioFocusRequested = AudioFocusHelper.getInstance()
                        .requestFocus(mAudioFocusListener);
            } else {
                mAudioFocusRequested = true;
            }            
        }
    }

    /**
     * Removes the player from the host named by mOldWindowMode. Mode 2 also takes the overlay
     * down, while modes 4 and 1 only remove the view. Any other value, or a missing player, does
     * nothing.
     */
    private void detachCurrentView() {
        String msg = "mOldWindowMode = " + mOldWindowMode;
        if (mVideoView != null) {  
            if (mOldWindowMode == 2) { 
               removeFromFloatView();
            } else if (mOldWindowMode == 4) {
                if (mNativeView != null) {
                    mNativeView.removeVideoView(mVideoView);
                }
            } else if (mOldWindowMode == 1) {
                if (mFullScreenView != null) {
                    mFullScreenView.removeVideoView(mVideoView);
                }
            }        
        }
    }
 

    /**
     * 获取播放器实例
     */
    public final BVideoView getVideoView() {
        return mVideoView;
    }

    /**
     * Moves the float window by a drag delta and clamps it: x to 0 through screen width minus
     * window width, and y to 0 through screen height minus window height minus status bar. On a
     * 1080-wide screen with width 600, x 400 plus 200 gives 600, clamped to 480. If y overflows
     * and that maximum is below the status bar height, both x and y revert and nothing is pushed
     * or saved.
     */
    public final void moveWindow(float x, float y) {
        int tmpX = mWindowParams.x;
        int tmpY = mWindowParams.y;
        mWindowParams.x = (int) (mWindowParams.x + x);
        mWindowParams.y = (int) (mWindowParams.y + y);
        int maxWindowWidth = ContextProvider.getScreenWidth(mContext)
                - mWindowParams.width;
        if (mWindowParams.x < 0) {
            mWindowParams.x = 0;
        } else if (mWindowParams.x > maxWindowWidth) {
            mWindowParams.x = maxWindowWidth;
        }
        int statusBarHeight;
        if (BrowserActivity.activeInstance == null) {
            statusBarHeight = 0;
        } else {
            statusBarHeight = ContextProvider.getStatusBarHeight(BrowserActivity.activeInstance);
        }
        int maxWindowHeight = ContextProvider.getScreenHeight(mContext)
                - mWindowParams.height
                - statusBarHeight;
        if (mWindowParams.y < 0) {
            mWindowParams.y = 0;
        } else if (mWindowParams.y > maxWindowHeight) {
            if (maxWindowHeight < statusBarHeight) {
                mWindowParams.x = tmpX;
                mWindowParams.y = tmpY;
                return;
            }
            mWindowParams.y = maxWindowHeight;
        }
        updateWindowLayout();
        // The accepted position is persisted, so showFloatWindow reopens the window here.
        VideoRectPrefs.getInstance().setPosX(mWindowParams.x);
        VideoRectPrefs.getInstance().setPosY(mWindowParams.y);
    }

    /**
     * Marks DOWN_END and forwards the result only to the float view, the host play() shows while
     * the installer downloads.
     */
    public final void notifyDownloadEnd(int status) {
        setStatus(PlayerState.DOWN_END);
        if (mFloatView != null) {
            mFloatView.onDownloadEnd(status);
        }
    }
    
    /**
     * Tries the new x together with the new width. If resizeWindow refuses, the old x is restored
     * before any layout is pushed, so the window stays unchanged.
     */
    public final void setWindowX(int x, int width) {
        int tmpX = mWindowParams.x;
        mWindowParams.x = x;
        boolean changed = resizeWindow(width);
        if (!changed) {
            mWindowParams.x = tmpX;
        }
    }

    /**
     * Adds the player to the given full-screen view, makes that view the full-screen host, and
     * then restores playback from the saved position.
     */
    public final void attachFullView(BdCyberFullView fullView) {
        fullView.addVideoView(mVideoView);
        mFullScreenView = fullView;
        String msg = "mCurrentPos " + mCurrentPos + " , mNewStatus "
                + mStatus;
        restorePlayback();
    }
    
    /**
     * Always records the native host, but adds a player only when none exists yet, creating it
     * first. An existing player is moved here later by switchToNative.
     */
    public final void attachNativeView(BdCyberlNativeVideoView view) {
        mNativeView = view;
        if (mVideoView == null) {
            initVideoView();
            mNativeView.addVideoView(mVideoView);
        }
    }
    
    /**
     * Works like notifyDownloadEnd, but sets DOWN_REFRESH and passes the url.
     */
    public final void notifyDownloadProgress(String url) {
        setStatus(PlayerState.DOWN_REFRESH);
        if (mFloatView != null) {
            mFloatView.onDownloadProgress(url);
        }
    }
    
    /**
     * Does nothing while the installer download has started or a replacement is pending. An idle,
     * completed or missing player is released and rebuilt, and the chosen switch method's
     * restorePlayback then starts it. An active player is stopped, its play time logged and
     * mWaitLastCompleted set, so the following onCompletion calls startPlay. If the player is not
     * installed, the float window shows DOWN_START and the download resumes instead.
     */
    public final void play(String url, int windowMode) {
        mWindowMode = windowMode;
        this.mUrl = url;
        if (!CyberPlayerInstaller.getInstance().isDownloadStarted()) {
            if (!mWaitLastCompleted) {
                if (mFullScreenView != null) {
                    if (mFullScreenView instanceof BdCyberFullView) {
                       ((BdCyberFullView)mFullScreenView).finish();
                    }
                }    
                if (mVideoView == null || mStatus == PlayerState.COMPLETED
                        || mStatus == PlayerState.IDLE) {
                    releaseResources(); 
                    mVideoView = null;
                    initVideoView();
                } else {
                    mWaitLastCompleted = true;
                    PlaybackStats2.getInstance().logTotalPlayTime();
                    mWaitingFirstFrame = true;
                    try {
                        if (mVideoView != null) {
                            mVideoView.stopPlayback();                
                        }
                    } catch (Exception e) {                    
                        e.printStackTrace();
                        // A failed stop marks ERROR, but the teardown still continues.
                        setStatus(PlayerState.ERROR);                
                    }
                    removeFloatWindow();
                    mCurrentPos = 0;
                    mDuration = 0;
                    releaseResources(); 
                    mVideoView = null;
                    initVideoView();      
                }            
                if (CyberPlayerPrefs.getInstance().isInstalled()) {
                    if (mWindowMode == 1) {
                        switchToFullScreen();
                    } else if (mWindowMode == 4) {
                        switchToNative();
                    } else {
                        switchToFloat();
                    }
                } else {
                    showFloatWindow();
                    setStatus(PlayerState.DOWN_START);
                    CyberPlayerInstaller.getInstance().resumeDownload();
                } 
            }
        }    
    }

    /**
     * Saves the position and URL, detaches the player from the old host and launches the
     * full-screen activity. The player is re-added only through attachFullView.
     */
    public final void switchToFullScreen() {
        mOldWindowMode = mWindowMode;
        mWindowMode = 1;
        FullScreenStateManager.getInstance().mFullVideoUrl = mUrl;
        // Keeps the previous mCurrentPos if the player reports 0.
        updateCurrentPosition();
        String msg = "mCurrentPos = " + mCurrentPos;
        detachCurrentView();
        Intent intent = new Intent(mContext, BdCyberFullScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public final void seekTo(int progress) {
        if (mVideoView != null) {
            mVideoView.seekTo(progress);
        }
    }

    /**
     * Moves the player into the native host. It changes the float window's flags and detaches from
     * the old host, removing the overlay when coming from float. It then hides the cover, adds the
     * player, and restores playback unless a replacement is pending.
     */
    public final void switchToNative() {
        mOldWindowMode = mWindowMode;
        mWindowMode = 4;
        updateCurrentPosition();
        String msg = "mCurrentPos = " + mCurrentPos;
        if (mWindowParams != null) {
            mWindowParams.flags = 32
                    | 512;
            updateWindowLayout();
        }
        detachCurrentView();
        if (mOldWindowMode  == 2) {
            removeFloatWindow();
        }
        
            if (mNativeView != null) {   
                ((BdCyberlNativeVideoView)mNativeView).hideVideoCover();
                mNativeView.addVideoView(mVideoView);
            }
        if (!mWaitLastCompleted){
            restorePlayback();        
        }
    }

    /**
     * Returns false and changes nothing when the new height cannot fit even after moving the
     * window up; otherwise it may shift y, applies the size and pushes the layout. With screen
     * height 1920, status bar 50, y 1500 and new height 474, exceed = 1974 - 1920 + 50 = 104, so y
     * becomes 1396. With y 50 and height 1900, newY would be -30, so the resize is refused.
     */
    public final boolean resizeWindow(int width) {
        int height = calcVideoHeight(width);
        int statusBarHeight;
        if (BrowserActivity.activeInstance == null) {
            statusBarHeight = 0;
        } else {
            statusBarHeight = ContextProvider.getStatusBarHeight(BrowserActivity.activeInstance);
        }
        int windowTopsideY = mWindowParams.y + height;
        int bottomsideY = ContextProvider.getScreenHeight(mContext);
        int exceedHeight = (windowTopsideY - bottomsideY) + statusBarHeight;

        if (exceedHeight > 0) {
            int newY = mWindowParams.y - exceedHeight;
            if (newY >= 0) {
                mWindowParams.y = newY;
            } else {
                return false;
            }
        }
        
        mWindowParams.width = width;
        mWindowParams.height = height;
        updateWindowLayout();
        return true;
    }

    public final void switchToFloat() {
        mOldWindowMode = mWindowMode;
        mWindowMode = 2;
 

        String msg = "mCurrentPos = "
                + mCurrentPos + ", mDuration " + mDuration
                + ", isWaitLastCompleted " + mWaitLastCompleted + ", currentState  "
                + mStatus + ", oldState " + mPreviousStatus;
        // showFloatWindow also detaches the player from the old host using the mOldWindowMode just
        // recorded.
        showFloatWindow();
        if (!mWaitLastCompleted) {
            if (mStatus == PlayerState.COMPLETED) {
                // Re-sending COMPLETED lets the now-current float view show the finished state.
                // mPreviousStatus also becomes COMPLETED.
                setStatus(PlayerState.COMPLETED);
            } else {
                restorePlayback();
            }
        }
    }

    /**
     * Asks the current host to interrupt playback. Event 1 stores the playing result in
     * mInterruptedPaused, event 2 stores it in mInterruptedStopped for endInterrupt, and event 3
     * stores nothing. Other values, or no current host, are ignored. PhoneCallListener sends 2 and
     * AudioFocusListener sends 3.
     */
    public final void onInterruptEvent(int event) {
        String msg = "onInterruptEventReceive event = " + event;
        BdCyberBaseView view = getCurrentView();
        if (view != null) {           
            boolean isPlaying;
            switch (event) {
                default:
                    break;

                case 1:
                    isPlaying = view.onInterrupt();
                    mInterruptedPaused = isPlaying;
                    break;

                case 2:
                    isPlaying = view.onInterrupt();
                    mInterruptedStopped = isPlaying;
                    break;

                case 3:
                    view.onInterrupt();
                    break;
            }
            
        }
    }

    public final void setDisplayMode(int displayMode) {
        mDisplayMode = displayMode;
    }

    public final boolean isPlaying() {
        return mVideoView != null ? mVideoView.isPlaying() : false;
    }

    public final void resetPosition() {
        mCurrentPos = 0;
    }

    /**
     * Returns the player's raw position (0 without a player) but stores it only when non-zero, so
     * a fresh player does not erase the saved resume point.
     */
    public final int updateCurrentPosition() {
        int currentPosition = 0;
        if (mVideoView != null) {
            currentPosition = mVideoView.getCurrentPosition();
            if (currentPosition != 0) {
                mCurrentPos = currentPosition;    
            }            
        }
        return currentPosition;
    }

    /**
     * Caches and logs the duration only when it is positive, and returns the raw value (0 without
     * a player).
     */
    public final int updateDuration() {
        int duration = 0;
        if (mVideoView != null) {
            duration = mVideoView.getDuration();
            if (duration > 0) {
                mDuration = duration;
                PlaybackStats2.getInstance().logTotalDuration(mDuration);    
            }
        }       
        return duration;
    }

    /**
     * Clears the replacement flag, creates the player if needed, enters PREPARING and sets mUrl.
     * It seeks to the saved position before start, so playback resumes there. Any exception marks
     * ERROR.
     */
    public final void startPlay() {
        try {
            PlaybackStats2.getInstance().markLoadingStart();
            mWaitLastCompleted = false;
            if (mVideoView == null) {
                Logger.error("startPlay , mVideoView is null!");
                initVideoView();
            }
            setStatus(PlayerState.PREPARING);
            mVideoView.setVideoPath(mUrl);
            String msg = "startPlay mCurrentPos = " + mCurrentPos;
            if (mCurrentPos > 0) {
                mVideoView.seekTo(mCurrentPos);
            }
            mVideoView.showCacheInfo(false);
            mVideoView.start();
        } catch (Exception e) {
            e.printStackTrace();
            setStatus(PlayerState.ERROR);
        }
    }

    
    /**
     * Without a player the call throws and the state becomes ERROR. On success, the elapsed play
     * time is added to the stats.
     */
    public final void pausePlay() {
        try {
            mVideoView.pause();
            setStatus(PlayerState.PAUSED);
            PlaybackStats2.getInstance().accumulatePlayTime();
        } catch (Exception e) {
            e.printStackTrace();
            setStatus(PlayerState.ERROR);
        }
    }

    /**
     * Play time is accumulated before a new play start is marked.
     */
    public final void resumePlay() {
        try {
            mVideoView.resume();
            setStatus(PlayerState.PLAYING);
            PlaybackStats2.getInstance().accumulatePlayTime();
            PlaybackStats2.getInstance().markPlayStart();
        } catch (Exception e) {
            e.printStackTrace();
            setStatus(PlayerState.ERROR);
        }
    } 

    /**
     * Logs play time, detaches and releases everything, then stops the player on a new thread.
     * releaseResources leaves mVideoView set, so PlaybackStopTask still finds it.
     */
    public final void stopAndRelease() {
        PlaybackStats2.getInstance().logTotalPlayTime();
        removeFromFloatView();    
        releaseResources();
        mWaitLastCompleted = false;
        new Thread(new PlaybackStopTask(this)).start();
    }

    /**
     * Clears position, duration and flags, removes the overlay, and drops the download task stored
     * under the saved download URL. Listeners and the player are left as they are.
     */
    public final void reset() {
        removeFloatWindow();
        mCurrentPos = 0;
        mDuration = 0;
        mWaitLastCompleted = false;
        mWaitingFirstFrame = true;
        DownloadTaskStore.getInstance().removeTask(CyberPlayerPrefs.getInstance().getDownloadUrl());
    }

    public final String getUrl() {
        return mUrl;
    }

    public final PlayerState getStatus() {
        return mStatus;
    }

    /**
     * Returns the float host for modes 2 and 3, the native host for 4, and the full-screen host
     * for every other value. The result is null when that host has not been set.
     */
    public final BdCyberBaseView getCurrentView() {
        if (mWindowMode == 2 || mWindowMode == 3) {
            return mFloatView;
        } else if (mWindowMode == 4) {
            return mNativeView;
        } else {
            return mFullScreenView;   
        }
    }

    /**
     * A pending replacement starts the queued URL. Otherwise the video counts as finished when the
     * saved position is within 1 of the duration, or when the mode is unchanged and not full
     * screen (&& binds before ||). For example, mCurrentPos 59999 with duration 60000 gives 60000
     * >= 60000. A completion after a mode-changing switch, short of the end, changes nothing.
     */
    @Override
    public final void onCompletion() {
        String msg = String.format("mOldWindowMode %s , mWindowMode %s , mCurrentPos %d , " +
        		"duration %d , isPlayWait %s ", mOldWindowMode, mWindowMode, mCurrentPos,
        		updateDuration(), mWaitLastCompleted);
        if (mWaitLastCompleted) {
            mWaitLastCompleted = false;
            startPlay();            
        } else if ((mCurrentPos + 1 >= updateDuration())
                || (mOldWindowMode == mWindowMode) && mOldWindowMode != 1) {
            mWaitingFirstFrame = true;
            setStatus(PlayerState.COMPLETED);
            PlaybackStats2.getInstance().logTotalPlayTime();
            // For URLs that AdFilter flags, the browser handler gets message 4098 with the
            // duration in both args. This happens only when a browser activity is active and the
            // duration is known.
            if (AdFilter.isAdVideo(mUrl)) {
                msg = "skipAd mDuration " + mDuration;
                if (BrowserActivity.activeInstance != null ) {
                    if (mDuration > 0) {
                        Handler handler = BrowserActivity.activeInstance.getHandler();
                        handler.sendMessage(handler.obtainMessage(
                                4098, mDuration, mDuration));
                    }                       
                }                
            }
        }

    }

    /**
     * Clearing the flag stops a later onCompletion from starting a queued URL. The method returns
     * true.
     */
    @Override
    public final boolean onError(int what, int extra) {
        String msg = "what = " + what + ", extra = " + extra;
        Logger.error(msg);
        mWaitLastCompleted = false;
        setStatus(PlayerState.ERROR);
        return true;
    }

    /**
     * The first info event of any code after a start is taken as playback beginning. Codes 701 and
     * 702 then set the buffer states directly, bypassing setStatus, so neither mPreviousStatus nor
     * the host view is updated. The method returns false.
     */
    @Override
    public final boolean onInfo(int what, int extra) {
        if (mWaitingFirstFrame) {
            Log.w("bb-i18n", "cyber player time end ");
            setStatus(PlayerState.PLAYING);
            mWaitingFirstFrame = false;
            PlaybackStats2.getInstance().logLoadingTime();
            PlaybackStats2.getInstance().markPlayStart();
        }
 
        switch (what) {
        case 701:
            mStatus = PlayerState.BUFFER_START;
            break;

        case 702:
            mStatus = PlayerState.BUFFER_END;
            break;

        default:
            break;
        }
        return false;
    }

    /**
     * Keeps the previous report so BufferProgressTask can tell whether a new speed has arrived.
     */
    @Override
    public final void onNetworkSpeedUpdate(int speed) {
        mLastNetworkSpeed = mNetworkSpeed;
        mNetworkSpeed = speed;
    }

    /**
     * At 0, both percentages reset and polling stops. At 2, BufferProgressTask starts. At 100, the
     * values reset, polling stops and BUFFER_END is reported through setStatus. Other values only
     * update the percentages the running task reads.
     */
    @Override
    public final void onPlayingBufferCache(int percent) {
        mLastBufferPercent = mBufferPercent;
        mBufferPercent = percent;
        if (percent == 0) {
            mBufferPercent = 0;
            mLastBufferPercent = 0;
            mHandler.removeCallbacks(mBufferRunnable);
        } else if (percent == 2) {
            mHandler.post(mBufferRunnable);
        } else if (percent == 100) {
            String msg = "onPlayingBufferCache , percent " + percent;
            mBufferPercent = 0;
            mLastBufferPercent = 0;
            mHandler.removeCallbacks(mBufferRunnable);
            setStatus(PlayerState.BUFFER_END);
        }
    }

    /**
     * Also caches and logs the duration through updateDuration.
     */
    @Override
    public final void onPrepared() {
        setStatus(PlayerState.PREPARED);
        String msg = "onPrepared duration " + updateDuration();
    }

    @Override
    public final void onSeekComplete() {
        setStatus(PlayerState.BUFFER_END);
    }
    
    /**
     * Copies the live window's position and size into one reused object, so a caller's copy
     * changes on the next call. It needs mWindowParams, which exists only after showFloatWindow.
     */
    public final WindowManager.LayoutParams getWindowParams() {
        if (mWindowParamsCopy == null) {
            mWindowParamsCopy = new WindowManager.LayoutParams();
        }
        mWindowParamsCopy.x = mWindowParams.x;
        mWindowParamsCopy.y = mWindowParams.y;
        mWindowParamsCopy.width = mWindowParams.width;
        mWindowParamsCopy.height = mWindowParams.height;
        return mWindowParamsCopy;
    }

    /**
     * Applies moveWindow's clamping without a delta. Unlike moveWindow, the too-tall case returns
     * without reverting, so a clamped x stays in mWindowParams but is neither pushed nor saved.
     */
    public final void keepWindowInBounds() {
        int maxWindowWidth = ContextProvider.getScreenWidth(mContext
                ) - mWindowParams.width;
        if (mWindowParams.x < 0) {
            mWindowParams.x = 0;
        } else if (mWindowParams.x > maxWindowWidth) {
            mWindowParams.x = maxWindowWidth;
        }

        int statusBarHeight;
        if (BrowserActivity.activeInstance == null) {
            statusBarHeight = 0;
        } else {
            statusBarHeight = ContextProvider.getStatusBarHeight(BrowserActivity.activeInstance);
        }
        int maxWindowHeight = ContextProvider.getScreenHeight(mContext)
                - mWindowParams.height
                - statusBarHeight;
        if (mWindowParams.y < 0) {
            mWindowParams.y = 0;
        } else if (mWindowParams.y > maxWindowHeight) {
            if (maxWindowHeight < statusBarHeight) {
                return;
            }
            mWindowParams.y = maxWindowHeight;
        }
        updateWindowLayout();
        VideoRectPrefs.getInstance().setPosX(mWindowParams.x);
        VideoRectPrefs.getInstance().setPosY(mWindowParams.y);
    }

    /**
     * Acts only when event 2 recorded that the host was playing: the host gets
     * onInterruptEventEnd. The flag is cleared even when no host is current.
     */
    public final void endInterrupt() {
        BdCyberBaseView view = getCurrentView();
        if (mInterruptedStopped) {
            if (view != null) {
                view.onInterruptEventEnd(mInterruptedStopped);
            }
            mInterruptedStopped = false;
        }
    }

    /**
     * Pauses in every state except ERROR, IDLE and PREPARING. That includes PAUSED and COMPLETED,
     * which pausePlay then sets to PAUSED.
     */
    public final void pauseIfPlaying() {
        if (mVideoView != null && mStatus != PlayerState.ERROR
                && mStatus != PlayerState.IDLE && mStatus != PlayerState.PREPARING) {
            pausePlay();
        }
    }

    public final int getWindowMode() {
        return mWindowMode;
    }

    public final int getOldWindowMode() {
        return mOldWindowMode;
    }

    public final int getDisplayMode() {
        return mDisplayMode;
    }
}
