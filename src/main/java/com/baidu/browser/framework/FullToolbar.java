/*
 * A full-screen overlay holding two layers: an exit-full-screen button in the bottom-right corner,
 * and a slide bar (a SliderTrace and a SlideBall) that starts out hidden. Touches on the overlay
 * itself and on the button all go through onTouch. It feeds a GestureDetector (a long press opens
 * the slide bar), records where the finger went down, and forwards page touches to the current
 * tab's WebView with y shifted by this view's top. A tap on the button exits full screen. The
 * button auto-hides through what-0 handler messages: scheduleAutoHide posts them, and
 * autoHideToolButton compares the time since lastTouchTime with 3000/3500 ms. setFrame must be
 * called before any touch or show, because those paths dereference frame.
 */
package com.baidu.browser.framework;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.browser.inter.BrowserActivity;

import unnamed.AboutCache;
import unnamed.BackKeyInterceptor;
import unnamed.BitmapLoader;
import unnamed.BrowserFrame;
import unnamed.GlobalConfig;
import unnamed.HostConfig;
import unnamed.WebEngineState;
import unnamed.StatsReporter;
import unnamed.ToolbarHandler;

/**
 * 全屏工具栏
 *
 */
public class FullToolbar extends FrameLayout implements OnGestureListener, OnTouchListener {

    /**
     * Saved on every touch so that onLongPress can turn the event's x into this toolbar's
     * coordinates.
     */
    private View currentTouchView;
    /**
     * Rounded coordinates of the last down event; moves and taps are measured against them using
     * 40 px thresholds.
     */
    int downX;
    int downY;
    /**
     * 上级容器
     */
    private BrowserFrame frame;
    /**
     * 按钮布局
     */
    private RelativeLayout buttonContainer;
    /**
     * 工具按钮
     */
    private FullToolButton toolButton;
    /**
     * 拉条布局
     */
    private FrameLayout sliderContainer;
    /**
     * 进度条文字布局
     */
    SliderTrace sliderTrace;
    /**
     * 拉动小球
     */
    private SlideBall slideBall;
    private final int wrapContent = LayoutParams.WRAP_CONTENT;
    private final int matchParent = LayoutParams.MATCH_PARENT;
    /**
     * Set by showToolButton and on a page touch-up; autoHideToolButton measures elapsed time from
     * it.
     */
    private long lastTouchTime;
    /**
     * 工具按钮自动隐藏的最短时间
     */
    private int hideDelayMin = 3000;
    /**
     * 工具按钮自动隐藏的最长时间
     */
    private int hideDelayMax = 3500;

    /**
     * While true, ACTION_UP does not treat the touch as a tap on the exit button; resetSlideBar
     * clears it.
     */
    private boolean sliding = false;// 当前是否在拉条状态

    private boolean buttonTouched = false; // 判断工具栏按钮上有没有触摸事件

    /**
     * Set from outside; when true, the swipe hint toast in ACTION_MOVE is skipped entirely.
     */
    private boolean hasShowToast = false;// 判断是否已经显示过toast

    /**
     * Keeps the hint from repeating within one gesture; cleared on every ACTION_UP.
     */
    private boolean toastShown = false;

    /**
     * 构造函数
     *
     * @param context Context 上下文
     * @param attrs AttributeSet 通过布局文件传入的参数
     */
    public FullToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Messages with what 0 are the auto-hide pulses; scheduleAutoHide, autoHideToolButton and
        // clearMessages post and remove only that code.
        handler = new ToolbarHandler(this);

        // Long press is enabled so that onLongPress can open the slide bar; onTouch feeds the
        // detector every event.
        gestureDetector = new GestureDetector(this);
        gestureDetector.setIsLongpressEnabled(true);

        LinearLayout.LayoutParams normalParams =
            new LinearLayout.LayoutParams(matchParent, matchParent);
        normalParams.gravity = Gravity.CENTER;
        normalParams.weight = 1;

