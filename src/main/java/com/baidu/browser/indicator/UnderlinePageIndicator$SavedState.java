package com.baidu.browser.indicator;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import unnamed.SavedStateCreator2;

public class UnderlinePageIndicator$SavedState extends View.BaseSavedState {

    //
    // construct
    //

    private UnderlinePageIndicator$SavedState(Parcel in) {
        super(in);
        // Read order must match writeToParcel: the superclass state first, then currentPage.
        currentPage = in.readInt();
    }

    /**
     * Public route to the private parcel constructor; the byte argument is not used.
     */
    public UnderlinePageIndicator$SavedState(Parcel in, byte ignored) {
        this(in);
    }

    public UnderlinePageIndicator$SavedState(Parcelable superState) {
        super(superState);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(currentPage);
    }

    //
    // declare
    //

    int currentPage;

    /**
     * Parcelable requires this static CREATOR to rebuild the state.
     */
    public static final Parcelable.Creator CREATOR = new SavedStateCreator2();


}
