/*
 * Holds a folder's title and its children, in order, for display by position.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 被文件夹包含的数据
 */
public final class FolderData implements GridHost {
    public String title;

    private List items = new ArrayList<>();

    public final Object getItem(int position) {
        return items.get(position);
    }

    public final int count() {
        return items.size();
    }

    /**
     * Replaces the title and items with the folder's current children and stamps each child with
     * its index as recover index. A null argument leaves the earlier contents untouched.
     */
    public final void copyFrom(HomeGridItemData data) {
        if (data != null) {
            int count = data.getChildCount();
            items.clear();
            title = data.getTitle();
            for (int index = 0; index < count; index++) {
                HomeGridItemData child = (HomeGridItemData) data.getChild(index);
                child.setRecoverIndex(index);
                items.add(child);
            }
        }
    }

}
