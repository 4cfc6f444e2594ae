/*
 * Public aliases of generated R.styleable arrays, so views that index them name one class; the
 * indices in the comments hold only while the styleables in attrs.xml keep their attributes.
 */
package unnamed;

import com.baidu.browserhd.inter.R;

/**
 * The attribute sets that the app's custom views read with obtainStyledAttributes; each is the
 * styleable of res/values/attrs.xml, indexed as the views read it.
 */
public final class StyleableAttrs {

    /**
     * Drawables of the core buttons: 0 and 1 are states 0 and 1, 2 is the pressed action image,
     * 3 to 6 are states 2 to 5.
     */
    public static final int[] buttonAttrs = R.styleable.BdAbsButton;

    /**
     * UnderlinePageIndicator: 0 android:background, 1 selected colour, 2 fades, 3 fade delay,
     * 4 fade length.
     */
    public static final int[] underlinePageIndicator = R.styleable.UnderlinePageIndicator;

    /**
     * BdScaleVideoListImageView: 0 scale mode (int), 1 height to width ratio (float).
     */
    public static final int[] scaleVideoListImageView = R.styleable.ScaleVideoListImageView;

    /**
     * No instances; only the static arrays are used.
     */
    private StyleableAttrs() {
    }
}
