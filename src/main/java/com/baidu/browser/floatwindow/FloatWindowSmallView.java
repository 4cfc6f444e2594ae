/*
 * Small floating icon that the user drags around the screen; it sticks to the left or right edge
 * on release and opens the big floating view on a tap. During a drag, moves reposition the window
 * live and snap to an edge when within edgeThreshold of it. A release that moved clickSlop or more
 * snaps to the nearer edge and saves the position to FloatWindowConfig; a smaller movement counts
 * as a tap. The static layoutParams, set by setParams and read by FloatWindowBigView through
 * getWindowParams, holds the logical position: x is 0 or screenWidth at the edges, and y is
 * measured below the status bar. Only the one-argument constructor gets the WindowManager and
 * registers the touch listener.
 */
package com.baidu.browser.floatwindow;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.baidu.global.util.ScreenUtil;

import unnamed.FloatWindowConfig;
import unnamed.FloatWindowManager;

public class FloatWindowSmallView extends ImageView implements View.OnTouchListener {
    /**
     * False from a press until its release, true otherwise.
     */
    public static boolean isIdle = true;
    private static WindowManager.LayoutParams layoutParams;
    /**
     * Movement under 20 dp in both x and y between press and release counts as a tap.
     */
    private final int clickSlop;
    private float downRawX;
    private float downRawY;
    private float downX;
    private float downY;
    private long downTime;
    /**
     * Width of the zone, in px for 20 dp, within which a drag snaps to a screen edge.
     */
    private final int edgeThreshold;
    private int halfScreenWidth;
    private int imageResId;
    private float rawX;
    private float rawY;
    private int screenHeight;
    private int screenWidth;
    private long upTime;
    /**
     * Set when a tap opens the big window, and cleared on the next press.
     */
    private boolean wasClicked;
    private WindowManager windowManager;

    public FloatWindowSmallView(Context context) {
        super(context);
        this.imageResId = 2130837694;
        this.screenWidth = ScreenUtil.getScreenWidth(getContext());
        this.halfScreenWidth = ScreenUtil.getScreenWidth(getContext()) / 2;
        this.screenHeight = ScreenUtil.getScreenHeight(getContext());
        this.edgeThreshold = ScreenUtil.dip2px(getContext(), 20.0f);
        this.clickSlop = ScreenUtil.dip2px(getContext(), 20.0f);
        this.wasClicked = false;
        this.windowManager = (WindowManager) context.getSystemService("window");
        setOnTouchListener(this);
    }

