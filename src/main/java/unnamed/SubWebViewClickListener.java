/*
 * Closes the sub web view of the tab it was built for when its view is clicked.
 */
package unnamed;

import android.view.View;

final class SubWebViewClickListener implements View.OnClickListener {
    final TabPage tab;

    SubWebViewClickListener(TabPage browserTab) {
        tab = browserTab;
    }

    @Override
    public final void onClick(View view) {
        tab.subWebView.close();
    }

}