        /* 工具按钮容器 */
        buttonContainer = new RelativeLayout(context);
        RelativeLayout.LayoutParams buttonContainerParams =
            new RelativeLayout.LayoutParams(wrapContent, wrapContent);
        buttonContainerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        /* 工具栏按钮 */
        toolButton = new FullToolButton(this, context);
        toolButton.setImageResource(R.drawable.fullscreen);
        toolButton.setNormal(BitmapLoader.getBitmap(context.getResources(), R.drawable.fullscreen));
        toolButton.setPressed(BitmapLoader.getBitmap(context.getResources(), R.drawable.fullscreen1));
        // Starts invisible; showToolButton reveals it only in full screen on a page whose type is
        // not 0.
        toolButton.setVisibility(View.INVISIBLE);
        // The button's touches come to this toolbar's onTouch, where view.equals(toolButton)
        // identifies them.
        toolButton.setOnTouchListener(this);
        buttonContainer.addView(toolButton, buttonContainerParams);

        /* 拉动栏 */
        sliderContainer = new FrameLayout(context);

        LinearLayout.LayoutParams sliderTraceParams =
            new LinearLayout.LayoutParams(matchParent, wrapContent);
        sliderTraceParams.gravity = Gravity.CENTER_VERTICAL;

        LinearLayout layout = new LinearLayout(context);
        sliderTrace = new SliderTrace(context);
        layout.addView(sliderTrace, sliderTraceParams);
        sliderContainer.addView(layout, normalParams);

        /* 拉动球 */
        slideBall = new SlideBall(context);
        sliderContainer.addView(slideBall, normalParams);

        slideBall.setPaddingX((int) getResources().getDimension(R.dimen.slide_padding));

        // Hidden until showSlideBar swaps it in place of buttonContainer; resetSlideBar swaps them
        // back.
        sliderContainer.setVisibility(View.GONE);

        addView(buttonContainer, normalParams);
        addView(sliderContainer, normalParams);

