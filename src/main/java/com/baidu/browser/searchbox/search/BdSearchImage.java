/*
 * A state button for a search engine. It wraps a normal and a focus bitmap into BitmapDrawables
 * for states 0 and 1 and keeps the engine data it stands for; setFocus and isFocusOn map a boolean
 * onto those two states of BdAbsButton.
 */
package com.baidu.browser.searchbox.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.baidu.browser.core.ui.BdAbsButton;

import unnamed.SearchImageData;

/**
 * The picture of a search engine in the search box. State 0 draws the normal picture and state 1,
 * while the engine list is open (focus on), the focus picture. The engine it shows is its bound
 * item.
 */
public class BdSearchImage extends BdAbsButton {
    private Bitmap normalImage;
    private Bitmap focusImage;
    private SearchImageData bindItem;

    public BdSearchImage(Context context, Bitmap normalImage, Bitmap focusImage) {
        super(context);
        setImages(normalImage, focusImage);
    }

    /**
     * Shows the pictures of the engine's own image and binds the engine.
     */
    public BdSearchImage(Context context, SearchImageData item) {
        // item and item.image must be non-null; bindItem is set only after the images.
        this(context, item.image.getNormalImage(), item.image.getFocusImage());
        this.bindItem = item;
    }

    /**
     * A null bitmap makes no setStateDrawable call for its state, yet the field is still
     * overwritten with null, so a getter can return null while an earlier drawable remains set.
     */
    private void setImages(Bitmap normal, Bitmap focus) {
        this.normalImage = normal;
        this.focusImage = focus;
        if (normal != null) {
            setStateDrawable(0, new BitmapDrawable(getResources(), normal));
        }
        if (focus != null) {
            setStateDrawable(1, new BitmapDrawable(getResources(), focus));
        }
    }

    public void bindData(Bitmap normal, Bitmap focus, SearchImageData item) {
        setImages(normal, focus);
        this.bindItem = item;
    }

    public final Bitmap getNormalImage() {
        return normalImage;
    }

    public final Bitmap getFocusImage() {
        return focusImage;
    }

    public final SearchImageData getBindItem() {
        return bindItem;
    }

    public final void setBindItem(SearchImageData item) {
        this.bindItem = item;
    }

    public final void setFocus(boolean focus) {
        setState(focus ? 1 : 0);
    }

    public final boolean isFocusOn() {
        // True only in state 1; any other state counts as off.
        return getState() == 1;
    }
}
