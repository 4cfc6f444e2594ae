/*
 * Grid adapter for ImageSelectDialog's card list. Each cell shows a card's thumbnail, its name,
 * and a check icon that reflects the card's forceAdd flag. A thumbnail comes from the dialog's
 * soft-reference bitmap cache if it is there; otherwise from a bundled resource listed in
 * dialog.resourceIds, which is decoded and cached; otherwise from the dialog's remote image
 * loader. Cell height is 0.625 of the column width that the dialog computes.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.global.util.BitmapUtil;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

public final class GridItemAdapter extends BaseAdapter {
	final ImageSelectDialog dialog;
	Context context;
	List items;
	private LayoutInflater inflater;

	public GridItemAdapter(ImageSelectDialog imageselectdialog,
			Context context1, List list) {
		super();
		dialog = imageselectdialog;
		items = list;
		context = context1;
		inflater = (LayoutInflater) context1
				.getSystemService("layout_inflater");
	}

	/**
	 * Flips the card's forceAdd only when flag is true, as on a tap; with false it just redraws
	 * the icon, as getView does on every bind.
	 */
	public final void toggleItem(int i, View view, boolean flag) {
		GridItemViewHolder gridItemViewHolder = (GridItemViewHolder) view
				.getTag();
		CardItem cardItem = (CardItem) items.get(i);
		if (flag)
			cardItem.forceAdd = !cardItem.forceAdd;
		if (cardItem.forceAdd)
			((GridItemViewHolder) gridItemViewHolder).checkIcon
					.setImageResource(2130838063);
		else
			((GridItemViewHolder) gridItemViewHolder).checkIcon
					.setImageResource(2130838062);
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int i) {
		return null;
	}

	public final long getItemId(int i) {
		return 0L;
	}

	public final View getView(int i, View view, ViewGroup viewgroup) {
		CardItem cardItem = (CardItem) items.get(i);
		Object obj = null;
		// A new cell inflates the layout and stores a holder in its tag, so recycled cells reuse
		// the holder and findViewById runs once per view.
		if (view == null) {
			obj = new GridItemViewHolder(this);
			view = inflater.inflate(2130903098, null);
			((GridItemViewHolder) obj).thumbnail = (ImageView) view
					.findViewById(R.id.thumbnail);
			((GridItemViewHolder) obj).checkIcon = (ImageView) view
					.findViewById(R.id.check_icon);
			((GridItemViewHolder) obj).title = (TextView) view
					.findViewById(R.id.title);
			view.setTag(obj);
		} else
			obj = (GridItemViewHolder) view.getTag();
		
		Bitmap bitmap;
		// The cache is recreated if onStop has released it, so the lookups below never see a null
		// map.
		if (dialog.bitmapCache != null) {
			if (dialog.bitmapCache.get(cardItem.subIcon) == null) {
				bitmap = null;
			} else {
				bitmap = (Bitmap) ((SoftReference) dialog.bitmapCache
						.get(cardItem.subIcon)).get();
			}
		} else {
			dialog.bitmapCache = new HashMap();
			bitmap = null;
		}

		// A cached bitmap is reused only while its soft reference still holds it and it is not
		// recycled, because onStop recycles cached bitmaps.
		if (dialog.bitmapCache.containsKey(cardItem.subIcon) && bitmap != null && !bitmap.isRecycled()) {
			((GridItemViewHolder) obj).thumbnail.setImageBitmap(bitmap);
		} else {
			// Bundled icons are decoded by resource id and cached; any other subIcon is passed to
			// the image loader as a URI.
			if (dialog.resourceIds.containsKey(cardItem.subIcon)) {
				Bitmap image = BitmapUtil.getImage(context,
						((Integer) dialog.resourceIds.get(cardItem.subIcon))
								.intValue());
				dialog.bitmapCache.put(cardItem.subIcon,
						new SoftReference(image));
				((GridItemViewHolder) obj).thumbnail.setImageBitmap(image);
			} else {
				dialog.displayImage(cardItem.subIcon,
						((GridItemViewHolder) obj).thumbnail);
			}
		}

		// Example: a column 200 px wide gives cells 125 px tall.
		int height = (int) (0.625 * ImageSelectDialog.getColumnWidth(dialog));
		toggleItem(i, view, false);
		((GridItemViewHolder) obj).title.setText(cardItem.name);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, height);
		view.setLayoutParams(layoutParams);
		return view;
	}
}
