/*
 * Pop-up menu laid out with at most three columns.
 */
package com.baidu.browser.framework.ui;

import android.content.Context;

import com.baidu.browser.core.ui.BdPopMenu;

public class BdFramePopMenu extends BdPopMenu {

    public BdFramePopMenu(Context context) {
        super(context);
        setMaxColumn(3);
    }
}
