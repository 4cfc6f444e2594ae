/*
 * List adapter behind one tab, holding a title, an id and UrlItem arrays, and lazily owning one
 * BdListbox that it binds itself to. setItems replaces the data. getView asks each item for its
 * row view and sets the owner's addition view as that row's event listener. notifyChanged rebinds
 * and signals a data change only once the list view exists.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.browser.core.ui.BdListbox;
import com.baidu.browser.homepage.urlexplorer.BdHomeAdditionListboxItem;
import com.baidu.browser.homepage.urlexplorer.BdHomeAdditionView;

public final class UrlListbox extends AdapterBase {
	private BdListbox listbox;
	private UrlItem[] items;
	private UrlItem[] sourceItems;
	private int count = 0;
	private String title;
	private int id;
	final HomeAdditionAdapter owner;
	
	public UrlListbox(HomeAdditionAdapter owner) {
		this.owner = owner;
	}
	
	/**
	 * Builds a fresh view for every item in both arrays, asks it to redraw and calls notifyChanged
	 * after each one. After setItems both arrays hold the same items, so each item is handled
	 * twice and ends up bound to the last view built for it.
	 */
	public static void refreshItems(UrlListbox listbox) {
		if (listbox.items != null) {
			for (int i = 0; i < listbox.items.length; i++) {
				BdHomeAdditionListboxItem item = (BdHomeAdditionListboxItem) listbox.items[i].createView(
						listbox.owner.context, null);
				item.requestRedraw();
				listbox.notifyChanged();
			}
		}
		if (listbox.sourceItems != null) {
			for (int i = 0; i < listbox.sourceItems.length; i++) {
				BdHomeAdditionListboxItem item = (BdHomeAdditionListboxItem) listbox.sourceItems[i].createView(
						listbox.owner.context, null);
				item.requestRedraw();
				listbox.notifyChanged();
			}
		}
	}
	
	/**
	 * Creates the list view on the first call and binds it at once through notifyChanged; later
	 * calls return it and ignore the context.
	 */
	public final View getListboxView(Context context) {
		if (this.listbox != null) {
			return this.listbox;
		} else {
			this.listbox = new BdListbox(context);
			this.notifyChanged();
			return this.listbox;
		}
	}
	
	public final void notifyChanged() {
		if (this.listbox != null) {
			this.listbox.bindAdapter(this);
			this.notifyDataSetChanged();
		}
	}
	
	public final void setId(int id) {
		this.id = id;
	}
	
	public final void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * Keeps the caller's array as sourceItems and a copy in items, with count set to its length;
	 * the array must not be null.
	 */
	public final void setItems(UrlItem[] items) {
		this.sourceItems = items;
		this.count = items.length;
		this.items = new UrlItem[this.count];
		for (int i = 0; i < this.count; i++) {
			this.items[i] = this.sourceItems[i];
		}
	}
	
	public final String getTitle() {
		return this.title;
	}
	
	public final int getTabId() {
		return this.id;
	}
	
	@Override
	public final int getCount() {
		return this.count;
	}
	
	/**
	 * Returns null until setItems has run; afterwards the index must lie within count.
	 */
	@Override
	public final Object getItem(int index) {
		Object obj = null;
		if (this.items != null) {
			obj = this.items[index];
		}
		return obj;
	}
	
	@Override
	public final long getItemId(int index) {
		long itemId = 0L;
		if (this.items != null) {
			itemId = this.items[index].createView(this.owner.context, null).getId();
		}
		return itemId;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View itemView = null;
		if (this.items != null) {
			itemView = this.items[position].createView(this.owner.context, convertView);
			// 关键: 侦听点击动作的事件
			((BdHomeAdditionListboxItem) itemView).setEventListener(
					(BdHomeAdditionView) this.owner.getView(this.owner.context));
		}
		return itemView;
	}
}
