/*
 * Parcelable.Creator that rebuilds BdGallery.SavedState from a Parcel and allocates SavedState
 * arrays of the requested length.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.browser.core.ui.BdGallery;

public final class SavedStateCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new BdGallery.SavedState(parcel, (byte)0);
    }

    @Override
    public final Object[] newArray(int i) {
        return new BdGallery.SavedState[i];
    }
}
