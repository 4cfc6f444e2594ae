/*
 * Runnable posted to a row's title view so it runs after layout: a two-line title gives the
 * subtitle Gravity.CENTER_VERTICAL (16), and any other line count gives Gravity.TOP (48).
 */
package unnamed;

final class GravityAdjuster implements Runnable {
	final OfflineListAdapter adapter;
	final ItemViewHolder holder;
	GravityAdjuster(OfflineListAdapter offlinelistadapter, ItemViewHolder itemviewholder) {
		adapter = offlinelistadapter;
		holder = itemviewholder;
	}

	public final void run() {
		 if(holder.titleView.getLineCount() == 2)
             holder.subtitleView.setGravity(16);
         else
        	 holder.subtitleView.setGravity(48);
	}
}