    public FloatWindowSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.imageResId = 2130837694;
        this.screenWidth = ScreenUtil.getScreenWidth(getContext());
        this.halfScreenWidth = ScreenUtil.getScreenWidth(getContext()) / 2;
        this.screenHeight = ScreenUtil.getScreenHeight(getContext());
        this.edgeThreshold = ScreenUtil.dip2px(getContext(), 20.0f);
        this.clickSlop = ScreenUtil.dip2px(getContext(), 20.0f);
        this.wasClicked = false;
    }

    public FloatWindowSmallView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.imageResId = 2130837694;
        this.screenWidth = ScreenUtil.getScreenWidth(getContext());
        this.halfScreenWidth = ScreenUtil.getScreenWidth(getContext()) / 2;
        this.screenHeight = ScreenUtil.getScreenHeight(getContext());
        this.edgeThreshold = ScreenUtil.dip2px(getContext(), 20.0f);
        this.clickSlop = ScreenUtil.dip2px(getContext(), 20.0f);
        this.wasClicked = false;
    }

    public static WindowManager.LayoutParams getWindowParams() {
        return layoutParams;
    }

    /**
     * Writes the logical position into layoutParams and picks the icon for the left edge (x 0),
     * the right edge (x screenWidth) or neither. It then places the window with y at positionY
     * minus half the view height, and x at positionX minus half the width when between edges, else
     * positionX itself. For example, (300, 500) on a 720 px screen with a 60x60 view puts the
     * window at (270, 470).
     */
    private void updateViewPosition(int positionX, int positionY) {
        int viewX = positionY;
        try {
            layoutParams.x = positionX;
            layoutParams.y = positionY;
            // icon depends on whether the view is docked at the left edge, the right edge or neither
            if (positionX == 0) {
                this.imageResId = 2130837693;
            } else if (positionX == this.screenWidth) {
                this.imageResId = 2130837694;
            } else {
                this.imageResId = 2130837692;
            }
            setImageResource(this.imageResId);
            int viewY = viewX - (getHeight() / 2);
            if (positionX != 0 && positionX != this.screenWidth) {
                viewX = positionX - (getWidth() / 2);
            } else {
                viewX = positionX;
            }
            // Built fresh each call: type 2002 is a phone-level overlay window and format 1 is
            // RGBA_8888. Flags 40 combine not-focusable (8) and not-touch-modal (32), gravity 51
            // (top and left) makes x and y offsets from the top-left corner, and -2 means wrap
            // content.
            WindowManager.LayoutParams smallParams = new WindowManager.LayoutParams();
            smallParams.type = 2002;
            smallParams.format = 1;
            smallParams.flags = 40;
            smallParams.gravity = 51;
            smallParams.width = -2;
            smallParams.height = -2;
            smallParams.x = viewX;
            smallParams.y = viewY;
            String viewPos = "FloatWindowSmallViewupdateViewPosition:" + smallParams.x + " , " + smallParams.y;
            this.windowManager.updateViewLayout(this, smallParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final float getTouchX() {
        return this.rawX;
    }

    public final float getTouchY() {
        return this.rawY;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Screen sizes are recomputed after rotation and the view is re-snapped: x past the new
        // half goes to the new right edge, anything else to the left. For example, x 720 from a
        // portrait 720 px width goes to 1280 in a 1280 px landscape, and 1280 goes back to 720.
        this.screenWidth = ScreenUtil.getScreenWidth(getContext());
        this.halfScreenWidth = ScreenUtil.getScreenWidth(getContext()) / 2;
        this.screenHeight = ScreenUtil.getScreenHeight(getContext());
        if (layoutParams.x == 0) {
            updateViewPosition(0, layoutParams.y);
        } else if (layoutParams.x > this.halfScreenWidth) {
            updateViewPosition(this.screenWidth, layoutParams.y);
        } else {
            updateViewPosition(0, layoutParams.y);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case 0:
                isIdle = false;
                if (this.wasClicked) {
                    this.wasClicked = false;
                }
                this.downTime = System.currentTimeMillis();
                this.downX = event.getX();
                this.downY = event.getY();
                this.downRawX = event.getRawX();
                // Raw y values have the status bar height subtracted so they match the y kept in
                // layoutParams.
                this.downRawY = event.getRawY() - ScreenUtil.getStatusBarHeight(getContext());
                this.rawX = event.getRawX();
                this.rawY = event.getRawY() - ScreenUtil.getStatusBarHeight(getContext());
                break;
            case 1:
                isIdle = true;
                // On release the nearer edge is chosen by comparing raw x with half the screen
                // width.
                int positionX = event.getRawX() < ((float) this.halfScreenWidth) ? 0 : this.screenWidth;
                int positionY = (int) event.getRawY() - ScreenUtil.getStatusBarHeight(getContext());
                this.upTime = System.currentTimeMillis();
                // Movement of clickSlop or more along either axis ends a drag; anything smaller is
                // handled as a tap in the else branch.
                if (Math.abs(event.getRawX() - this.downRawX) >= this.clickSlop || Math.abs((event.getRawY() - ScreenUtil.getStatusBarHeight(getContext())) - this.downRawY) >= this.clickSlop) {
                    int savedY;
                    // The between-edges icon makes the saved y 12 scaled px higher than the
                    // applied one. This check reads the icon left by the last move, before
                    // updateViewPosition switches to an edge icon.
                    if (this.imageResId == 2130837692) {
                        savedY = positionY - (int) ScreenUtil.getScalePx(getContext(), 12.0f);
                    } else {
                        savedY = positionY;
                    }
                    updateViewPosition(positionX, positionY);
                    FloatWindowConfig config = FloatWindowConfig.getInstance();
                    // x is saved first, then y. Each value is set on the config object, written
                    // under its key and saved.
                    config.initDefaultPrefs();
                    config.positionX = positionX;
                    config.initDefaultPrefs();
                    config.writeInt("floatwindow_position_x", positionX);
                    config.saveAndRelease();
                    config.positionY = savedY;
                    config.initDefaultPrefs();
                    config.writeInt("floatwindow_position_y", savedY);
                    config.saveAndRelease();
                    config.saveAndRelease();
                    break;
                } else {
                    // A tap shows the big window before hiding the small one.
                    FloatWindowManager.showBigWindow(getContext());
                    FloatWindowManager.hideSmallWindow(getContext());
                    this.wasClicked = true;
                    break;
                }
            case 2:
                this.rawX = event.getRawX();
                this.rawY = event.getRawY() - ScreenUtil.getStatusBarHeight(getContext());
                // A drag within edgeThreshold of an edge snaps to it. At 20 dp and density 2 that
                // is 40 px, so raw x 30 becomes 0, and raw x 690 on a 720 px screen becomes 720.
                if (this.rawX < this.edgeThreshold) {
                    this.rawX = 0.0f;
                } else if (this.screenWidth - this.rawX < this.edgeThreshold) {
                    this.rawX = this.screenWidth;
                }
                updateViewPosition((int) this.rawX, (int) this.rawY);
                break;
        }
        return true;
    }

    public void setParams(WindowManager.LayoutParams params) {
        // x below half the width snaps the params to the left edge (0), otherwise to the right
        // edge (screenWidth), with the matching icon. The params object itself becomes the shared
        // layoutParams, so later updateViewPosition calls change the caller's object.
        if (params.x < this.halfScreenWidth) {
            setImageResource(2130837693);
            this.imageResId = 2130837693;
            params.x = 0;
        } else {
            setImageResource(2130837694);
            this.imageResId = 2130837694;
            params.x = this.screenWidth;
        }
        setImageResource(this.imageResId);
        layoutParams = params;
    }
}
