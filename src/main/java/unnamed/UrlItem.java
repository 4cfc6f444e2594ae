/*
 * One list entry with a title, URL and type, plus a visited flag that setUrl looks up in
 * HomePageManager each time the URL is set. createView reuses the given row view or makes a new
 * one, then tags it with the URL and binds this item to it. A non-null convertView must be a
 * BdHomeAdditionListboxItem.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.baidu.browser.homepage.urlexplorer.BdHomeAdditionListboxItem;

public final class UrlItem implements NaviNode {
	public byte type;
	public String title;
	public String url;
	public boolean visited;
	private BdHomeAdditionListboxItem itemView;
	final HomeAdditionAdapter owner;
	
	public UrlItem(HomeAdditionAdapter owner) {
		this.owner = owner;
	}
	
	public final View createView(Context context, View convertView) {
		if (convertView != null) {
			this.itemView = (BdHomeAdditionListboxItem) convertView;
		} else {
			this.itemView = new BdHomeAdditionListboxItem(context);
		}
		this.itemView.requestRedraw();
		this.itemView.setTag(this.url);
		if (this.itemView != null) {
			this.itemView.bind(this);
		}
		return this.itemView;
	}
	
	public final void setUrl(String urlValue) {
		this.url = urlValue;
		this.visited = HomePageManager.getInstance().containsItem(this.url);
	}
}
