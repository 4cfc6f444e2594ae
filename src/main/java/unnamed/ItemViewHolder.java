/*
 * Caches an offline list row's title, subtitle and icon views so getView looks them up once per
 * inflated row; the byte constructor only delegates.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {
	final OfflineListAdapter adapter;
	public TextView titleView;
	public TextView subtitleView;
	public ImageView iconView;
	private ItemViewHolder(OfflineListAdapter offlinelistadapter) {
		adapter = offlinelistadapter;
	}
	ItemViewHolder(OfflineListAdapter offlinelistadapter, byte byte0) {
		this(offlinelistadapter);
	}
}
