/*
 * createFromParcel reads one SavedState from the parcel's current position; newArray makes an
 * empty typed array for reading several.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.browser.indicator.UnderlinePageIndicator;

/**
 * Parcelable creator that rebuilds indicator saved state from a parcel.
 */
public final class SavedStateCreator2 implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		// The byte argument only selects this constructor overload.
		return new UnderlinePageIndicator.SavedState(parcel, ((byte) 0));
	}

	@Override
	public final Object[] newArray(int size) {
		// Slots start null; the caller fills them.
		return new UnderlinePageIndicator.SavedState[size];
	}
}
