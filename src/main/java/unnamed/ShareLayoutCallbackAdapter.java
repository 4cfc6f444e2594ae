/*
 * Passes Twitter share results to the share edit layout: success resets the layout's sharing state
 * and then submits, failure just resets it.
 */
package unnamed;

import com.baidu.browser.share.BdShareEditLayout;

public final class ShareLayoutCallbackAdapter implements TwitterShareListener {
    final BdShareEditLayout shareLayout;

    public ShareLayoutCallbackAdapter(BdShareEditLayout layout) {
        this.shareLayout = layout;
    }

    @Override
    public final void onSuccess() {
        BdShareEditLayout.resetSharing(this.shareLayout);
        BdShareEditLayout.submit(this.shareLayout);
    }

    @Override
    public final void onFailure() {
        BdShareEditLayout.resetSharing(this.shareLayout);
    }
}
