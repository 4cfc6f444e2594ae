/*
 * A tutorial overlay that inflates a layout of cloud, dot, pointer and finger images, plus a
 * clickable text handled by DefaultBrowserClickListener. playSlideAnimation moves the finger image
 * diagonally and prepares an instant reverse animation. The animation listeners reach back through
 * the static accessors for the images, stored margins, animations and running flag. fadeView runs
 * a short fade on a view, with a listener that continues the sequence when it ends.
 */
package com.baidu.browser.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.DefaultBrowserClickListener;
import unnamed.EducationDelayAnimationListener;
import unnamed.EducationShowAnimationListener;
import unnamed.EducationHideAnimationListener;

public class BdSettingDefaultBrowserEducationView extends FrameLayout {
    /**
     * Set only through setAnimationRunning, which returns the value it stores.
     */
    private boolean animationRunning;
    private ImageView cloudImage;
    private ImageView dotImage;
    private ImageView fingerImage;
    private ImageView targetImage;
    private TranslateAnimation resetAnimation;
    private TranslateAnimation moveAnimation;
    private int pointerLeftMargin;
    private int pointerBottomMargin;
    private LayoutParams fingerParams;
    private LayoutParams pointerParams;
    private Context context;

    public BdSettingDefaultBrowserEducationView(final Context context) {
        super(context);
        this.initView(context);
    }

    public BdSettingDefaultBrowserEducationView(final Context context, final AttributeSet set) {
        super(context, set);
        this.initView(context);
    }

    public BdSettingDefaultBrowserEducationView(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
        this.initView(context);
    }

    public static ImageView getPointerImage(BdSettingDefaultBrowserEducationView v) {
        return v.targetImage;
    }

    /**
     * Every constructor runs this, so the child views and their layout params are ready before any
     * animation starts.
     */
    private void initView(final Context context) {
        this.context = context;
        View.inflate(context, 2130903150, this);
        this.cloudImage = (ImageView) this.findViewById(2131231266);
        this.fingerImage = (ImageView) this.findViewById(2131231269);
        this.fingerParams = (LayoutParams) this.fingerImage.getLayoutParams();
        this.dotImage = (ImageView) this.findViewById(2131231267);
        this.targetImage = (ImageView) this.findViewById(2131231268);
        this.pointerParams = (LayoutParams) this.targetImage.getLayoutParams();
        // The pointer's left and bottom margins are captured as inflated, before any animation,
        // and exposed through the static getters.
        this.pointerLeftMargin = this.pointerParams.leftMargin;
        final int topMargin = this.pointerParams.topMargin;
        this.pointerBottomMargin = this.pointerParams.bottomMargin;
        ((TextView) this.findViewById(2131231270)).setOnClickListener((View.OnClickListener) new DefaultBrowserClickListener(this, context));
    }

    public static boolean setAnimationRunning(BdSettingDefaultBrowserEducationView v, boolean b) {
        v.animationRunning = b;
        return b;
    }

    public static ImageView getFingerImage(BdSettingDefaultBrowserEducationView v) {
        return v.fingerImage;
    }

    public static int getPointerLeftMargin(BdSettingDefaultBrowserEducationView v) {
        return v.pointerLeftMargin;
    }

    public static int getPointerBottomMargin(BdSettingDefaultBrowserEducationView v) {
        return v.pointerBottomMargin;
    }

    public static Context getStoredContext(BdSettingDefaultBrowserEducationView v) {
        return v.context;
    }

    public static LayoutParams getFingerParams(BdSettingDefaultBrowserEducationView v) {
        return v.fingerParams;
    }

    public static boolean isAnimationRunning(BdSettingDefaultBrowserEducationView v) {
        return v.animationRunning;
    }

    public static TranslateAnimation getResetAnimation(BdSettingDefaultBrowserEducationView v) {
        return v.resetAnimation;
    }

    public static TranslateAnimation getMoveAnimation(BdSettingDefaultBrowserEducationView v) {
        return v.moveAnimation;
    }

    public final void playSlideAnimation() {
        // Type 2 is Animation.RELATIVE_TO_PARENT, so the finger moves left by 25% of the parent
        // width and down by 45% of its height. In an 800x1200 parent that is 200 pixels left and
        // 540 down over 750 ms.
        this.moveAnimation = new TranslateAnimation(2, 0.0f, 2, -0.25f, 2, 0.0f, 2, 0.45f);
        this.moveAnimation.setDuration(750L);
        this.moveAnimation.setStartOffset(0L);
        // Fill-after keeps the finger at its end position once the move finishes.
        this.moveAnimation.setFillAfter(true);
        this.moveAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        this.moveAnimation.setAnimationListener(new EducationShowAnimationListener(this));
        // The reset runs the same path backwards in zero time, returning the finger to its start;
        // it is built here but not started by this method.
        this.resetAnimation = new TranslateAnimation(2, -0.25f, 2, 0.0f, 2, 0.45f, 2, 0.0f);
        this.resetAnimation.setDuration(0L);
        this.resetAnimation.setStartOffset(0L);
        this.resetAnimation.setFillAfter(true);
        this.resetAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        this.resetAnimation.setAnimationListener(new EducationHideAnimationListener(this));
        // Both animations are rebuilt on each call, so the accessors return the latest pair.
        this.fingerImage.startAnimation(this.moveAnimation);
    }

    public final void fadeView(final View view) {
        final AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(100L);
        alphaAnimation.setFillAfter(true);
        view.startAnimation(alphaAnimation);
        final AlphaAnimation alphaAnimation2 = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation2.setDuration(100L);
        alphaAnimation2.setFillAfter(true);
        alphaAnimation2.setAnimationListener(new EducationDelayAnimationListener(this));
        // A view holds one animation at a time, so this call replaces the fade-out. What plays is
        // the 100 ms fade-in, whose listener fires when it ends.
        view.startAnimation(alphaAnimation2);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    protected void onLayout(final boolean b, final int n, final int n2, final int n3, final int n4) {
        super.onLayout(b, n, n2, n3, n4);
    }
}
