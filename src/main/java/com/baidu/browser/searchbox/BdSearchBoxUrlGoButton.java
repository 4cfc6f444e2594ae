/*
 * A button that shows one of six state/action drawable pairs and records which one it shows as a
 * numeric type code. setType maps codes 0–5 to a pair, routing 0 to setGoType and 5 to
 * setSearchType, and each pair is applied through the BdOperatorButton setters at index 0.
 */
package com.baidu.browser.searchbox;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.browser.framework.ui.BdOperatorButton;

import unnamed.BrowserFrame;

public class BdSearchBoxUrlGoButton extends BdOperatorButton {

    /**
     * Code of the pair last applied. It starts at 0, the same code setGoType writes.
     */
    private int buttonType = 0;

    public BdSearchBoxUrlGoButton(Context hostContext) {
        this(hostContext, null);
    }
    
    public BdSearchBoxUrlGoButton(final Context hostContext, final AttributeSet attrs) {
        this(hostContext, attrs, 0);
    }

    public BdSearchBoxUrlGoButton(final Context hostContext, final AttributeSet attrs, final int defStyle) {
        super(hostContext, attrs, defStyle);
    }

    public void setGoType() {
        buttonType = 0;
        setStateResource(0, 2130837706);
        setActionResource(0, 2130837705);
    }

    public void setType(int type) {

        // A code outside 0–5 matches no case, so buttonType and both drawables keep their previous
        // values.
        switch (type) {
            case 0:
                // Both branches make this the go type. The check still reads the static
                // BrowserFrame.instance, so that instance must exist before setType(0) is called.
                if (BrowserFrame.instance.getAddressBarController() == null) {
                    setGoType();
                } else {
                    setGoType();
                }
                break;
            case 1:
                buttonType = 1;
                setStateResource(0, 2130838329);
                setActionResource(0, 2130838330);
                break;
            case 2:
                buttonType = 2;
                setStateResource(0, 2130838222);
                setActionResource(0, 2130838223);
                break;
            case 3:
                buttonType = 3;
                setStateResource(0, 2130838446);
                setActionResource(0, 2130838447);
                break;
            case 4:
                buttonType = 4;
                setStateResource(0, 2130838286);
                setActionResource(0, 2130838288);
                break;
            case 5:
                setSearchType();
                break;
        }
    }

    public void setSearchType() {
        buttonType = 5;
        setStateResource(0, 2130838367);
        setActionResource(0, 2130838368);
    }

}
