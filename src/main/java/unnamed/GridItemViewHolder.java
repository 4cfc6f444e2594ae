/*
 * Holds one grid cell's thumbnail, check icon and title views so that GridItemAdapter can rebind
 * recycled cells without looking the views up again.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public final class GridItemViewHolder {
	final GridItemAdapter adapter;
	public ImageView checkIcon;
	public ImageView thumbnail;
	public TextView title;

	public GridItemViewHolder(GridItemAdapter griditemadapter) {
		adapter = griditemadapter;
	}
}
