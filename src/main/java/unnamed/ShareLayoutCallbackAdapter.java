package unnamed;

import com.baidu.browser.share.BdShareEditLayout;

/**
 * Same contract as the login adapter: success dismisses progress then reports success.
 */
public final class ShareLayoutCallbackAdapter implements ShareLayoutCallback {
    final BdShareEditLayout shareLayout;

    public ShareLayoutCallbackAdapter(BdShareEditLayout layout) {
        this.shareLayout = layout;
    }

    @Override
    public final void onSuccess() {
        BdShareEditLayout.dismissProgressDialog(this.shareLayout);
        BdShareEditLayout.onShareSuccess(this.shareLayout);
    }

    @Override
    public final void onFailure() {
        BdShareEditLayout.dismissProgressDialog(this.shareLayout);
    }
}
