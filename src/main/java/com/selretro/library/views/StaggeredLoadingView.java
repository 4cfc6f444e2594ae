/*
 * A four-state overlay driven by setStatus: loading, reloading with a spinning content view, empty
 * with a reload button, and hidden. onFinishInflate binds the children and gives the reload button
 * a ReloadClickListener built with this view. The static getReloadListener exposes the private
 * listener to code that only holds an instance.
 */
package com.selretro.library.views;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.ReloadClickListener;
import unnamed.ReloadListener;

public class StaggeredLoadingView extends RelativeLayout {
    /**
     * The last value passed to setStatus.
     */
    private int status;

    /**
     * Returns null until setOnReloadListener has been called.
     */
    public static ReloadListener getReloadListener(StaggeredLoadingView obj) {
        return obj.reloadListener;
    }

    private ReloadListener reloadListener;
    private View contentView;
    private View emptyView;
    private View loadingView;
    private TextView messageText;
    private Animation loadingAnimation;
    private Button reloadButton;

    public StaggeredLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        loadingView = findViewById(R.id.loadingWidget);
        contentView = findViewById(R.id.loadingContent);
        // A linear interpolator keeps the spin at constant speed. The animation is started on
        // contentView in status 2 and cleared in statuses 1 and 3.
        loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.refresh_spin);
        loadingAnimation.setInterpolator(new LinearInterpolator());
        emptyView = findViewById(R.id.loadingEmpty);
        reloadButton = (Button) findViewById(R.id.loadingReloadButton);
        reloadButton.setOnClickListener(new ReloadClickListener(this));
        messageText = (TextView) findViewById(R.id.loadingMessage);

    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setOnReloadListener(ReloadListener l) {
        reloadListener = l;
    }

    // 1 and 2 show a message, 3 shows the reload button; any other value hides the view
    public void setStatus(int step) {
        status = step;
        // Each visible case sets all four children explicitly, so the result does not depend on
        // the previous status. The default case hides only this view and leaves the children
        // untouched. For example, calling 3, then 0, then 3 shows the same reload screen again.
        switch (status) {
            case 1:
                ensureVisible();
                loadingView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
                // Clearing the animation stops the spin left running by status 2.
                contentView.clearAnimation();
                emptyView.setVisibility(View.GONE);
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(getResources().getString(R.string.loading_message_loading));
                reloadButton.setVisibility(View.GONE);
                break;
            case 2:
                ensureVisible();
                loadingView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                contentView.startAnimation(loadingAnimation);
                emptyView.setVisibility(View.GONE);
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(getResources().getString(R.string.loading_message_reloading));
                reloadButton.setVisibility(View.GONE);
                break;
            case 3:
                ensureVisible();
                loadingView.setVisibility(View.GONE);
                contentView.setVisibility(View.GONE);
                contentView.clearAnimation();
                emptyView.setVisibility(View.VISIBLE);
                messageText.setVisibility(View.GONE);
                reloadButton.setVisibility(View.VISIBLE);
                break;

            default:
                // Visibility is changed only when it differs, so repeated hides don't re-trigger
                // visibility changes.
                if(getVisibility()!=View.GONE) {
                    setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Shared by the three visible cases so that a view hidden by the default case reappears.
     */
    private void ensureVisible() {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }
}
