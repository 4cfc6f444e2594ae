/*
 * Singleton that owns one MediaPlayer and moves its playback between display modes: a floating
 * window added through WindowManager (modes 2 and 3), a full-screen activity (mode 1) and an
 * embedded native view (mode 4). playVideo and setVideoUrl go through restartPlayer into
 * initMediaPlayer. That builds a fresh player, registers the receiver, phone and audio-focus
 * listeners once, and then calls the switch method for the requested mode. prepare, start, pause
 * and release drive the player, and each state change made here goes through setPlayerState, which
 * forwards it to the current mode's view, as handleInterrupt does for interrupts. The floating
 * window's geometry lives in windowParams, is clamped to the screen above the browser's bottom
 * margin, and its position is saved to VideoRectPrefs after each adjustment.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.video.detailnative.BdVideoDetailNativeVideoView;
import com.baidu.browser.videoplayer.original.VideoBaseView;
import com.baidu.browser.videoplayer.original.VideoFullScreenActivity;
import com.baidu.browser.videoplayer.original.VideoFullScreenView;
import com.baidu.browser.videoplayer.original.VideoSurfaceView;
import com.baidu.browser.videoplayer.original.VideoSuspendedWin;
import com.baidu.global.util.ScreenUtil;

public class VideoPlayerManager2 {
    /**
     * Created lazily by getInstance; the constructor is private, so it is the only instance this
     * class makes.
     */
    private static VideoPlayerManager2 instance;
    private Context context;
    /**
     * playVideo compares against this to ignore a repeat of the same URL within 1 s (2 s in mode
     * 3); every call refreshes it.
     */
    private long lastActionTime = System.currentTimeMillis();
    /**
     * Last nonzero size reported for the video; initMediaPlayer zeroes both, which makes
     * computeWindowHeight fall back to 16:9.
     */
    int videoWidth = 0;
    int videoHeight = 0;
    /**
     * States set here: 0 after reset or release, 1 after prepareAsync, 3 by start, 4 by pause, 6
     * by releaseWithoutReset and -1 on any caught failure.
     */
    int playerState = 0;
    private int previousState = 0;
    private boolean shouldAnimate = false;
    /**
     * When false, updateDisplay leaves the surface unattached; setPlayerState(7) clears it, while
     * initMediaPlayer, release, releaseWithoutReset and enableDisplay set it again.
     */
    boolean canSetDisplay = true;
    /**
     * 1 is full screen, 2 and 3 both use the floating window, 4 is the native view; the switch
     * methods record the old value in previousMode.
     */
    int playMode;
    private int pendingMode;
    /**
     * Besides its accessors, only switchToNative reads this: it refuses to switch unless the value
     * is 4.
     */
    private int requestedMode;
    private int previousMode;
    /**
     * Mode remembered by restartPlayer so that stop() can rebuild the player in the same mode.
     */
    private int targetMode;
    String videoUrl;
    private VideoSurfaceView smallWindowSurface;
    private WindowManager.LayoutParams windowParams;
    private long windowAddedTime;
    VideoSurfaceView fullScreenSurface;
    private VideoBaseView fullScreenView;
    VideoBaseView suspendedView;
    private View overlayView;
    private WindowManager.LayoutParams windowParamsCopy;
    private MediaPlayer mediaPlayer;
    private PowerManager.WakeLock wakeLock;
    VideoSurfaceView nativeSurface;
    private BdVideoDetailNativeVideoView nativeVideoView;
    private NetworkChangeReceiver audioReceiver;
    /**
     * True from initMediaPlayer until the first start(); while it is true the switch methods skip
     * the zero-duration restart.
     */
    private boolean isFirstStart;
    public boolean isPlaybackReady;
    public boolean isSwitching = false;
    boolean isDataSourceReady;
    private boolean durationKnown = false;
    private int durationPollCount = 0;
    /**
     * -1 until set; this class only stores and returns it.
     */
    private int pendingInterrupt = -1;
    /**
     * These three guards make listener registration happen once; nothing in this class clears
     * them.
     */
    private boolean receiverRegistered = false;
    private boolean phoneListenerRegistered = false;
    private boolean focusListenerRegistered = false;
    /**
     * Listener objects are created once and attached to every new MediaPlayer that initMediaPlayer
     * builds.
     */
    MediaPlayer.OnPreparedListener preparedListener = new PreparedListener(this);
    private MediaPlayer.OnCompletionListener completionListener = new CompletionListener(this);
    protected int playbackRetry = 0;
    private MediaPlayer.OnInfoListener infoListener = new InfoListener(this);
    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new BufferingListener(this);
    private MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new VideoSizeListener(this);
    private MediaPlayer.OnErrorListener errorListener = new ErrorListener(this);
    private PhoneStateListener phoneStateListener = new PhoneStateListener2(this);
    private long switchTime;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;
    boolean isRestarting = false;
    boolean isReady = true;
    int retryCount = 0;
    /**
     * resetPlayState clears its queued messages 100, 105 and 101 and posts a single new 100.
     */
    Handler handler = new PlayerHandler(this);
    /**
     * Results of the views' onInterrupt for interrupt types 1 and 2; dispatchInterruptEnd reads
     * the second.
     */
    private boolean interruptState1;
    private boolean interruptState2;
    /**
     * Position captured by resetCurrentPosition; it is 0 if the player was not past preparing.
     */
    long seekPosition;

    private VideoPlayerManager2() {
        this.context = BdApplication.getContext();
    }

    /**
     * The isHeld check lets pause and both release paths call this whether or not start ever
     * acquired the lock.
     */
    final void releaseWakeLock() {
        if(this.wakeLock != null && this.wakeLock.isHeld()) {
            this.wakeLock.release();
        }

    }

    /**
     * Queries are only made once the player exists and has left states -1, 0 and 1; otherwise
     * getCurrentPosition and getDuration return 0 and pauseIfPlaying does nothing.
     */
    private boolean isPlayerValid() {
        return this.mediaPlayer != null && this.playerState != -1 && this.playerState != 0 && this.playerState != 1;
    }

    /**
     * The shorter screen side is the default floating width in either orientation, e.g. 1080 for a
     * 1080x1920 or 1920x1080 screen.
     */
    private int getScreenShortSide() {
        int windowWidth = ScreenUtil.getScreenWidth(this.context);
        int windowHeight = ScreenUtil.getScreenHeight(this.context);
        return windowWidth > windowHeight?windowHeight:windowWidth;
    }

    /**
     * A width of 0 means "use the short side"; any other width is capped at the screen width, e.g.
     * 1200 on a 1080-wide screen gives 1080.
     */
    private int getWindowWidth() {
        return this.windowParams.width == 0?this.getScreenShortSide():(this.windowParams.width > ScreenUtil.getScreenWidth(BdApplication.getContext())?ScreenUtil.getScreenWidth(BdApplication.getContext()):this.windowParams.width);
    }

    /**
     * Pushes the current windowParams to the attached floating view; exceptions, such as updating
     * a view that is not attached, are printed and swallowed.
     */
    private void updateWindowLayout() {
        try {
            WindowManager windowManager = (WindowManager)this.context.getApplicationContext().getSystemService("window");
            windowManager.updateViewLayout(this.suspendedView, this.windowParams);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * The unlocked check avoids synchronizing once the instance exists; the second check inside
     * the lock stops two racing threads from each creating one.
     */
    public static VideoPlayerManager2 getInstance() {
        if(instance != null) {
            return instance;
        } else {
            synchronized(VideoPlayerManager2.class) {
                if(instance == null) {
                    instance = new VideoPlayerManager2();
                }

                return instance;
            }
        }
    }

    /**
     * Static entry point that takes the manager explicitly. A zero width or height is ignored, so
     * the last known size stays. Floating modes recompute the window through updateWindowSize(0),
     * while modes 1 and 4 ask their surface to lay out again.
     */
    static void applyVideoSize(VideoPlayerManager2 manager, int width, int height) {
        String log = "video size setVideoSize mVideoWidth = " + width + " mVideoHeight = " + height + " mMode = " + manager.playMode;
        if(width != 0 && height != 0) {
            manager.videoWidth = width;
            manager.videoHeight = height;
        }

        if(manager.playMode != 3 && manager.playMode != 2) {
            if(manager.playMode == 1 && manager.fullScreenSurface != null) {
                manager.fullScreenSurface.requestLayout();
            } else if(manager.playMode == 4 && manager.nativeSurface != null) {
                manager.nativeSurface.requestLayout();
            }
        } else {
            manager.updateWindowSize(0);
        }
    }

    /**
     * Builds a new MediaPlayer with this manager's listeners. When resetPlayer is true it first
     * releases the old one and then switches into playMode; stop() passes false to rebuild without
     * any view change.
     */
    private void initMediaPlayer(boolean resetPlayer, int playMode) {
        String log = "media initMediaPlayer playMode = " + playMode;
        // Zeroed so the window height falls back to 16:9 until the new video reports its size.
        this.videoHeight = 0;
        this.videoWidth = 0;
        // The old player is released only if its state is not already 0, and a live full-screen
        // view is finished so the new mode does not keep it.
        if(resetPlayer && this.playerState != 0) {
            this.release();
            if(this.fullScreenView != null && this.fullScreenView instanceof VideoFullScreenView) {
                ((VideoFullScreenView)this.fullScreenView).finish();
            }
        }

        // Per-video flags start over: the data source must be prepared again, and the next start()
        // counts as the first.
        this.isDataSourceReady = false;
        this.isFirstStart = true;
        this.isPlaybackReady = false;
        this.canSetDisplay = true;
        this.isSwitching = false;
        this.durationKnown = false;
        this.durationPollCount = 0;
        // The previous MediaPlayer reference is overwritten here, so callers release it before
        // this point (release(), stop() or the switch methods).
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setLooping(false);
        this.mediaPlayer.setAudioStreamType(3);
        this.mediaPlayer.setOnPreparedListener(this.preparedListener);
        this.mediaPlayer.setOnBufferingUpdateListener(this.bufferingListener);
        this.mediaPlayer.setOnCompletionListener(this.completionListener);
        this.mediaPlayer.setOnErrorListener(this.errorListener);
        this.mediaPlayer.setOnVideoSizeChangedListener(this.videoSizeListener);
        // The receiver, phone listener and focus request are each registered at most once across
        // all players because their flags are never cleared.
        if(!this.receiverRegistered) {
            this.audioReceiver = new NetworkChangeReceiver(this);
            BdApplication.getContext().registerReceiver(this.audioReceiver, this.audioReceiver.getIntentFilter());
            this.receiverRegistered = true;
        }

        TelephonyManager mgr;
        if(!this.phoneListenerRegistered) {
            mgr = (TelephonyManager)this.context.getSystemService("phone");
            mgr.listen(this.phoneStateListener, 32);
            this.phoneListenerRegistered = true;
        }

        if(!this.focusListenerRegistered) {
            // Below API 8 no focus request is made and the step is simply marked done.
            if(Build.VERSION.SDK_INT >= 8) {
                if(this.audioFocusListener == null) {
                    this.audioFocusListener = new AudioFocusListener2(this);
                }

                AudioFocusHelper mgr1 = AudioFocusHelper.getInstance();
                // The flag takes the request's result, so a refused request is tried again on the
                // next initMediaPlayer.
                this.focusListenerRegistered = mgr1.requestFocus(this.audioFocusListener);
            } else {
                this.focusListenerRegistered = true;
            }
        }

        // The wake lock is created once and made non-reference-counted, so a single release frees
        // it however many times start acquired it.
        if(this.wakeLock == null) {
            PowerManager powerManager = (PowerManager)this.context.getSystemService("power");
            this.wakeLock = powerManager.newWakeLock(10, this.getClass().getName());
            this.wakeLock.setReferenceCounted(false);
        }

        // Only modes 1, 2 and 4 trigger a view switch; any other mode builds the player without
        // touching a view.
        if(resetPlayer) {
            if(playMode == 2) {
                this.switchToBigWin(true,0);
            } else if(playMode == 1) {
                this.switchToFullScreen();
            } else if(playMode == 4) {
                this.switchToNative();
            }
        }

    }

    /**
     * Once this flag is true, prepare() does nothing until initMediaPlayer or a release clears it.
     */
    static boolean markDataSourceReady(VideoPlayerManager2 manager) {
        manager.isDataSourceReady = true;
        return true;
    }

    /**
     * Puts playback in mode 2. With createNew it replaces the floating window with a freshly
     * inflated one; `from` is passed to updateWindowSize (0 snaps, 1 and 2 animate).
     */
    private void switchToBigWin(boolean createNew, int from) {
        String log = "media switchToBigWin mMode = " + this.playMode;
        this.previousMode = this.playMode;
        this.playMode = 2;
        this.switchTime = System.currentTimeMillis();
        if(createNew) {
            // Any existing floating window is removed first so two are never attached at once.
            if(this.suspendedView != null) {
                removeWindow();
            }

            // If playback has started before but the player reports no duration, the player is
            // discarded and rebuilt in mode 2. initMediaPlayer sets isFirstStart again and calls
            // back here, so the second pass skips this branch and creates the window.
            if(!this.isFirstStart && this.mediaPlayer != null && this.getDuration() == 0) {
                this.mediaPlayer.release();
                String url = this.videoUrl;
                this.restartPlayer(this.playMode);
                return;
            }

            if(this.context != null) {
                VideoSuspendedWin surface = (VideoSuspendedWin)View.inflate(this.context.getApplicationContext(), 2130903179, null);
                if(surface != null) {
                    this.smallWindowSurface = (VideoSurfaceView)surface.findViewById(2131231324);
                    this.smallWindowSurface.setMode(1);
                    this.smallWindowSurface.getHolder().setType(3);
                    this.smallWindowSurface.getHolder().addCallback(surface);
                    WindowManager windowManager = (WindowManager)this.context.getApplicationContext().getSystemService("window");
                    // Width and height start at 0 and are filled in below from the saved size and
                    // the video's aspect ratio.
                    this.windowParams = new WindowManager.LayoutParams();
                    this.windowParams.width = 0;
                    this.windowParams.height = 0;
                    this.windowParams.type = 2007;
                    this.windowParams.format = -2;
                    this.windowParams.flags = 552;
                    this.windowParams.gravity = 51;
                    if(this.playMode == 2) {
                        // The saved width is used if set; 0 falls back to the short screen side,
                        // and anything wider than the screen is capped, the same rule as
                        // getWindowWidth.
                        this.windowParams.width = VideoRectPrefs.getInstance().width;
                        if(this.windowParams.width == 0) {
                            this.windowParams.width = this.getScreenShortSide();
                        } else if(this.windowParams.width > ScreenUtil.getScreenWidth(BdApplication.getContext())) {
                            this.windowParams.width = ScreenUtil.getScreenWidth(BdApplication.getContext());
                        }
                    } else if(this.playMode == 3) {
                        this.windowParams.width = this.getScreenShortSide() / 2;
                    }

                    // Height is derived from the chosen width; before the video size is known this
                    // gives the 16:9 default.
                    this.windowParams.height = this.computeWindowHeight(this.windowParams.width);
                    // The last saved position is restored; updateWindowSize below clamps it onto
                    // the screen.
                    this.windowParams.x = VideoRectPrefs.getInstance().posX;
                    this.windowParams.y = VideoRectPrefs.getInstance().posY;
                    windowManager.addView(surface, this.windowParams);
                    this.windowAddedTime = System.currentTimeMillis();
                    // Kept after addView so removeWindow, updateWindowLayout and the interrupt and
                    // status forwarding can reach the window.
                    this.suspendedView = surface;
                    this.smallWindowSurface.setVideoSurfaceViewListener(surface);
                    // One-shot entrance effect: the overlay grows from half size and fades in from
                    // 0.3 alpha over 300 ms, and the flag is cleared so later windows appear
                    // without it.
                    if(this.shouldAnimate) {
                        this.suspendedView.setBackgroundColor(0);
                        this.overlayView = surface.findViewById(2131231375);
                        AnimationSet animationSet = new AnimationSet(false);
                        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5F, 1.0F, 0.5F, 1.0F, 1, 0.5F, 1, 0.5F);
                        scaleAnimation.setInterpolator(new LinearInterpolator());
                        scaleAnimation.setDuration(300L);
                        AlphaAnimation alphaAnimation = new AlphaAnimation(0.3F, 1.0F);
                        alphaAnimation.setInterpolator(new LinearInterpolator());
                        alphaAnimation.setDuration(300L);
                        animationSet.addAnimation(scaleAnimation);
                        animationSet.addAnimation(alphaAnimation);
                        animationSet.setAnimationListener(new AnimationEndListener(this));
                        this.overlayView.startAnimation(animationSet);
                        this.shouldAnimate = false;
                    }
                }
            }
        }
        // Runs for both new and existing windows so width, height and position are clamped and
        // saved; from 1 or 2 hands over to an animation instead.
        updateWindowSize(from);
    }

    /**
     * Remembers the mode for stop() and rebuilds the player, switching into that mode.
     */
    private void restartPlayer(int targetMode) {
        this.targetMode = targetMode;
        this.initMediaPlayer(true, targetMode);
    }

    // Height follows the video's aspect ratio (16:9 if unknown, at most 4:3) plus a 12dp strip.
    private int computeWindowHeight(int windowWidth) {
        // Despite its name, this local is the 12dp strip in pixels; it is taken off the width
        // before the ratio is applied. Example with density 3 and width 1080: strip 36, usable
        // width 1044.
        int videoHeight = (int)(12.0F * ScreenUtil.getDensity(BdApplication.getContext()));
        windowWidth -= videoHeight;
        if(this.videoHeight != 0 && this.videoWidth != 0) {
            // Continuing the example, the 4:3 cap is 1044*3/4 = 783, so the height can be at most
            // 36+783 = 819.
            int captionHeight = windowWidth * 3 / 4;
            int videoHeight1 = videoHeight + captionHeight;
            // A 1920x1080 video gives 1080*1044/1920 = 587, so the height is 623; a 1080x1920
            // portrait video gives 1856, which is capped to 819.
            int actualVideoHeight = this.videoHeight * windowWidth / this.videoWidth;
            int actualHeight = videoHeight + actualVideoHeight;
            return actualHeight > videoHeight1?videoHeight1:actualHeight;
        } else {
            // Unknown size: 1044*9/16 = 587 plus 36 gives 623.
            return windowWidth * 9 / 16 + videoHeight;
        }
    }

    /**
     * Static setter used with the manager passed in; it lets updateDisplay attach a surface again.
     */
    static boolean enableDisplay(VideoPlayerManager2 manager) {
        manager.canSetDisplay = true;
        return true;
    }

    /**
     * Acts only in floating modes 2 and 3. changeMode 1 and 2 post a ProgressAnimator that
     * animates the width from its current value to the target and return at once. Any other value
     * applies the target width directly, clamps x and y, updates the layout and saves the
     * position. A null window or other exception is printed and ignored.
     */
    final void updateWindowSize(int changeMode) {
        try {
            int bottomMargin;
            if(this.playMode == 3 || this.playMode == 2) {
                if(changeMode == 1) {
                    // changeMode 1 animates toward the normal floating width (saved width or short
                    // side).
                    this.suspendedView.hideOthersOnMove();
                    ProgressAnimator animator = new ProgressAnimator(this, this.windowParams.width, this.getWindowWidth());
                    this.suspendedView.post(animator);
                    return;
                }

                if(changeMode == 2) {
                    this.suspendedView.hideOthersOnMove();
                    // changeMode 2 animates toward half the short side, the size mode 3 uses.
                    ProgressAnimator animator = new ProgressAnimator(this, this.windowParams.width, this.getScreenShortSide() / 2);
                    this.suspendedView.post(animator);
                    return;
                }

                if(this.playMode == 3) {
                    this.windowParams.width = this.getScreenShortSide() / 2;
                } else {
                    this.windowParams.width = this.getWindowWidth();
                }

                // x is kept between 0 and screen width minus window width, e.g. on a 1080-wide
                // screen a 540-wide window gets x at most 540.
                if(this.windowParams.x < 0) {
                    this.windowParams.x = 0;
                } else if(this.windowParams.x > ScreenUtil.getScreenWidth(BdApplication.getContext()) - this.windowParams.width) {
                    this.windowParams.x = ScreenUtil.getScreenWidth(BdApplication.getContext()) - this.windowParams.width;
                }

                bottomMargin = 0;
                // The browser's bottom margin is left clear only while a browser activity instance
                // is set; otherwise the full height is usable.
                if(BrowserActivity.activeInstance != null) {
                    bottomMargin = ContextProvider.getBottomMargin(BrowserActivity.activeInstance);
                }

                String log = "changeparam bottomMargin = " + bottomMargin;
                this.windowParams.height = this.computeWindowHeight(this.windowParams.width);
                if(this.windowParams.y < 0) {
                    this.windowParams.y = 0;
                } else if(this.windowParams.y > ScreenUtil.getScreenHeight(BdApplication.getContext()) - this.windowParams.height - bottomMargin) {
                    int maxY = ScreenUtil.getScreenHeight(BdApplication.getContext()) - this.windowParams.height - bottomMargin;
                    // If the window is taller than the space above the margin, y is left alone and
                    // nothing is laid out or saved.
                    if(maxY < 0) {
                        return;
                    }

                    this.windowParams.y = maxY;
                }

                String positionLog = "changeparam bottomMargin = " + bottomMargin + " mWinParams.y = " + this.windowParams.y;
                this.updateWindowLayout();
                // The clamped position is saved, so the next window created by switchToBigWin
                // opens here.
                VideoRectPrefs.getInstance().setPosX(this.windowParams.x);
                VideoRectPrefs.getInstance().setPosY(this.windowParams.y);
                return;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            return;
        }

    }

    /**
     * Same as switchToBigWin(true, 0): sets mode 2 and builds a new floating window at its saved
     * size.
     */
    public final void switchToSmallWin() {
        switchToBigWin(true,0);
    }

    /**
     * Moves playback to mode 1 by starting VideoFullScreenActivity, or rebuilds the player in mode
     * 1 under the same zero-duration rule as switchToBigWin.
     */
    public final void switchToFullScreen() {
        String log = "switchToFullScreen mIsFirstStart = " + this.isFirstStart + " mMode = " + this.playMode;
        // Leaving native mode detaches the embedded video view before the mode changes.
        if(this.playMode == 4 && this.nativeVideoView != null) {
            this.nativeVideoView.removeVideoView();
        }

        this.previousMode = this.playMode;
        this.switchTime = System.currentTimeMillis();
        this.playMode = 1;
        Context targetContext;
        if(!this.isFirstStart && this.mediaPlayer != null && this.getDuration() == 0) {
            this.mediaPlayer.release();
            String url = this.videoUrl;
            this.restartPlayer(this.playMode);
        } else {
            // The floating window's context is preferred when one exists; otherwise the manager's
            // own context launches the activity.
            targetContext = this.context;
            if(this.suspendedView != null) {
                targetContext = this.suspendedView.getContext();
            }

            Intent intent = new Intent(targetContext, VideoFullScreenActivity.class);
            // The activity receives the mode playback came from under "preMode".
            intent.putExtra("preMode", this.previousMode);
            intent.addFlags(268435456);
            targetContext.startActivity(intent);
        }

    }

    /**
     * Moves playback into the native view, but only when mode 4 was requested through
     * setRequestedMode and playback is not already native.
     */
    public final void switchToNative() {
        String log = "switchToFullScreen mIsFirstStart = " + this.isFirstStart + " mMode = " + this.playMode;
        if(this.requestedMode != 4 || this.playMode == 4) {
            return;
        }

        this.previousMode = this.playMode;
        this.switchTime = System.currentTimeMillis();
        // The mode is set before the duration check so that a restart rebuilds the player in mode
        // 4.
        this.playMode = 4;

        if(!this.isFirstStart && this.mediaPlayer != null && this.getDuration() == 0) {
            this.mediaPlayer.release();
            String url = this.videoUrl;
            this.restartPlayer(this.playMode);
        } else {
            if(this.nativeVideoView != null) {
                this.nativeVideoView.switchToNativeVideoView();
            }
        }
    }

    /**
     * Stores the current position for a later seek; it is 0 when the player is not past preparing.
     */
    public final void resetCurrentPosition() {
        this.seekPosition = this.getCurrentPosition();
        (new StringBuilder("resetCurrentPosition  curPosOnSeek = ")).append(this.seekPosition);
    }

    /**
     * Marks a restart and resets the retry count. It drops any queued 100, 105 and 101 messages so
     * exactly one fresh 100 is pending.
     */
    public final void resetPlayState() {
        this.isRestarting = true;
        this.isReady = true;
        this.retryCount = 0;
        this.handler.removeMessages(100);
        this.handler.removeMessages(105);
        this.handler.removeMessages(101);
        this.handler.sendEmptyMessage(100);
    }

    /**
     * Clamps the window onto the screen without changing its size, then applies and saves the
     * position. y is left as it is when maxY falls below the bottom margin, a stricter limit than
     * updateWindowSize's check against 0.
     */
    public final void clampWindowPosition() {
        if(this.windowParams.x < 0) {
            this.windowParams.x = 0;
        } else if(this.windowParams.x > ScreenUtil.getScreenWidth(BdApplication.getContext()) - this.windowParams.width) {
            this.windowParams.x = ScreenUtil.getScreenWidth(BdApplication.getContext()) - this.windowParams.width;
        }

        int bottomMargin = BrowserActivity.activeInstance == null?0:ContextProvider.getBottomMargin(BrowserActivity.activeInstance);
        String log = "changeparam bottomMargin = " + bottomMargin;
        if(this.windowParams.y < 0) {
            this.windowParams.y = 0;
        } else if(this.windowParams.y > ScreenUtil.getScreenHeight(BdApplication.getContext()) - this.windowParams.height - bottomMargin) {
            int maxY = ScreenUtil.getScreenHeight(BdApplication.getContext()) - this.windowParams.height - bottomMargin;
            if(maxY < bottomMargin) {
                return;
            }

            this.windowParams.y = maxY;
        }

        String positionLog = "changeparam bottomMargin = " + bottomMargin + " mWinParams.y = " + this.windowParams.y;
        this.updateWindowLayout();
        VideoRectPrefs.getInstance().setPosX(this.windowParams.x);
        VideoRectPrefs.getInstance().setPosY(this.windowParams.y);
    }

    /**
     * Returns one reused LayoutParams holding only x, y, width and height; each call overwrites
     * the object earlier callers received.
     */
    public final WindowManager.LayoutParams getWindowParamsCopy() {
        if(this.windowParamsCopy == null) {
            this.windowParamsCopy = new WindowManager.LayoutParams();
        }

        this.windowParamsCopy.x = this.windowParams.x;
        this.windowParamsCopy.y = this.windowParams.y;
        this.windowParamsCopy.width = this.windowParams.width;
        this.windowParamsCopy.height = this.windowParams.height;
        return this.windowParamsCopy;
    }

    /**
     * Pauses whenever the player is past preparing, including when it is already paused.
     */
    public final void pauseIfPlaying() {
        if(this.isPlayerValid()) {
            this.pause();
        }

    }

    /**
     * Shifts the floating window by a drag offset, truncating to whole pixels, and clamps the
     * result onto the screen.
     */
    public final void moveWindow(float offsetX, float offsetY) {
        String log = "VideoSurfaceView  = " + offsetY + " mWinParams.y  = " + this.windowParams.y;
        // The old position is kept so the whole move can be undone below.
        int windowX = this.windowParams.x;
        int windowY = this.windowParams.y;
        this.windowParams.x = (int)((float)this.windowParams.x + offsetX);
        this.windowParams.y = (int)((float)this.windowParams.y + offsetY);
        if(this.windowParams.x < 0) {
            this.windowParams.x = 0;
        } else if(this.windowParams.x > ScreenUtil.getScreenWidth(BdApplication.getContext()) - this.windowParams.width) {
            this.windowParams.x = ScreenUtil.getScreenWidth(BdApplication.getContext()) - this.windowParams.width;
        }

        int bottomMargin = BrowserActivity.activeInstance == null?0:ContextProvider.getBottomMargin(BrowserActivity.activeInstance);
        String marginLog = "changeparam bottomMargin = " + bottomMargin;
        if(this.windowParams.y < 0) {
            this.windowParams.y = 0;
        } else if(this.windowParams.y > ScreenUtil.getScreenHeight(BdApplication.getContext()) - this.windowParams.height - bottomMargin) {
            int maxY = ScreenUtil.getScreenHeight(BdApplication.getContext()) - this.windowParams.height - bottomMargin;
            // When there is no room above the bottom margin, both x and y return to their pre-drag
            // values and nothing is applied or saved. Example: screen 1000, height 800, margin 150
            // gives maxY 50 < 150.
            if(maxY < bottomMargin) {
                this.windowParams.x = windowX;
                this.windowParams.y = windowY;
                return;
            }

            this.windowParams.y = maxY;
        }

        // The window layout is applied before saving, so the saved position always matches what is
        // on screen after a successful move.
        this.updateWindowLayout();
        VideoRectPrefs.getInstance().setPosX(this.windowParams.x);
        VideoRectPrefs.getInstance().setPosY(this.windowParams.y);
    }

    public final void setPendingMode(int pendingMode) {
        this.pendingMode = pendingMode;
    }

    /**
     * Moves x first, then resizes; if resizeWindow rejects the new width, x is restored so the
     * window does not shift without resizing.
     */
    public final void setWindowX(int windowX, int windowWidth) {
        int preX = this.windowParams.x;
        this.windowParams.x = windowX;
        if(!this.resizeWindow(windowWidth)) {
            this.windowParams.x = preX;
        }

    }

    /**
     * Binds the native detail view's surface. The SurfaceView must be a VideoSurfaceView or the
     * cast throws. The container gets both the holder callbacks and the surface events, and the
     * surface is given its own mode 3.
     */
    public final void bindNativeSurface(SurfaceView surfaceView, BdVideoDetailNativeVideoView uiContainer) {
        this.nativeVideoView = uiContainer;
        this.nativeSurface = (VideoSurfaceView)surfaceView;
        this.nativeSurface.setMode(3);
        surfaceView.getHolder().setType(3);
        surfaceView.getHolder().addCallback(uiContainer);
        this.nativeSurface.setVideoSurfaceViewListener(this.nativeVideoView);
    }

    /**
     * Same binding for the full-screen view; its surface gets mode 2 and the full-screen view
     * becomes the current mode-1 target.
     */
    public final void bindFullScreenSurface(SurfaceView surfaceView, VideoFullScreenView uiContainer) {
        this.fullScreenView = uiContainer;
        this.fullScreenSurface = (VideoSurfaceView)surfaceView;
        this.fullScreenSurface.setMode(2);
        surfaceView.getHolder().setType(3);
        surfaceView.getHolder().addCallback(uiContainer);
        this.fullScreenSurface.setVideoSurfaceViewListener(this.fullScreenView);
    }

    public final void setNativeVideoView(BdVideoDetailNativeVideoView nativeVideoView) {
        this.nativeVideoView = nativeVideoView;
    }

    /**
     * Only when a native view is bound does this restart playback of the URL in mode 4; otherwise
     * it just stores the URL. getInstance() returns this same object.
     */
    public final void setVideoUrl(String url) {
        this.videoUrl = url;
        if(this.nativeVideoView != null) {
            VideoPlayerManager2 manager = getInstance();
            manager.lastActionTime = System.currentTimeMillis();
            manager.videoUrl = url;
            manager.restartPlayer(4);
        }

    }

    /**
     * Starts the URL in the given mode. A repeat of the current URL inside the throttle window is
     * ignored and still refreshes the timestamp. Example: start at t=0, same URL at t=800 ignored,
     * again at t=1500 also ignored because only 700 ms passed since 800.
     */
    public final void playVideo(String url, int playMode) {
        if(!TextUtils.isEmpty(this.videoUrl) && this.videoUrl.equals(url)) {
            int throttle = playMode == 3?2000:1000;
            if(System.currentTimeMillis() - this.lastActionTime < (long)throttle) {
                this.lastActionTime = System.currentTimeMillis();
                return;
            }
        }

        this.lastActionTime = System.currentTimeMillis();
        this.videoUrl = url;
        this.restartPlayer(playMode);
    }

    public final int getPendingMode() {
        return this.pendingMode;
    }

    public final void setRequestedMode(int requestedMode) {
        this.requestedMode = requestedMode;
    }

    public final int getMode() {
        return this.playMode;
    }

    public final void setPendingInterrupt(int pendingInterrupt) {
        this.pendingInterrupt = pendingInterrupt;
    }

    public final int getRequestedMode() {
        return this.requestedMode;
    }

    /**
     * Forwards an interrupt to the current mode's view; if that view is not bound, nothing
     * happens. Types 1 and 2 keep the view's returned flag, type 3 (sent on audio focus changes)
     * discards it, and any other type is ignored.
     */
    public final void handleInterrupt(int interrupedType) {
        switch (interrupedType) {
            case 1: {
                if (this.playMode == 2 || this.playMode == 3) {
                    if (this.suspendedView != null) {
                        this.interruptState1 = this.suspendedView.onInterrupt();
                        break;
                    }
                    break;
                }
                if (this.playMode == 1) {
                    if (this.fullScreenView != null) {
                        this.interruptState1 = this.fullScreenView.onInterrupt();
                        break;
                    }
                    break;
                }
                if (this.playMode == 4 && this.nativeVideoView != null) {
                    this.interruptState1 = this.nativeVideoView.onInterrupt();
                    break;
                }
                break;
            }
            case 2: {
                if (this.playMode == 2 || this.playMode == 3) {
                    if (this.suspendedView != null) {
                        this.interruptState2 = this.suspendedView.onInterrupt();
                        break;
                    }
                    break;
                }
                if (this.playMode == 1) {
                    if (this.fullScreenView != null) {
                        this.interruptState2 = this.fullScreenView.onInterrupt();
                        break;
                    }
                    break;
                }
                if (this.playMode == 4 && this.nativeVideoView != null) {
                    this.interruptState2 = this.nativeVideoView.onInterrupt();
                    break;
                }
                break;
            }
            case 3: {
                if (this.playMode == 2 || this.playMode == 3) {
                    if (this.suspendedView != null) {
                        this.suspendedView.onInterrupt();
                        break;
                    }
                    break;
                }
                if (this.playMode == 1) {
                    if (this.fullScreenView != null) {
                        this.fullScreenView.onInterrupt();
                        break;
                    }
                    break;
                }
                if (this.playMode == 4 && this.nativeVideoView != null) {
                    this.nativeVideoView.onInterrupt();
                    break;
                }
                break;
            }
        }
    }
    public final int getPendingInterrupt() {
        return this.pendingInterrupt;
    }

    /**
     * The old state is saved first so the view gets both current and previous. State 7 stops
     * updateDisplay from attaching a surface. Any mode other than 1, 2 or 3, including the initial
     * 0, reports to the native view.
     */
    public final void setPlayerState(int playerState) {
        this.previousState = this.playerState;
        this.playerState = playerState;
        int current = this.playerState;
        int previous = this.previousState;
        if(current ==7) {
            this.canSetDisplay = false;
        }

        if(this.playMode == 2 || this.playMode == 3) {
            if(this.suspendedView != null) {
                this.suspendedView.onStatusChange(current, previous);
            }
        } else if(this.playMode == 1) {
            if(this.fullScreenView != null) {
                this.fullScreenView.onStatusChange(current, previous);
            }
        } else if(this.nativeVideoView != null) {
            this.nativeVideoView.onStatusChange(current, previous);
        }

    }

    /**
     * Runs only after a type-2 interrupt whose view returned true. It sends the end event to the
     * current mode's view and then clears the flag, so a second call does nothing.
     */
    public final void dispatchInterruptEnd() {
        if(this.interruptState2) {
            if(this.playMode == 2 || this.playMode == 3) {
                this.suspendedView.onInterruptEventEnd(this.interruptState2);
            } else if(this.playMode == 1) {
                this.fullScreenView.onInterruptEventEnd(this.interruptState2);
            } else if(this.playMode == 4) {
                this.nativeVideoView.onInterruptEventEnd(this.interruptState2);
            }

            this.interruptState2 = false;
        }

    }

    /**
     * Any exception from the player, including one because none exists, sets state -1.
     */
    public final void seekTo(int millisecond) {
        String log = "video seekTo msec = " + millisecond;

        try {
            this.mediaPlayer.seekTo(millisecond);
        } catch (Exception exception) {
            exception.printStackTrace();
            this.setPlayerState(-1);
        }

    }

    public final void resetActionTime() {
        this.lastActionTime = System.currentTimeMillis();
    }

    /**
     * Sets a new floating width and its derived height. Overflow is y + height + bottom margin -
     * screen height; if positive the window moves up by that much. If moving up would take y below
     * 0, nothing changes and false is returned. Example: screen 1920, margin 150, y 1200, height
     * 623 gives overflow 53, so y becomes 1147.
     */
    public final boolean resizeWindow(int windowWidth) {
        int windowHeight = this.computeWindowHeight(windowWidth);
        int bottomMargin = BrowserActivity.activeInstance == null?0:ContextProvider.getBottomMargin(BrowserActivity.activeInstance);
        int overflowHeight = bottomMargin + (this.windowParams.y + windowHeight - ScreenUtil.getScreenHeight(this.context));
        if(overflowHeight > 0) {
            if(this.windowParams.y - overflowHeight < 0) {
                return false;
            }

            this.windowParams.y -= overflowHeight;
        }

        this.windowParams.width = windowWidth;
        this.windowParams.height = windowHeight;
        this.updateWindowLayout();
        return true;
    }

    /**
     * Passes the current URL to VideoUtils.openInExternalPlayer.
     */
    public final void saveCurrentUrl() {
        VideoUtils.openInExternalPlayer(this.videoUrl);
    }

    /**
     * Starts or resumes playback. It clears isFirstStart, so from now on a switch that finds zero
     * duration rebuilds the player. It then sets state 3, holds the wake lock and starts the
     * buffering timer. Any exception sets state -1.
     */
    public final void start() {
        String log = "media start mCurrentState = " + this.playerState;

        try {
            if(!this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.start();
            }

            if(this.isFirstStart) {
                this.isFirstStart = false;
            }

            this.setPlayerState(3);
            if(this.wakeLock != null && !this.wakeLock.isHeld()) {
                this.wakeLock.acquire();
            }

            PlaybackStats.getInstance().startBuffering();
        } catch (Exception exception) {
            exception.printStackTrace();
            this.setPlayerState(-1);
        }

    }

    /**
     * Records the buffering time when one was measured, then releases the player and builds a new
     * one in targetMode without any view switch. It reattaches the display and prepares the same
     * URL again, so afterwards the player is preparing rather than idle. Exceptions are printed.
     */
    public final void stop() {
        try {
            PlaybackStats.getInstance().stopBuffering();
            long bufferDuration = PlaybackStats.getInstance().getBufferDuration();
            if(bufferDuration != -1L) {
                StatisticsManager.getInstance().recordHistoryEvent(String.valueOf(bufferDuration));
            }

            this.mediaPlayer.release();
            String url = this.videoUrl;
            this.initMediaPlayer(false, this.targetMode);
            this.updateDisplay();
            this.prepare();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    public final int getPreviousState() {
        return this.previousState;
    }

    public final int getPlayerState() {
        return this.playerState;
    }

    /**
     * Based on the tracked state 3, not on asking the MediaPlayer.
     */
    public final boolean isPlaying() {
        return this.mediaPlayer != null && this.playerState == 3;
    }

    /**
     * Pausing also lets the screen sleep again and stops the buffering timer; on failure the state
     * becomes -1.
     */
    public final void pause() {
        try {
            this.mediaPlayer.pause();
            this.setPlayerState(4);
            this.releaseWakeLock();
            PlaybackStats.getInstance().stopBuffering();
        } catch (Exception exception) {
            exception.printStackTrace();
            this.setPlayerState(-1);
        }

    }

    /**
     * Removes the floating window in modes 2 and 3, then releases the player. The state becomes 0,
     * or -1 if release throws, for example with no player. The flags are reset and the buffering
     * time is reported.
     */
    public final void release() {
        if(this.playMode == 2 || this.playMode == 3) {
            this.removeWindow();
        }

        try {
            this.mediaPlayer.release();
            this.isDataSourceReady = false;
            this.setPlayerState(0);
        } catch (Exception exception) {
            exception.printStackTrace();
            this.setPlayerState(-1);
        }

        this.isReady = false;
        this.canSetDisplay = true;
        this.isPlaybackReady = false;
        this.releaseWakeLock();
        PlaybackStats.getInstance().stopBuffering();
        long bufferDuration = PlaybackStats.getInstance().getBufferDuration();
        if(bufferDuration != -1L) {
            StatisticsManager.getInstance().recordHistoryEvent(String.valueOf(bufferDuration));
        }

    }

    /**
     * Skipped once the data source is marked ready. Reset must come before setDataSource, which
     * MediaPlayer accepts only in its idle state. On failure the state becomes -1.
     */
    public final void prepare() {
        if(!this.isDataSourceReady) {
            // Each fresh prepare starts the retry count at 0.
            this.playbackRetry = 0;

            try {
                this.mediaPlayer.reset();
                this.setPlayerState(0);
                this.mediaPlayer.setDataSource(this.videoUrl);
                this.mediaPlayer.prepareAsync();
                // State 1 holds from here until the prepared listener reacts; prepareAsync itself
                // returns at once.
                this.setPlayerState(1);
                PlaybackStats.getInstance().startPlayback();
            } catch (Exception exception) {
                exception.printStackTrace();
                this.setPlayerState(-1);
            }
        }

    }

    /**
     * Unlike release(), this checks for a null player, sets state 6, keeps the floating window and
     * reports no buffering statistic.
     */
    public final void releaseWithoutReset() {
        if(this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.isDataSourceReady = false;
            this.setPlayerState(6);
        }

        this.isReady = false;
        this.canSetDisplay = true;
        this.isPlaybackReady = false;
        this.releaseWakeLock();
        PlaybackStats.getInstance().stopBuffering();

    }

    /**
     * Detaches the player from any surface; errors are printed and ignored.
     */
    public final void clearDisplay() {
        try {
            this.mediaPlayer.setDisplay((SurfaceHolder)null);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Picks the surface for the current mode: the floating surface for modes 2 and 3, the native
     * surface for 4, and the full-screen surface for any other mode. If no surface is bound,
     * nothing happens.
     */
    public final void updateDisplay() {
        SurfaceHolder surfaceHolder = null;
        if(this.playMode != 2 && this.playMode != 3) {
            if(this.playMode == 4) {
                if(this.nativeSurface != null) {
                    surfaceHolder = this.nativeSurface.getHolder();
                }
            } else if(this.fullScreenSurface != null) {
                surfaceHolder = this.fullScreenSurface.getHolder();
            }
        } else if(this.smallWindowSurface != null) {
            surfaceHolder = this.smallWindowSurface.getHolder();
        }

        String log = "video setVideoDisplayHolder holder == null ? "
                + (surfaceHolder == null)
                + " canSetDisplay = " + this.canSetDisplay + " mMode = " + this.playMode;
        if(surfaceHolder != null) {
            try {
                surfaceHolder.setType(3);
                // When canSetDisplay is false, the holder type is still set but the player is not
                // attached to it.
                if(this.canSetDisplay) {
                    this.mediaPlayer.setDisplay(surfaceHolder);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

    }

    /**
     * Returns 0 unless the player is past preparing; a failing query sets state -1 and also
     * returns 0.
     */
    public final int getCurrentPosition() {
        int currentPosition = 0;
        if(this.isPlayerValid()) {
            try {
                currentPosition = this.mediaPlayer.getCurrentPosition();
            } catch (Exception exception) {
                exception.printStackTrace();
                this.setPlayerState(-1);
            }
        }

        return currentPosition;
    }

    /**
     * Returns 0 unless the player is past preparing or when the query fails (which also sets state
     * -1). The switch methods treat 0 as a reason to rebuild the player.
     */
    public final int getDuration() {
        int duration = 0;
        if(this.isPlayerValid()) {
            try {
                duration = this.mediaPlayer.getDuration();
                if(!this.durationKnown && duration > 0) {
                    if(this.durationPollCount > 5) {
                        this.durationKnown = true;
                    } else {
                        ++this.durationPollCount;
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                this.setPlayerState(-1);
            }
        }

        return duration;
    }

    public final int getVideoWidth() {
        return this.videoWidth;
    }

    public final int getVideoHeight() {
        return this.videoHeight;
    }

    public final int getPlaybackRetry() {
        return this.playbackRetry;
    }

    /**
     * Acts only while the floating view is attached. It saves the window's width and height to
     * VideoRectPrefs before removing it. Errors are printed, and suspendedView keeps its
     * reference.
     */
    public final void removeWindow() {
        if(this.suspendedView != null && this.suspendedView.getParent() != null) {
            try {
                VideoRectPrefs.getInstance().setSize(this.windowParams.width, this.windowParams.height);
                WindowManager windowManager = (WindowManager)this.context.getApplicationContext().getSystemService("window");
                windowManager.removeView(this.suspendedView);
            } catch (Exception exception) {
                exception.printStackTrace();
            }

        }
    }

    /**
     * Keeps the existing floating window, sets mode 2 and animates its width to the normal
     * floating width through updateWindowSize(1).
     */
    public final void switchToSuspended() {
        this.switchToBigWin(false , 1);
    }


}
