/*
 * A Parcelable creator for GCMData that rebuilds an instance through its Parcel constructor and
 * allocates typed arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.browser.push.GCMData;

public final class GCMDataCreator implements Parcelable.Creator {
	public final Object createFromParcel(Parcel parcel) {
		return new GCMData(parcel, (byte) 0);
	}

	public final Object[] newArray(int i) {
		return new GCMData[i];
	}
}
