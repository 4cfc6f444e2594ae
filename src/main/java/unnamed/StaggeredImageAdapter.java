/*
 * Adapter for a staggered grid of picture thumbnails, backed by a PicInfo list set through
 * setItems. Each cell is an ImageView as wide as a grid column, with a height scaled to the
 * thumbnail's aspect ratio. It loads through the shared image loader with a listener that retries
 * once, and a tap is forwarded to the ImageClickHelper with the cell's position.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.baidu.browser.inter.BdApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selretro.library.views.StaggeredGridView;

import java.util.List;

public final class StaggeredImageAdapter extends BaseAdapter {
	private List items;
	private StaggeredGridView gridView;
	ImageLoader imageLoader = ImageLoader.getInstance();
	ImageClickHelper listener;
	DisplayImageOptions options;

	public StaggeredImageAdapter(StaggeredGridView gridView, ImageClickHelper listener, DisplayImageOptions options) {
		super();
		this.gridView = gridView;
		this.listener = listener;
		this.options = options;
	}

	/**
	 * Width comes from the grid and height from the thumbnail size strings. Example: width 300 and
	 * a 200x400 thumbnail give a height of 600. A missing or non-numeric size leaves the height at
	 * the LayoutParams default.
	 */
	private StaggeredGridView.LayoutParams applyLayoutParams(StaggeredGridView.LayoutParams lp, int atPos) {
		int tn_w = 0;
		int tn_h = 0;
		lp.width = gridView.a();
        PicInfo data = (PicInfo) items.get(atPos);

        try {
            tn_w = Integer.parseInt(data.getThumbnailWidth());
            tn_h = Integer.parseInt(data.getThumbnailHeight());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // keep the thumbnail's aspect ratio at the column width
        if ((tn_w > 0) && (tn_h > 0)) {
            lp.height = (int) ((tn_h * 1.0F / tn_w) * lp.width);
        }
		String message = "getLayoutParam lp.width = " + lp.width + " lp.height = " + lp.height;
		return lp;
	}

	public final void setItems(List v) {
		items = v;
	}

	public final int getCount() {
		// A null list counts as zero items.
		return items == null ? 0 : items.size();
	}

	public final Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	public final long getItemId(int position) {
		return 0L;
	}

	public final View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled views are reused; a new view is created only when none is given, using the
		// application context and centred scaling.
		View imageView = convertView;
		// Any failure while binding is only logged, and the view is returned as far as it got.
		try {
			if (imageView == null) {
				imageView = new ImageView(BdApplication.getInstance());

				((ImageView) imageView).setScaleType(ImageView.ScaleType.CENTER);
			}
			imageView.setLayoutParams(applyLayoutParams(new StaggeredGridView.LayoutParams(0), position));
			// A new forwarder on every bind keeps the position current when views are recycled.
			imageView.setOnClickListener(new ItemClickForwarder(this, position));
			imageLoader.displayImage(((PicInfo) items.get(position)).getThumbnailLink(), (ImageView) imageView, options, new RetryImageLoadingListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imageView;
	}
}
