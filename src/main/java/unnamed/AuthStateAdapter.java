/*
 * Forwards authorization results to the share edit layout it was built with: success resets the
 * layout's sharing state and then submits, while failure only resets it.
 */
package unnamed;

import com.baidu.browser.share.BdShareEditLayout;

public final class AuthStateAdapter implements AuthStateListener {
    final BdShareEditLayout shareLayout;

    public AuthStateAdapter(BdShareEditLayout layout) {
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
