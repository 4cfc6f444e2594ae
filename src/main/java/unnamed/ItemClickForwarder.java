/*
 * Click listener bound to one adapter position. It forwards a tap to the adapter's listener as
 * openPicDetail(position) and does nothing when no listener is set.
 */
package unnamed;

import android.view.View;

final class ItemClickForwarder implements View.OnClickListener {
	final StaggeredImageAdapter adapter;
	final int position;

	ItemClickForwarder(StaggeredImageAdapter staggeredimageadapter, int i) {
		adapter = staggeredimageadapter;
		position = i;
	}

	public final void onClick(View view) {
		if (adapter.listener != null)
			adapter.listener.openPicDetail(position);
	}
}