        // Touches on the overlay itself reach onTouch with view set to this toolbar, and they are
        // forwarded to the page.
        this.setOnTouchListener(this);

    }

    /**
     * 显示拖动栏
     *
     * @param x int 当前手指x坐标
     */
    private void showSlideBar(int x) {
        // The translucent dim is applied even when the checks below fail and no slider appears;
        // resetSlideBar clears it to transparent.
        this.setBackgroundColor(0x66000000);
        if (WebEngineState.getInstance().isZeusEngineActive()) {
            // The slider appears only on the Zeus engine, on a page of type 2 whose WebView allows
            // wap scaling.
            if (this.frame.getCurrentTab() != null && this.frame.getCurrentTab().getWebView() != null
                && this.frame.getCurrentTab().getWebView().isWapAllowScale()
                && this.frame.getCurrentTab().getPageType() == 2) {
                sliding = true;
                if (sliderContainer.getVisibility() == View.GONE) {
                    buttonContainer.setVisibility(View.INVISIBLE);
                    sliderContainer.setVisibility(View.VISIBLE);
                }
                slideBall.setPositionBall(x);
                slideBall.postInvalidate();

                // The trace takes the ball's position after setPositionBall, so both layers show
                // the same point.
                this.sliderTrace.setPosition(slideBall.getPositionBall());
            }
        }
    }

    private GestureDetector gestureDetector;

    /**
     * touch事件处理
     *
     * @param view View
     * @param event MotionEvent
     * @return boolean
     */
    public boolean onTouch(View view, MotionEvent event) {
        // The detector sees every event before the switch, including downs that return early, so
        // the long-press timing always starts.
        this.gestureDetector.onTouchEvent(event);
        this.currentTouchView = view;
        switch (event.getAction()) {
            // down事件
            case MotionEvent.ACTION_DOWN:
            {
                downX = Math.round(event.getX());
                downY = Math.round(event.getY());

                // Reported on every down, whether a button or the page was touched.
                frame.onToolbarTouchDown();

                // 触摸的是进入全屏按钮
                if (view instanceof FullToolButton) {
                    ((FullToolButton) view).setFocus(true);
                    this.postInvalidate();
                    buttonTouched = true;
                    // Returning true claims the gesture, so the up and move events for this button
                    // reach onTouch.
                    return true;
                }

                // 触摸的是刷新 or stop按钮
                if (view instanceof FullToolbar$StatusButton) {
                    ((FullToolbar$StatusButton) view).setMfocus(true);
                    this.postInvalidate();
                    buttonTouched = true;
                    return true;
                }

                // 触摸的是网页内容
                this.postInvalidate();
                // The event is changed in place: its y gains this toolbar's top offset before it
                // goes to the WebView. Both engine branches make the same call.
                if (frame.getCurrentTab().getPageType() == 2) {
                    event.setLocation(event.getX(), event.getY() + this.getTop());
                    if (WebEngineState.getInstance().isZeusEngineActive()) {
                           frame.getCurrentTab().getWebView()
                                .dispatchTouchEvent(event);
                    }
                    else {
                        frame.getCurrentTab().getWebView().dispatchTouchEvent(event);
                    }
                    return true;
                }
                else if (frame.getCurrentTab().getPageType() == 1) {
                    // Type 1 pages leave the down unconsumed by this listener; other types not
                    // forwarded still return true.
                    return false;
                }
                return true;
            }
            // up事件
            case MotionEvent.ACTION_UP:
            {
                int x = Math.round(event.getX());
                int y = Math.round(event.getY());

                if (toastShown) {
                    toastShown = false;
                }
                // 点击全屏按钮恢复竖屏
                if (Math.abs(y - downY) < 40 && Math.abs(x - downX) < 40 && !sliding) {
                    // A tap means both axes moved less than 40 px and no slide took place; for
                    // example, down (100,200) and up (130,230) is a tap, but up (150,200) is not.
                    // Only a focused, visible exit button then leaves full screen.
                    if (view.equals(toolButton) && toolButton.isFocusActive()
                        && toolButton.getVisibility() == View.VISIBLE) {
                        frame.exitFullScreen();
                        HostConfig.isEnabled = false;
                        StatsReporter.reportExitFullScreen();
                    }
                }

                // Clears the pressed look on whichever button was touched; other views fall
                // through to page forwarding.
                if (view instanceof FullToolButton) {
                    ((FullToolButton) view).setFocus(false);
                }
                else if (view instanceof FullToolbar$StatusButton) {
                    ((FullToolbar$StatusButton) view).setMfocus(false);
                }
                else if (frame.getCurrentTab().getPageType() == 2) {
                    // Only page-content touches on type 2 pages are forwarded on up, and only
                    // these restart the button's hide countdown.
                    event.setLocation(event.getX(), event.getY() + this.getTop());
                    if (WebEngineState.getInstance().isZeusEngineActive()) {
                        frame.getCurrentTab().getWebView()
                            .dispatchTouchEvent(event);
                    }
                    else {
                        frame.getCurrentTab().getWebView().dispatchTouchEvent(event);
                    }
                    frame.onPageTouchUp();
                    // Restarts the hide countdown and shows the button again, but not on the
                    // about page.
                    if (AboutCache.isNotAboutPage()) {
                        lastTouchTime = System.currentTimeMillis();
                        toolButton.autoHide = false;
                        if (toolButton.getVisibility() != View.VISIBLE && frame.isFullScreenActive()
                            && frame.getCurrentTab().getPageType() != 0) {
                            toolButton.setVisibility(View.VISIBLE);
                        }
                        scheduleAutoHide();
                    }
                }
                // Every up closes the slide bar, reports the touch-up to the frame and clears
                // buttonTouched, so later moves go to the page again.
                resetSlideBar();
                frame.onToolbarTouchUp();
                this.postInvalidate();
                buttonTouched = false;
            }
            break;
            // move事件
            case MotionEvent.ACTION_MOVE:
            {
                int x = Math.round(event.getX());
                int y = Math.round(event.getY());
                boolean postInvalidate = false;
                // 检测当前坐标与down的坐标位置差值，判断是否有效move
                if (Math.abs(y - downY) > 40 || Math.abs(x - downX) > 40) {
                    // The hint appears when all of these hold: the move exceeds 40 px,
                    // hasShowToast is false, the engine is Zeus, the page does not allow wap
                    // scaling, no hint has shown yet in this gesture, |dx| > 60 and |dy| < 15. For
                    // example, dx 70 with dy 10 qualifies, but dy 20 passes the 40 px test and
                    // fails the last one.
                    if (!hasShowToast) {
                        if (WebEngineState.getInstance().isZeusEngineActive()
                            && !frame.getCurrentTab().getWebView().isWapAllowScale()
                            && !toastShown
                            && Math.abs(x - downX) > 60
                            && Math.abs(y - downY) < 15) {
                            BrowserActivity.activeInstance
                                .runQtSafely(getContext().getString(R.string.toast_go_full_screen));
                            toastShown = true;
                        }
                    }

                    // Dragging past 40 px drops the pressed look, so isFocusActive is false on
                    // release and no exit happens.
                    if (view instanceof FullToolButton
                        && ((FullToolButton) view).focused) {
                        ((FullToolButton) view).setFocus(false);
                        postInvalidate = true;
                    }
                    else if (view instanceof FullToolbar$StatusButton
                        && ((FullToolbar$StatusButton) view).mfocus) {
                        ((FullToolbar$StatusButton) view).setMfocus(false);
                        postInvalidate = true;
                    }

                    if (postInvalidate) {
                        this.postInvalidate();
                    }
                }
                boolean needSetCanceled = false;
                // The slide zoom starts on a drag that is more horizontal than vertical and longer
                // than a 24th of the width; on a 1280 px wide toolbar that is 53 px, so dx 60 with
                // dy 20 triggers it.
                if (WebEngineState.getInstance().isZeusEngineActive()
                    && frame.getCurrentTab().getWebView().isWapAllowScale()) {
                    // 触发拉动栏时,也需要传递给webview cancel事件
                    if (Math.abs(x - downX) > (int) (getWidth() / 24)
                            && Math.abs(x - downX) > Math.abs(y - downY)) {
                         if (WebEngineState.getInstance().isZeusEngineActive()
                                 && GlobalConfig.slideZoomEnabled) {
                            // y is relative to the touched view, so y <= 0 means the finger has
                            // reached or passed its top edge; the slider then closes.
                            if (y > 0) {
                                frame.prepareSlideZoom();
                                frame.updatePreviewZoom(x - downX);
                                // Adding view.getLeft() turns the touched view's x into this
                                // toolbar's x.
                                showSlideBar(view.getLeft() + x);
                                needSetCanceled = true;
                            }
                            else {
                                resetSlideBar();
                                frame.onToolbarTouchUp();
                            }
                        }
                    }

                    // Moves that started on a button are never forwarded.
                    if (!buttonTouched && frame.getCurrentTab().getPageType() == 2) {
                        event.setLocation(event.getX(), event.getY() + this.getTop());
                        if (WebEngineState.getInstance().isZeusEngineActive()) {
                            if (needSetCanceled) {
                                // Once the slider takes over, the WebView gets ACTION_CANCEL so
                                // that it drops its own gesture; needSetCanceled is worked out
                                // again on each move.
                                event.setAction(MotionEvent.ACTION_CANCEL);
                            }
                            frame.getCurrentTab().getWebView()
                                .dispatchTouchEvent(event);
                        }
                        else {

                            // On the non-Zeus path, exceptions from dispatch are swallowed without
                            // a trace.
                            try {
                                frame.getCurrentTab().getWebView().dispatchTouchEvent(event);
                            } catch (Exception e) {
                            }
                        }

                    }
                }
                else {
                    // Outside the Zeus wap-scale case, every non-button move is forwarded,
                    // whatever the page type.
                    if (!buttonTouched) {
                        try {
                            event.setLocation(event.getX(), event.getY() + this.getTop());
                            frame.getCurrentTab().getWebView().dispatchTouchEvent(event);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            break;
            default:
                break;
        }

        // Up and move always end here with false; only ACTION_DOWN can return true.
        return false;
    }

    /**
     * 设置工具按钮自动隐藏
     */
    public final void autoHideToolButton() {
        // Elapsed time since lastTouchTime decides the action. Under 3000 ms it looks again 500 ms
        // later. From 3000 up to 3500 ms the button hides with autoHide set. At 3500 ms or more it
        // hides only if visible, and autoHide is left as is.
        long current = System.currentTimeMillis();
        long datePulse = current - lastTouchTime;
        if (datePulse >= hideDelayMin && datePulse < hideDelayMax) {
            toolButton.autoHide = true;
            toolButton.setVisibility(View.INVISIBLE);
        }
        else if (datePulse >= hideDelayMax) {
            if (toolButton.getVisibility() == View.VISIBLE) {
                toolButton.setVisibility(View.INVISIBLE);
            }
        }
        else {
            // Scheduled without removing earlier pulses; scheduleAutoHide removes any queued
            // what-0 message before posting, and clearMessages drops them all.
            handler.sendEmptyMessageDelayed(0, 500);
        }
    }

    /**
     * 清空消息队列
     */
    public final void clearMessages() {
        if (handler != null) {
            handler.removeMessages(0);
        }
    }

    /**
     * 设置工具按钮在500毫秒后自动隐藏
     */
    public final void scheduleAutoHide() {
        try {
            // Without full screen, a page type other than 0, a handler and a visible button, no
            // pulse is queued and the button keeps its state.
            if (frame.isFullScreenActive() && frame.getCurrentTab().getPageType() != 0
                    && handler != null && toolButton.getVisibility() == View.VISIBLE) {
                // With slide zoom on and the address bar controller enabled, the title bar is
                // switched to type 0 and the search box is shown before the pulse is queued.
                if (GlobalConfig.slideZoomEnabled
                        && BrowserFrame.instance.getAddressBarController().isEnabled()
                        && frame.getWindowView() != null
                        && frame.getWindowView().getMainView() != null) {
                    frame.getWindowView().getMainView().setTitlebarType((byte) 0);
                    frame.getSearchBoxView().setVisibility(View.VISIBLE);
                    frame.getWindowView().getMainView().postInvalidate();
                }
                Message msg = new Message();
                msg.what = 0;
                // Removing before sending keeps one pending pulse, and each call restarts the 500
                // ms wait.
                handler.removeMessages(0);
                handler.sendMessageDelayed(msg, 500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示工具按钮
     */
    public final void showToolButton() {
        // Resetting the touch time restarts the 3000 ms countdown that autoHideToolButton checks.
        lastTouchTime = System.currentTimeMillis();
        toolButton.autoHide = false;
        // A pending dismiss request keeps the button hidden. buttonContainer is made visible as
        // well, because showSlideBar may have left it INVISIBLE.
        if (!BackKeyInterceptor.getInstance(getContext()).dismissRequested &&
                toolButton.getVisibility() != View.VISIBLE
                && frame.isFullScreenActive()
                && frame.getCurrentTab().getPageType() != 0) {
            buttonContainer.setVisibility(View.VISIBLE);
            toolButton.setVisibility(View.VISIBLE);
        }
        // Called even when nothing was shown; scheduleAutoHide makes its own visibility checks.
        scheduleAutoHide();
    }

    /**
     * 隐藏工具按钮
     */
    public final void hideToolButton() {
        toolButton.setVisibility(View.INVISIBLE);
    }

    /**
     * A page is shown: in full screen the layer comes up with its exit button (showToolButton's
     * own checks apply); outside full screen the layer stays hidden.
     */
    public final void show() {
        // Does nothing before setFrame or outside full screen.
        if (frame != null && frame.isFullScreenActive()) {
            setVisibility(View.VISIBLE);
            showToolButton();
        }
    }

    /**
     * The layer and its exit button go away (the about page, a touch in clear mode); the next
     * show brings them back.
     */
    public final void hide() {
        // Pending pulses are removed first, so none are left queued after the overlay goes away.
        clearMessages();
        hideToolButton();
        setVisibility(View.GONE);
    }

    /**
     * 当前网页能否返回
     *
     * @return 是否可以返回
     */
    public final boolean canGoBack() {
        // Without a frame the button reports that it cannot go back.
        return frame != null ? frame.canGoBack() : false;
    }

    /**
     * 重置拉条
     */
    public final void resetSlideBar() {
        // Undoes showSlideBar's dim and hides any overlay on the frame.
        this.setBackgroundColor(0x00000000);
        if (frame != null) {
            frame.hideOverlay();
        }
        sliding = false;
        // Swaps the layers only when the slider is showing, so buttonContainer's visibility is
        // otherwise left alone.
        if (sliderContainer != null && sliderContainer.getVisibility() == View.VISIBLE) {
            sliderContainer.setVisibility(View.GONE);
            buttonContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handler
     */
    public Handler handler;

    @Override
    public boolean onDown(MotionEvent e) {
        // Of the gesture callbacks, only onLongPress acts; the others return false and leave the
        // events to onTouch.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onLongPress(MotionEvent e) {
        if (GlobalConfig.slideZoomEnabled) {
            // currentTouchView was set in onTouch for the same gesture, so the x here is in this
            // toolbar's coordinates, as in the ACTION_MOVE path.
            showSlideBar(Math.round(e.getX() + currentTouchView.getLeft()));
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * 设置上级容器
     *
     *
     */
    public void setFrame(BrowserFrame f) {
        // Must be set before touches, show or scheduleAutoHide; most of those paths dereference
        // frame without a null check.
        this.frame = f;
    }

    /**
     * 设置是否已经显示过toast
     *
     *
     */
    public void setHasShowToast(boolean flag) {
        this.hasShowToast = flag;
    }

    /**
     * The exit-full-screen button, drawn from two bitmaps and switched by the focused flag that
     * onTouch sets.
     */
    public static class FullToolButton  extends ImageView {
        private Bitmap normalBitmap;
        private Bitmap pressedBitmap;
        private Paint paint;
        /**
         * Set true when autoHideToolButton hides the button in the 3000 to 3500 ms window; set
         * false by showToolButton and on a page touch-up.
         */
        boolean autoHide = false;
        boolean focused;
        final FullToolbar toolbar;

        /**
         * 标记当前按钮focus状态
         *
         *
         */
        public void setFocus(boolean focus) {
            this.focused = focus;
        }

        /**
         * 当前按钮是否处于focus状态
         *
         *
         */
        public final boolean isFocusActive() {
            return this.focused;
        }

        /**
         * 设置普通状态图
         *
         *
         */
        public void setNormal(Bitmap bitmap) {
            this.normalBitmap = bitmap;
        }

        /**
         * 设置点击状态图
         *
         *
         */
        public void setPressed(Bitmap bitmap) {
            this.pressedBitmap = bitmap;
        }

        /* 按focus状态绘制对应的图 */
        @Override
        protected void onDraw(Canvas canvas) {
            // super.onDraw is not called, so only these bitmaps are drawn, not the image resource
            // set on the button.
            if (focused) {
                canvas.drawBitmap(pressedBitmap,0,0,paint);
            }
            else {
                canvas.drawBitmap(normalBitmap,0,0,paint);
            }
        }

        /**
         * 构造函数
         *
         *
         * @param context Context 上下文
         */
        public FullToolButton(FullToolbar t, Context context) {
            super(context);
            this.paint = new Paint();
            this.toolbar = t;
            // Clickable, so the view accepts the touch stream that its listener receives.
            setClickable(true);
        }

    }
}
