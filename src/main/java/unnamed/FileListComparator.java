/*
 * Orders items with directories before non-directories, and items of the same kind by title.
 */
package unnamed;

import com.baidu.browser.fileexplorer.BdFileListItem;

import java.util.Comparator;

@SuppressWarnings("rawtypes")
final class FileListComparator implements Comparator {
	final FileListAdapter adapter;

	FileListComparator(FileListAdapter adapter) {
		this.adapter = adapter;
	}

	public int compare(Object obj1, Object obj2) {
		BdFileListItem item1 = (BdFileListItem) obj1;
		BdFileListItem item2 = (BdFileListItem) obj2;
		int compResult = -1;
		if (item1.isDirectory() && !item2.isDirectory()) {
			return compResult;
		} else if (!item1.isDirectory() && item2.isDirectory()) {
			compResult = 1;
			return compResult;
		} else {
			String name1 = item1.getTitleStr();
			String name2 = item2.getTitleStr();
			// String.compareTo is case-sensitive: "B" sorts before "a" because 'B' is 66 and 'a'
			// is 97; a null title throws.
			return name1.compareTo(name2);
		}
	}
}
