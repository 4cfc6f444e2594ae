/*
 * Bridges Facebook login results to the share edit layout: on success it resets the layout's
 * sharing state and then submits, and on failure it only resets.
 */
package unnamed;

import com.baidu.browser.share.BdShareEditLayout;

public final class FacebookLoginAdapter implements FacebookLoginListener {
    final BdShareEditLayout shareLayout;

    public FacebookLoginAdapter(BdShareEditLayout layout) {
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
