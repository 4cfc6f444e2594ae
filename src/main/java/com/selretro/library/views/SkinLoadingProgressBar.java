/*
 * A ProgressBar that switches to indeterminate mode whenever its indeterminate drawable is
 * replaced. It sizes the new drawable from two dimension resources and starts it as a frame
 * animation. The onDraw and setIndeterminate overrides only delegate to the superclass.
 */
package com.selretro.library.views;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SkinLoadingProgressBar extends ProgressBar {
    public SkinLoadingProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SkinLoadingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinLoadingProgressBar(Context context) {
        super(context);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setIndeterminate(boolean indeterminate) {
        super.setIndeterminate(indeterminate);
    }

    @Override
    public void setIndeterminateDrawable(Drawable newDrawable) {
        super.setIndeterminateDrawable(newDrawable);
        setIndeterminate(true);

        Drawable indeterminateDrawable = getIndeterminateDrawable();
        // The bounds are anchored at the top-left with a fixed pixel size taken from resources,
        // independent of the view's own measured size.
        indeterminateDrawable.setBounds(0, 0,
                getResources().getDimensionPixelSize(R.dimen.loading_progressbar_width),
                getResources().getDimensionPixelSize(R.dimen.loading_progressbar_heigth));

        // Precondition: the indeterminate drawable must be an AnimationDrawable, or this cast
        // throws ClassCastException.
        AnimationDrawable itemBkg = (AnimationDrawable) indeterminateDrawable;
        // Starting only when not already running avoids restarting the frames from the first one
        // on repeated calls.
        if (!itemBkg.isRunning())
            itemBkg.start();
    }
}
