/*
 * Hosts the manage-space view from its layout and acts as its SettingsCallback. refresh simply
 * closes the activity, while select first shows a three-second toast when the reported count is
 * positive.
 */
package com.baidu.browser.settings;

import android.os.Bundle;

import com.baidu.browser.bbm.util.BdActivity;

import unnamed.SettingsCallback;
import unnamed.ToastHelper;

public class BdManageSpaceActivity extends BdActivity implements SettingsCallback {
    private BdManageSpaceView spaceView;

    public final void refresh() {
        this.finish();
    }

    public final void select(final int n) {
        if (n > 0) {
            ToastHelper.showToast(2131427361, 3000);
        }
        this.finish();
    }

    protected void onCreate(final Bundle bundle) {
        // Any failure while inflating or wiring the view is logged, and the activity stays open
        // with whatever was already set.
        try {
            super.onCreate(bundle);
            this.setContentView(2130903072);
            this.spaceView = (BdManageSpaceView) this.findViewById(2131230884);
            if (this.spaceView != null) {
                this.spaceView.setEventListener(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
