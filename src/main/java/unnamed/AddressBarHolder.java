/*
 * Lazily created single holder page for one address bar view, which is built on the first request
 * and reused after that.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.baidu.browser.framework.BdAddressBarView;

public final class AddressBarHolder extends BasePage implements NaviNode {
    private static AddressBarHolder instance;
    public BdAddressBarView addressBar;
    private Handler handler;

    private AddressBarHolder(Context context) {
        super(context);
        // The no-argument Handler binds to the looper of whichever thread first calls getInstance.
        this.handler = new AddressBarHandler(this);
    }

    public static AddressBarHolder getInstance() {
        if (instance == null) {
            instance = new AddressBarHolder(AppContextHolder.getInstance().context);
        }
        return instance;
    }

    public final View getAddressBarView(Context context) {
        // Only the first call's context is used; every later call returns that same view, whatever
        // context it passes.
        if (this.addressBar != null) {
            return this.addressBar;
        }
        this.addressBar = new BdAddressBarView(context);
        this.addressBar.onPrepare();
        if (this.addressBar != null) {
            BdAddressBarView bdAddressBarView = this.addressBar;
            BdAddressBarView.init();
        }
        return this.addressBar;
    }
}
