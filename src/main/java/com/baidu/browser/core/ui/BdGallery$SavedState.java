package com.baidu.browser.core.ui;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import unnamed.SavedStateCreator;

/**
 * Adds the gallery's selected index to the standard view saved state.
 */
public class BdGallery$SavedState extends View.BaseSavedState {
    public static final Parcelable.Creator CREATOR = new SavedStateCreator();
    int selection;

    public BdGallery$SavedState(Parcel in, byte b) {
        this(in);
    }

    private BdGallery$SavedState(Parcel in) {
        super(in);
        // The field must be read in the same order writeToParcel writes it, after the superclass
        // state.
        this.selection = in.readInt();
    }

    BdGallery$SavedState(Parcelable superState) {
        super(superState);
    }

    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(this.selection);
    }
}
