/*
 * Adapter whose items are the row views themselves. ExplorerHandler clears, adds, sorts and then
 * notifies, and getView hands back the stored view.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.browser.fileexplorer.BdFileListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 文件展示适配器
 */
public final class FileListAdapter extends BaseAdapter {
	//条目
	private List items = new ArrayList();

	/**
	 * 移除列表中所有项
	 */
	public void clearItems() {
		items.clear();
	}

	/**
	 * 增加条目
	 * 
	 * @param item
	 *            文件条目
	 */
	public void addItem(BdFileListItem item) {
		items.add(item);
	}

	/**
	 * 列表排序
	 */
	public void sortItems() {
		// Sorts in place; callers still have to call notifyDataSetChanged to redraw.
		Collections.sort(items, new FileListComparator(this));
	}
	
	/**
	 * 获取列表项数目
	 * 
	 * @return 条目数
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * 根据项位置获取列表项对象
	 * 
	 * @param position
	 *            项位置
	 * @return 列表项对象
	 */
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * 获取条目ID
	 * 
	 * @param position
	 *            位置
	 * @return 项ID
	 */
	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	/**
	 * 获取指定项
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Positions outside the list give null instead of an exception.
		if ((position < 0) || (position >= items.size())) {
			return null;
		}

		// Items must be views. convertView is ignored, so each row is its own stored view, and
		// each BdFileListItem is set to black text on every call.
		View view = (View) items.get(position);
		if (view instanceof BdFileListItem) {
			((BdFileListItem) view).setTitleColor(0xff000000);
		}
		return view;
	}
}
