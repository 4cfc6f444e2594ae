/*
 * An empty LinearLayout subclass whose two constructors only pass the context and optional XML
 * attributes on to LinearLayout.
 */
package com.baidu.browser.sailor.webkit.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BdGeolocationPermissionsPrompt extends LinearLayout {

    public BdGeolocationPermissionsPrompt(Context context) {
        this(context, null);
    }

    public BdGeolocationPermissionsPrompt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
