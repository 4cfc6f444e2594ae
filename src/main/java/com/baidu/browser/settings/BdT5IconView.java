/*
 * An ImageView whose picture follows its enabled state: setEnabled shows one drawable when enabled
 * and another when disabled.
 */
package com.baidu.browser.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BdT5IconView extends ImageView {
    public BdT5IconView(final Context context) {
        this(context, null);
    }

    public BdT5IconView(final Context context, final AttributeSet set) {
        this(context, set, 0);
    }

    public BdT5IconView(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
    }

    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        // The constructors do not call this, so the image comes from the layout until setEnabled
        // is first called.
        if (enabled) {
            this.setImageResource(2130838095);
        } else {
            this.setImageResource(2130838096);
        }
    }
}
