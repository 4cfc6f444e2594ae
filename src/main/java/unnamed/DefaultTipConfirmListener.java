/*
 * Click handler that passes BrowserActivity.activeInstance to
 * DefaultBrowserHelper.requestDefaultBrowser, then sets GONE on the view returned by getTipView
 * for the held tip and on the shared tip instance, and asks that instance's parent to lay out
 * again.
 */
package unnamed;

import android.view.View;

import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.settings.DefaultBrowserTipView;

public final class DefaultTipConfirmListener implements View.OnClickListener {
    final DefaultBrowserTipView tipView;

    public DefaultTipConfirmListener(DefaultBrowserTipView defaultBrowserTipView) {
        this.tipView = defaultBrowserTipView;
    }

    @Override
    public final void onClick(View view) {
        DefaultBrowserHelper.requestDefaultBrowser(BrowserActivity.activeInstance);
        DefaultBrowserTipView.getTipView(tipView).setVisibility(View.GONE);
        DefaultBrowserTipView.getInstance().setVisibility(View.GONE);
        DefaultBrowserTipView.getInstance().getParent().requestLayout();
    }
}
