/*
 * contentView must be assigned before showContent runs, since it is used without a null check.
 */
package unnamed;

import android.view.View;

/**
 * Holds the share screen's content view for ShareManager. A sign-in page shown over the browser
 * hides the content while it loads (AuthWebViewClient); showContent brings it back when the page
 * goes away (AuthWebDialog).
 */
public final class ShareImageLoader {
    public View contentView;

    public final void showContent() {
        this.contentView.setVisibility(View.VISIBLE);
    }
}
