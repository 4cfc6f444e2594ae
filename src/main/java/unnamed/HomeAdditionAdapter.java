/*
 * Owns three UrlListbox tabs and lazily builds one BdHomeAdditionView that shows each tab's list
 * as a gallery page. It also serves as a message callback. onStart with code 10001 or 10002
 * redraws a tab. onComplete reads the message's Cursor into UrlItem arrays and installs them into
 * the third tab (10001) or the second tab (10002). A tab's list view exists only after getView has
 * run; before that, notifyChanged on the tab does nothing.
 */
package unnamed;

import com.baidu.browserhd.inter.R;

import android.content.Context;
import android.database.Cursor;
import android.os.Message;
import android.view.View;

import com.baidu.browser.core.ui.BdListbox;
import com.baidu.browser.homepage.urlexplorer.BdHomeAdditionView;

import java.util.Vector;

public final class HomeAdditionAdapter implements NaviNode, MessageCallback {
	public BdHomeAdditionView homeView;
	public UrlListbox firstTab;
	public UrlListbox secondTab;
	public UrlListbox thirdTab;
	private final int firstMessageCode = 10001;
	private final int secondMessageCode = 10002;
	private final int loadDelay = 500;
	private boolean loaded = false;
	/**
	 * Receives each tab's BdListbox in tab order, 0 to 2, as getView builds the gallery.
	 */
	public Vector listboxes = new Vector();
	Context context;
	
	public HomeAdditionAdapter(Context context) {
		this.context = context;
		// The three tabs of the addition view: hot sites, bookmarks and history (filled by the
		// view's onRelease); a tab's id is the icon its button shows.
		this.firstTab = createTab(R.string.home_tab_sites, R.drawable.home_tab_icon_sites);
		this.secondTab = createTab(R.string.home_tab_bookmarks, R.drawable.home_tab_icon_bookmarks);
		this.thirdTab = createTab(R.string.home_tab_history, R.drawable.home_tab_icon_history);
	}

	private UrlListbox createTab(int titleRes, int iconRes) {
		UrlListbox tab = new UrlListbox(this);
		tab.setTitle(this.context.getString(titleRes));
		tab.setId(iconRes);
		return tab;
	}
	
	/**
	 * Maps 0, 1 and 2 to the first, second and third tab, and any other index to null; getView
	 * only asks for 0 to 2.
	 */
	private Object tabAt(int index) {
		return index == 0 ? this.firstTab
				: index == 1 ? this.secondTab : index == 2 ? this.thirdTab : null;
	}
	
	/**
	 * Builds the addition view on the first call and returns that same instance on every later
	 * call, when the context argument is ignored. Each tab's list view is created, added to the
	 * gallery with the tab's title and id, and recorded in listboxes. Only then is the view bound
	 * to this adapter.
	 */
	public final View getView(Context context) {
		BdHomeAdditionView additionView;
		if (this.homeView != null) {
			additionView = this.homeView;
		} else {
			this.homeView = new BdHomeAdditionView(context);
			for (int tabIndex = 0; tabIndex < 3; tabIndex = tabIndex + 1) {
				UrlListbox listboxTab = (UrlListbox) this.tabAt(tabIndex);
				BdListbox listbox = (BdListbox) ((UrlListbox) this.tabAt(tabIndex)).getListboxView(context);
				this.homeView.addGalleryItem(listboxTab.getTitle(), listboxTab.getTabId(), listbox);
				this.listboxes.add(listbox);
			}
			if (this.homeView != null) {
				this.homeView.bind(this);
			}
			additionView = this.homeView;
		}
		return additionView;
	}
	
	@Override
	public final void onStart(Message message) {
		switch (message.what) {
		case 10001:
			this.thirdTab.notifyChanged();
			break;
		case 10002:
			this.secondTab.notifyChanged();
		}
	}
	
	/**
	 * Turns each cursor row into a UrlItem with the title and url columns and type 0, then closes
	 * the cursor. Each step calls moveToNext, so the cursor must start before its first row. A
	 * cursor of 3 rows gives 3 items in cursor order. A null cursor gives null, not an empty
	 * array.
	 */
	public final UrlItem[] readBookmarks(Cursor cursor) {
		UrlItem[] items = null;
		if (cursor != null) {
			int itemCount = cursor.getCount();
			items = new UrlItem[itemCount];
			int titleColumn = cursor.getColumnIndex("title");
			int urlColumn = cursor.getColumnIndex("url");
			for (int i = 0; i < itemCount; i = i + 1) {
				cursor.moveToNext();
				UrlItem item = new UrlItem(this);
				item.title = cursor.getString(titleColumn);
				item.setUrl(cursor.getString(urlColumn));
				item.type = 0;
				items[i] = item;
			}
			cursor.close();
		}
		return items;
	}
	
	@Override
	public final void onComplete(Message message) {
		switch (message.what) {
		case 10001: {
			// setItems only stores the array; the list shows the new items after that tab's next
			// notifyChanged.
			UrlItem[] urlItems = this.readBookmarks((Cursor) message.obj);
			this.thirdTab.setItems(urlItems);
			break;
		}
		case 10002: {
			UrlItem[] urlItems = this.readHistory((Cursor) message.obj);
			this.secondTab.setItems(urlItems);
			break;
		}
		}
	}
	
	/**
	 * Same row-to-item conversion as readBookmarks, with the same columns, type 0 and closing of
	 * the cursor.
	 */
	public final UrlItem[] readHistory(Cursor cursor) {
		UrlItem[] items = null;
		if (cursor != null) {
			int itemCount = cursor.getCount();
			items = new UrlItem[itemCount];
			int titleColumn = cursor.getColumnIndex("title");
			int urlColumn = cursor.getColumnIndex("url");
			for (int i = 0; i < itemCount; i = i + 1) {
				cursor.moveToNext();
				UrlItem item = new UrlItem(this);
				item.title = cursor.getString(titleColumn);
				item.setUrl(cursor.getString(urlColumn));
				item.type = 0;
				items[i] = item;
			}
			cursor.close();
		}
		return items;
	}
}
