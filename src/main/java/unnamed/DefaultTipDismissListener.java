/*
 * Click handler that hides the tip with no request: it sets GONE on the view returned by
 * getTipView and on the shared DefaultBrowserTipView instance, then asks that instance's parent to
 * lay out again.
 */
package unnamed;

import android.view.View;

import com.baidu.browser.settings.DefaultBrowserTipView;

public final class DefaultTipDismissListener implements View.OnClickListener {
    final DefaultBrowserTipView tipView;

    public DefaultTipDismissListener(DefaultBrowserTipView defaultBrowserTipView) {
        this.tipView = defaultBrowserTipView;
    }

    @Override
    public final void onClick(View view) {
        DefaultBrowserTipView.getTipView(tipView).setVisibility(View.GONE);
        DefaultBrowserTipView.getInstance().setVisibility(View.GONE);
        DefaultBrowserTipView.getInstance().getParent().requestLayout();
    }
}
