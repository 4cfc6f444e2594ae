/*
 * Declares only the one-argument constructor, so it can be built in code but not inflated from XML
 * attributes.
 */
package com.baidu.browser.feature;

import android.content.Context;

import com.baidu.browser.core.ui.BdFrameLayout;

/**
 * Bar along the top of a feature page; subclasses such as BdFeatureTab measure and lay out its
 * children.
 */
public class BdFeatureTitleBar extends BdFrameLayout {

    public BdFeatureTitleBar(Context context) {
        super(context);
    }
}
