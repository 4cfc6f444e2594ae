/*
 * A browser toolbar view that builds its image buttons, turns their touches into navigation, home,
 * menu and stop actions, and draws each button according to its type. The back, forward and side
 * buttons sit in a horizontal container inside the frame. The toggle, menu, play and extra buttons
 * are only created and handed out through getters. Every button sends its touches to onTouch,
 * which records the press on ACTION_DOWN and, on release within a 40-pixel slop, calls either the
 * BrowserFrame given to setFrame or the HomeForwardListener given to setClickEventListener. Events
 * from EventCenter turn touch handling off and on and clear the menu selection.
 */
package com.baidu.browser.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.browser.framework.ui.BdMainView;

import unnamed.ArcProgressDrawable;
import unnamed.BitmapLoader;
import unnamed.BrowserFrame;
import unnamed.ConfigManager;
import unnamed.DrawUtils;
import unnamed.EventCenter;
import unnamed.EventListener;
import unnamed.GlobalConfig;
import unnamed.HomeForwardListener;
import unnamed.StatisticsManager;
import unnamed.StatsReporter;
import unnamed.ToolbarHideRunnable;

public class Toolbar extends FrameLayout
        implements GestureDetector.OnGestureListener, View.OnTouchListener,
        Animation.AnimationListener, EventListener {
    /**
     * The radii and stroke are scaled by GlobalConfig.zoomScale and truncated to int; at a scale
     * of 1.5 they come to 31, 28 and 9 pixels.
     */
    private static final int PROGRESS_OUTER_RADIUS = (int) (20.9 * GlobalConfig.zoomScale);
    private static final int PROGRESS_INNER_RADIUS = (int) (18.9 * GlobalConfig.zoomScale);
    private static final int PROGRESS_STROKE_WIDTH = (int) (6.0F * GlobalConfig.zoomScale);
    private TranslateAnimation slideOutAnimation;
    private TranslateAnimation slideInAnimation;
    private HomeForwardListener clickListener;
    /**
     * Set only by scheduleLayout and not cleared in this class; while it is true, onLayout
     * squeezes the side button to zero width.
     */
    private boolean layoutScheduled = false;
    /**
     * The touch-down position is rounded to whole pixels and stored on ACTION_DOWN; the release
     * handler measures its slop against downX and downY.
     */
    int downX;
    int downY;
    int lastX;
    long downTime;
    /**
     * Checked on release; while true, a tap inside the slop does not count as a click.
     */
    private boolean dragging = false;
    /**
     * Guards frame.onFirstDraw so that it can fire at most once.
     */
    private boolean firstDrawHandled;
    public ToolButton backButton;
    private ToolButton toggleButton;
    public ToolButton forwardButton;
    private ToolButton menuButton;
    private ToolButton playButton;
    private ToolButton sideButton;
    private ToolButton extraButton;
    private ArcProgressDrawable progressDrawable;
    private LinearLayout buttonContainer;
    private LinearLayout.LayoutParams buttonParams;
    private LinearLayout.LayoutParams containerParams;
    private BrowserFrame frame;
    private TranslateAnimation containerSlideOutAnimation;
    private TranslateAnimation containerSlideInAnimation;
    private GestureDetector mGestureDetector;
    /**
     * Set to the view that last received ACTION_DOWN.
     */
    View pressedView;

    /**
     * Cleared by event 1600 and set again by 1601; while false, onTouch consumes every event
     * without acting on it.
     */
    private boolean touchAllowed = true;

    private int menuDownloadMode = 0;
    private boolean longPressActive = false;
    private int menuFinishedCount = 0;

    public Toolbar(final Context context) {
        this(context, null);
    }

    public Toolbar(final Context context, final AttributeSet set) {
        super(context, set);
        // FrameLayout normally skips onDraw; turning drawing on lets onDraw deliver the first-draw
        // callback to the frame.
        setWillNotDraw(false);
        // The toolbar is its own gesture listener. Every gesture callback returns false, and
        // onTouch ignores the detector's result, so the detector never changes how a touch is
        // handled.
        this.mGestureDetector = new GestureDetector(this);
        this.mGestureDetector.setIsLongpressEnabled(true);
        // One Options object with ARGB_8888 is shared by every bitmap decode below.
        final BitmapFactory.Options inPreferredConfig = new BitmapFactory.Options();
        inPreferredConfig.inPreferredConfig = Bitmap.Config.ARGB_8888;
        (toggleButton = new ToolButton(this, context)).setNormal(BitmapLoader.decodeResource(context.getResources(), 2130838390, inPreferredConfig));
        // The type byte picks the drawing branch in ToolButton.onDraw: 1 back, 2 forward, 3
        // toggle, 4 side, 5 menu. The play and extra buttons keep the default 0 and fall into the
        // default branch.
        toggleButton.setType((byte)3);
        toggleButton.setToolbar(this);
        toggleButton.setOnTouchListener(this);
        (sideButton = new ToolButton(this, context)).setNormal(BitmapLoader.decodeResource(context.getResources(), 2130838384, inPreferredConfig));
        sideButton.setType((byte)4);
        sideButton.setToolbar(this);
        sideButton.setOnTouchListener(this);
        (backButton = new ToolButton(this, context)).setNormal(BitmapLoader.decodeResource(context.getResources(), 2130838380, inPreferredConfig));
        // The disabled image is drawn whenever isBackEnabled returns false, for example before a
        // frame has been set.
        backButton.setDisable(BitmapLoader.decodeResource(context.getResources(), 2130838379, inPreferredConfig));
        backButton.setToolbar(this);
        backButton.setType((byte)1);
        backButton.setOnTouchListener(this);
        (forwardButton = new ToolButton(this, context)).setNormal(BitmapLoader.decodeResource(context.getResources(), 2130838382, inPreferredConfig));
        forwardButton.setDisable(BitmapLoader.decodeResource(context.getResources(), 2130838381, inPreferredConfig));
        forwardButton.setType((byte)2);
        forwardButton.setToolbar(this);
        forwardButton.setOnTouchListener(this);
        (menuButton = new ToolButton(this, context)).setNormal(BitmapLoader.decodeResource(context.getResources(), 2130838385, inPreferredConfig));
        // The pause image is decoded from the same resource as the normal image.
        menuButton.setPause(BitmapLoader.decodeResource(context.getResources(), 2130838385, inPreferredConfig));
        menuButton.setDownload(BitmapLoader.decodeResource(context.getResources(), 2130837596, inPreferredConfig));
        menuButton.setPressed(BitmapLoader.decodeResource(context.getResources(), 2130838386, inPreferredConfig));
        menuButton.setType((byte)5);
        menuButton.setOnTouchListener(this);
        menuButton.setToolbar(this);
        // The arc drawable gets its progress through setDownloadProgress.
        this.progressDrawable = new ArcProgressDrawable(PROGRESS_OUTER_RADIUS, PROGRESS_INNER_RADIUS, PROGRESS_STROKE_WIDTH);
        (playButton = new ToolButton(this, context)).setNormal(BitmapLoader.decodeResource(context.getResources(), 2130838387, inPreferredConfig));
        playButton.setToolbar(this);
        playButton.setOnTouchListener(this);
        (extraButton = new ToolButton(this, context)).setNormal(BitmapLoader.decodeResource(context.getResources(), 2130837569, inPreferredConfig));
        extraButton.setToolbar(this);
        extraButton.setOnTouchListener(this);
        (this.buttonParams = new LinearLayout.LayoutParams(-1, -1)).width = ConfigManager.buttonWidth + ConfigManager.buttonSpacing;
        this.buttonParams.gravity = 17;
        (this.containerParams = new LinearLayout.LayoutParams(-1, -1)).gravity = 17;
        this.containerParams.weight = 1.0f;
        (this.buttonContainer = new LinearLayout(context)).addView(backButton, this.buttonParams);
        this.buttonContainer.addView(forwardButton, this.buttonParams);
        this.buttonContainer.addView(sideButton, this.buttonParams);
        addView(this.buttonContainer, this.containerParams);
        (this.slideOutAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 1.0f)).setDuration(50L);
        this.slideOutAnimation.setAnimationListener(this);
        (this.slideInAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f, 1, 0.0f)).setAnimationListener(this);
        this.slideInAnimation.setDuration(50L);
        (this.containerSlideOutAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 1.0f)).setDuration(50L);
        this.containerSlideOutAnimation.setAnimationListener(this);
        (this.containerSlideInAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f, 1, 0.0f)).setDuration(50L);
        // onEventRecieved acts on 1301, 1600 and 1601; id 1300 reaches its default branch and
        // returns without doing anything.
        EventCenter.getInstance().register(this, 1301);
        EventCenter.getInstance().register(this, 1300);
        EventCenter.getInstance().register(this, 1600);
        EventCenter.getInstance().register(this, 1601);
    }

    /**
     * Static accessors let code outside an instance reach the private buttons, the container and
     * the frame.
     */
    public static ToolButton getToggleButton(Toolbar toolbar) {
        return toolbar.toggleButton;
    }

    public static LinearLayout getButtonContainer(Toolbar toolbar) {
        return toolbar.buttonContainer;
    }

    public static ToolButton menuButtonOf(Toolbar toolbar) {
        return toolbar.menuButton;
    }

    public static BrowserFrame frameOf(Toolbar toolbar) {
        return toolbar.frame;
    }

    public static ToolButton getSideButton(Toolbar toolbar) {
        return toolbar.sideButton;
    }

    /**
     * Always returns false; ToolButton.onDraw calls it and ignores the result.
     */
    static boolean isMenuHighlighted() {
        return false;
    }

    /**
     * Posts ToolbarHideRunnable at most once, because the flag stays set after the first call. The
     * flag also makes later onLayout passes collapse the side button.
     */
    public final void scheduleLayout() {
        if (this.layoutScheduled) {
            return;
        }
        this.layoutScheduled = true;
        post(new ToolbarHideRunnable(this));
    }

    /**
     * The toggle and play buttons swap places: showing one sets the other GONE (8). The early
     * return skips redundant visibility changes.
     */
    public final void showToggleButton() {
        if (this.toggleButton.getVisibility() == 0) {
            return;
        }
        this.toggleButton.setVisibility(0);
        this.playButton.setVisibility(8);
    }

    /**
     * The reverse swap: the toggle becomes GONE and the play button VISIBLE, unless the toggle is
     * already not visible.
     */
    public final void hideToggleButton() {
        if (this.toggleButton.getVisibility() != 0) {
            return;
        }
        this.toggleButton.setVisibility(8);
        this.playButton.setVisibility(0);
    }

    public final ToolButton getMenuButton() {
        return this.menuButton;
    }

    public final ToolButton getPlayButton() {
        return this.playButton;
    }

    public final ToolButton getExtraButton() {
        return this.extraButton;
    }

    public final HomeForwardListener getClickListener() {
        return this.clickListener;
    }

    /**
     * postInvalidate can be called from any thread. Each redraw makes the buttons ask
     * isBackEnabled or isForwardEnabled again, so this refreshes their enabled look.
     */
    public final void invalidateButtons() {
        if (this.backButton != null) {
            this.backButton.postInvalidate();
        }
        if (this.forwardButton != null) {
            this.forwardButton.postInvalidate();
        }
    }

    /**
     * True when there is no current tab or the current tab is not loading. Unlike the two methods
     * below, this needs a frame to be set.
     */
    public final boolean isTaskIdle() {
        return this.frame.getCurrentTab() == null || !this.frame.getCurrentTab().isInPageLoad();
    }

    /**
     * Returns false when no frame is set, so the back button draws disabled until setFrame is
     * called.
     */
    public final boolean isBackEnabled() {
        if (this.frame != null) {
            return this.frame.canGoBack();
        }
        return false;
    }

    public final boolean isForwardEnabled() {
        if (this.frame != null) {
            return this.frame.canGoForward();
        }
        return false;
    }

    public final BrowserFrame getFrame() {
        return this.frame;
    }

    public final ToolButton getForwardButton() {
        return this.forwardButton;
    }

    public final ToolButton getToggleButtonView() {
        return this.toggleButton;
    }

    public final ToolButton getBackButton() {
        return this.backButton;
    }

    /**
     * After normal layout, a scheduled hide lays the side button out at left = right = width, a
     * zero-width box on the right edge.
     */
    protected void onLayout(final boolean b, final int n, final int n2, final int n3, final int n4) {
        super.onLayout(b, n, n2, n3, n4);
        if (this.layoutScheduled) {
            this.sideButton.layout(this.getWidth(), 0, this.getWidth(), this.getHeight());
        }
    }

    /**
     * If the frame is still null, the flag stays false and a later draw will try again. Once a
     * frame is present the flag is set even when GlobalConfig turns the callback off, so that draw
     * is not retried.
     */
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (!this.firstDrawHandled && this.frame != null) {
            this.firstDrawHandled = true;
            if (!GlobalConfig.firstDrawCallbackDisabled) {
                this.frame.onFirstDraw();
            }
        }
    }

    /**
     * Acts only when the container's slide-out ends while the container is INVISIBLE (4): it
     * slides the container back in and makes it VISIBLE. The end of any other animation is
     * ignored.
     */
    @Override
    public void onAnimationEnd(final Animation animation) {
        if (!animation.equals(this.slideOutAnimation) && animation.equals(this.containerSlideOutAnimation) && this.buttonContainer.getVisibility() == 4) {
            this.buttonContainer.startAnimation(this.slideInAnimation);
            this.buttonContainer.setVisibility(0);
        }
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    /**
     * Returns false, but onTouch ignores the detector's result anyway.
     */
    @Override
    public boolean onDown(final MotionEvent motionEvent) {
        return false;
    }

    /**
     * Event 1301 clears the menu selection and 1600 blocks touches. Event 1601 leaves the switch
     * and turns touches back on. Any other id returns at once.
     */
    @Override
    public void onEventRecieved(int n) {
        switch (n) {
            default: {
                return;
            }
            case 1301: {
                this.setMenuButtonSelect(false);
                return;
            }
            case 1600: {
                this.touchAllowed = false;
                return;
            }
            // This case has an empty body, so control leaves the switch and reaches the assignment
            // below.
            case 1601:
        }
        this.touchAllowed = true;
    }

    @Override
    public boolean onFling(final MotionEvent motionEvent, final MotionEvent motionEvent2, final float n, final float n2) {
        return false;
    }

    @Override
    public void onLongPress(final MotionEvent motionEvent) {
        // While touches are blocked the branch is empty, so a long press does nothing either way.
        if (!this.touchAllowed) {
        }
    }

    @Override
    public boolean onScroll(final MotionEvent motionEvent, final MotionEvent motionEvent2, final float n, final float n2) {
        return false;
    }

    @Override
    public void onShowPress(final MotionEvent motionEvent) {
    }

    @Override
    public boolean onSingleTapUp(final MotionEvent motionEvent) {
        return false;
    }

    /**
     * Listener for every button. Returning true on ACTION_DOWN makes the following events of the
     * gesture come back here. Move and other actions return false. Both UP (1) and CANCEL (3) take
     * the release path, so a cancelled touch inside the slop still counts as a click.
     */
    public boolean onTouch(final View pressedView, final MotionEvent motionEvent) {
        if (!GlobalConfig.toolbarTouchEnabled) {
            return true;
        }
        if (!this.touchAllowed) {
            return true;
        }
        this.mGestureDetector.onTouchEvent(motionEvent);
        switch (motionEvent.getAction()) {
            default: {
                return false;
            }
            case 0: {
                this.pressedView = pressedView;
                // Coordinates are relative to the touched view, so the slop test only compares
                // points on the same button.
                this.downX = Math.round(motionEvent.getX());
                this.downY = Math.round(motionEvent.getY());
                this.lastX = this.downX;
                this.downTime = System.currentTimeMillis();
                if (pressedView instanceof ToolButton) {
                    ((ToolButton) pressedView).setPress(true);
                } else if (pressedView instanceof StartWindowsIcon) {
                    ((StartWindowsIcon) pressedView).setBtnPressed(true);
                }
                // The button is redrawn at once so its pressed highlight shows; the toolbar is
                // redrawn through postInvalidate.
                pressedView.invalidate();
                this.postInvalidate();
                return true;
            }
            case 1:
            case 3: {
                final int round = Math.round(motionEvent.getX());
                final int round2 = Math.round(motionEvent.getY());
                // The flag is only ever cleared here.
                if (this.longPressActive) {
                    this.longPressActive = false;
                }
                // Each axis must move less than 40 pixels. A down at (100,50) and an up at
                // (130,60) moves 30 and 10 and clicks; an up at (145,50) moves 45 and only clears
                // the press.
                if (Math.abs(round2 - this.downY) < 40 && Math.abs(round - this.downX) < 40 && !this.dragging) {
                    if (pressedView.equals(this.sideButton)) {
                        // The side-button statistic is sent only when the tab shows a page (view
                        // mode not 0) or its home page.
                        if (this.frame.getCurrentTab().getViewMode() != 0 || this.frame.getCurrentTab().isHomeShown()) {
                            StatisticsManager.getInstance().sendStatistics("040106", new String[0]);
                        }
                        // A null main view skips the home action, but the statistic above has
                        // already been sent.
                        BdMainView mainView = this.frame.getMainView();
                        int g;
                        if (mainView != null) {
                            g = mainView.getProgressbar().getProgress();
                            // Go home only when progress is above 2500, or when it is exactly 0
                            // and the tab is not already on its home page. A progress of 1200 does
                            // nothing.
                            if (g > 2500 || (g == 0 && !this.frame.getCurrentTab().isHomeShown())) {
                                this.clickListener.goHome();
                            }
                        }
                    }
                    else if (pressedView.equals(this.backButton)) {
                        // The statistic is sent on every tap, even when back is disabled;
                        // navigation happens only when it is enabled.
                        StatisticsManager.getInstance().sendStatistics("040104", new String[0]);
                        if (this.isBackEnabled()) {
                            this.frame.goBack();
                        }
                    }
                    else if (pressedView.equals(this.forwardButton)) {
                        StatisticsManager.getInstance().sendStatistics("040103", new String[0]);
                        if (this.isForwardEnabled()) {
                            // Forward goes through clickListener, which must already be set.
                            this.clickListener.goForward();
                            StatsReporter.recordForward();
                        }
                    }
                    else if (pressedView.equals(this.menuButton)) {
                        // The menu goes through the static BrowserFrame.instance rather than
                        // this.frame.
                        BrowserFrame.instance.handleMenuClick(false, false, false, false);
                    }
                    else if (pressedView.equals(this.playButton)) {
                        // The play button stops the current tab.
                        this.frame.stopCurrentTab();
                    }
                    else if (pressedView.equals(this.toggleButton)) {
                        final BdMainView mainView2 = this.frame.getMainView();
                        int g2;
                        if (mainView2 != null) {
                            g2 = mainView2.getProgressbar().getProgress();
                            // Uses the same progress gate as the side button, then turns the
                            // current tab's quick link over.
                            if (g2 > 2500 || (g2 == 0 && !this.frame.getCurrentTab().isHomeShown())) {
                                this.hideToggleButton();
                                this.frame.getCurrentTab().onQuickLinkToggle();
                            }
                        }
                    }
                }
                // The press state is cleared and the button redrawn whether or not a click fired.
                // The view passed to this call is used, not the pressedView field.
                if (pressedView instanceof ToolButton) {
                    ((ToolButton) pressedView).setPress(false);
                } else if (pressedView instanceof StartWindowsIcon) {
                    ((StartWindowsIcon) pressedView).setBtnPressed(false);
                }
                pressedView.invalidate();
                // Called at the end of every release or cancel, so a frame must be set before any
                // touch is released.
                this.frame.onToolbarTouchEnd();
                return false;
            }
        }
    }

    public final ToolButton getMenuButtonView() {
        return this.menuButton;
    }

    public void setClickEventListener(final HomeForwardListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Only passes the value to the arc drawable; this method makes no redraw.
     */
    public void setDownloadProgress(final float n) {
        this.progressDrawable.setProgress(n);
    }

    public void setFrame(final BrowserFrame frame) {
        this.frame = frame;
    }

    /**
     * ToolButton.setSelect ignores its flag and only invalidates, so passing true or false causes
     * the same redraw.
     */
    public void setMenuButtonSelect(final boolean select) {
        this.menuButton.setSelect(select);
    }

    public void setMenuDownloadMode(final int menuDownloadMode) {
        this.menuDownloadMode = menuDownloadMode;
    }

    public void setMenuFinishedCount(final int n) {
        this.menuFinishedCount = n;
    }

    /**
     * A plain View that draws bitmaps chosen by its type byte and pressed flag, centred
     * horizontally and vertically. For back and forward it asks its toolbar for the enabled state.
     * Because everything in onDraw sits inside the try, a missing bitmap or toolbar prints a stack
     * trace and stops the rest of that frame's drawing.
     */
    public static class ToolButton extends View {
        private Bitmap closeWindowBitmap;
        private Bitmap disableBitmap;
        private Bitmap downloadBitmap;
        private Bitmap normalBitmap;
        private Bitmap pauseBitmap;
        private Bitmap pressedBitmap;
        private Bitmap preloadBitmap;
        private boolean pressed;
        private byte type;
        /**
         * owner is fixed by the constructor; toolbar comes from setToolbar and is the one onDraw
         * reads for the back and forward states.
         */
        final Toolbar owner;
        private Toolbar toolbar;
        private boolean shining;
        private Bitmap checkBitmap;
        private boolean pageInner;
        private int drawState = 0;
        private Paint paint = new Paint();
    
        private RectF bounds;
    
        public ToolButton(Toolbar toolbar, Context context) {
            super(context);

            this.owner = toolbar;
            this.paint.setColorFilter(DrawUtils.scaleColorFilter(0.45f));
            this.bounds = new RectF();
            // The check bitmap is the highlight overlay drawn while a button is pressed.
            this.checkBitmap = BitmapLoader.loadResource(getResources(), 2130838377);
            // Being clickable makes the view take part in the touch sequence that reaches the
            // toolbar's listener.
            setClickable(true);
        }

        public final boolean isPressing() {
            return this.pressed;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            try {
                getResources().getDimension(2131361812);

                float left = 0.0f;
                float top = 0.0f;
                float right = left + getWidth();
                float bottom = top + getHeight();
                this.bounds.set(left, top, right, bottom);
                // Vertical centring uses the normal bitmap's height: a 96-pixel view with a
                // 60-pixel bitmap gives y = 36 >> 1 = 18.
                int y = (getHeight() - this.normalBitmap.getHeight()) >> 1;

                // Back (1) and forward (2) buttons draw without the default background
                if (this.type != 1 && this.type != 2) {
                    // All other types first let View draw its background.
                    super.onDraw(canvas);
                }
                switch (this.type) {
                    case 1: {
                        if (!toolbar.isBackEnabled()) {
                            // The disabled image is centred by the normal image's width, so both
                            // must share a size for it to sit in the middle.
                            canvas.drawBitmap(this.disableBitmap, (getWidth() - this.normalBitmap.getWidth()) >> 1, y, null);
                        } else {
                            canvas.drawBitmap(this.normalBitmap, (getWidth() - this.normalBitmap.getWidth()) >> 1, y, null);
                            if (this.pressed) {
                                canvas.drawBitmap(this.checkBitmap, (getWidth() - this.checkBitmap.getWidth()) >> 1, 0, null);
                            }
                        }
                        // Every draw of the back button also asks the shared frame to update its
                        // bookmark state.
                        BrowserFrame.instance.updateBookmarkState();
                        break;
                    }
                    case 2: {
                        if (!toolbar.isForwardEnabled()) {
                            canvas.drawBitmap(this.disableBitmap, (getWidth() - this.normalBitmap.getWidth()) >> 1, y, null);
                            // A disabled forward button also drops its background resource.
                            setBackgroundResource(0);
                        } else {
                            canvas.drawBitmap(this.normalBitmap, (getWidth() - this.normalBitmap.getWidth()) >> 1, y, null);
                            if (this.pressed) {
                                canvas.drawBitmap(this.checkBitmap, (getWidth() - this.checkBitmap.getWidth()) >> 1, 0, null);
                            }
                        }
                        // Every draw of the forward button asks the frame to update its history
                        // state.
                        BrowserFrame.instance.updateHistoryState();
                        break;
                    }
                    case 4: {
                        if (this.pressed) {
                            // The side (home) button shows its pressed highlight only while the
                            // current tab is not on its home page already.
                            if (!BrowserFrame.instance.getCurrentTab().isHomeShown()) {
                                // The highlight is drawn before the icon, so the icon stays on top
                                // of it.
                                canvas.drawBitmap(this.checkBitmap, (getWidth() - this.checkBitmap.getWidth()) >> 1, 0, null);
                            }
                        }
                        canvas.drawBitmap(this.normalBitmap, (getWidth() - this.normalBitmap.getWidth()) >> 1, y, null);
                        break;
                    }
                    case 5: {
                        // Pressed draws the highlight and then the pressed image; unpressed draws
                        // only the normal image. Both are centred by the normal image's width.
                        if (!this.pressed) {
                            Toolbar.isMenuHighlighted();
                        } else {
                            canvas.drawBitmap(this.checkBitmap, (getWidth() - this.checkBitmap.getWidth()) >> 1, 0, null);
                        }
                        if (!this.pressed) {
                            Toolbar.isMenuHighlighted();
                            canvas.drawBitmap(this.normalBitmap, (getWidth() - this.normalBitmap.getWidth()) >> 1, y, null);
                        } else {
                            canvas.drawBitmap(this.pressedBitmap, (getWidth() - this.normalBitmap.getWidth()) >> 1, y, null);
                        }

                        final BrowserFrame owner = BrowserFrame.instance;
                        if (owner.isUrlPrefixEnabled()) {
                            // The download overlay is drawn at x equal to the configured button
                            // width, at the same y as the icon.
                            canvas.drawBitmap(this.downloadBitmap, ConfigManager.buttonWidth, y, null);
                        }
                        break;
                    }
                    default: {

                        if (this.pressed) {
                            // Unlike the other branches, the default branch stretches the check
                            // bitmap's region from (0,3) to (44,48) across the whole view instead
                            // of centring it at the top.
                            canvas.drawBitmap(this.checkBitmap, new Rect(0, 3, 44, 48), this.bounds, null);
                        }
                        canvas.drawBitmap(this.normalBitmap, (getWidth() - this.normalBitmap.getWidth()) >> 1, y, null);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void setCloseWindow(Bitmap bitmap) {
            this.closeWindowBitmap = bitmap;
        }

        public void setDisable(Bitmap bitmap) {
            this.disableBitmap = bitmap;
        }

        public void setDownload(Bitmap bitmap) {
            this.downloadBitmap = bitmap;
        }

        public void setNormal(Bitmap bitmap) {
            this.normalBitmap = bitmap;
        }

        public void setPageInner(boolean pageInner) {
            this.pageInner = pageInner;
        }

        public void setPause(Bitmap bitmap) {
            this.pauseBitmap = bitmap;
        }

        public void setPreload(Bitmap bitmap) {
            this.preloadBitmap = bitmap;
        }

        /**
         * This sets the pressed flag that onDraw reads and does not redraw by itself; onTouch
         * invalidates after each call. setPressed(Bitmap) below only sets the image.
         */
        public void setPress(boolean pressed) {
            this.pressed = pressed;
        }

        public void setPressed(Bitmap bitmap) {
            this.pressedBitmap = bitmap;
        }

        /**
         * The flag is not stored; the call only causes a redraw.
         */
        public void setSelect(boolean flag) {
            invalidate();
        }

        public void setShining(boolean shining) {
            this.shining = shining;
        }

        public void setToolbar(Toolbar toolbar) {
            this.toolbar = toolbar;
        }

        /**
         * Values 1 to 5 choose the back, forward, toggle, side and menu branches of onDraw; any
         * other value uses the default branch.
         */
        public void setType(byte buttonType) {
            this.type = buttonType;
        }
    }
}
