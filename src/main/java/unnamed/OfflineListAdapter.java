/*
 * List adapter for saved offline pages: each row shows an ArchiveEntry's title and URL from the
 * list given to setItems, reusing inflated rows through an ItemViewHolder stored as the view tag.
 * After binding, a GravityAdjuster is posted to the title view so the subtitle's gravity follows
 * the title's line count once layout is done.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.browser.favorite.OfflineReader;

import java.util.ArrayList;
import java.util.Comparator;

public final class OfflineListAdapter extends BaseAdapter {
	final OfflineReader reader;
	private ArrayList items;
	private Context context;
	private LayoutInflater inflater;
	private Comparator sorter;
	public OfflineListAdapter(OfflineReader offlinereader, Context context1) {
		super();
		sorter = new DescendingComparator(this);
		reader = offlinereader;
		context = context1;
		inflater = LayoutInflater.from(context1);
	}

	public final ArrayList getItems() {
		return items;
	}
	/**
	 * Keeps the caller's list itself, which the delete tasks then change in place, and asks the
	 * reader to update its visibility.
	 */
	public final void setItems(ArrayList arraylist) {
		items = arraylist;
		OfflineReader.updateVisibility(reader);
	}
	public final int getCount() {
		// Without a list the count is 0, so no rows are requested.
		return items != null ? items.size() : 0;
	}
	/**
	 * Rows are reached only through getItems; this returns null, and getItemId returns 0 for every
	 * position.
	 */
	public final Object getItem(int i) {
		return null;
	}
	public final long getItemId(int i) {
		return 0L;
	}
	public final View getView(int i, View view, ViewGroup viewgroup) {
		ItemViewHolder itemviewholder = null;
		String s = " position = " + i;
		ArchiveEntry archiveentry;
		// A new row is inflated and given a holder only when there is no view to recycle; a
		// recycled view brings its holder in its tag.
		if(view == null) {
			view = inflater.inflate(2130903049, null);
			itemviewholder = new ItemViewHolder(this, (byte)0);
            itemviewholder.titleView = (TextView)view.findViewById(R.id.favesItemTitle);
            itemviewholder.subtitleView = (TextView)view.findViewById(R.id.favesItemSubtitle);
			itemviewholder.iconView = (ImageView)view.findViewById(R.id.favesItemFavicon);
			view.setTag(itemviewholder);
		} else
			itemviewholder = (ItemViewHolder)view.getTag();
		archiveentry = (ArchiveEntry) items.get(i);
		itemviewholder.titleView.setText(archiveentry.title);
		itemviewholder.subtitleView.setText(archiveentry.url);
		itemviewholder.titleView.post(new GravityAdjuster(this, itemviewholder));
		return view;
	}
}
