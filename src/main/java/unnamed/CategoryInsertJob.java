/*
 * Background job that applies a list of CardItem objects to existing pic_category rows, calling
 * updateCategory once per item with that item's flag values and sortOrder.
 */
package unnamed;

import com.baidu.global.threadpool.Job;

import java.util.List;

/**
 * 更新专辑分类数据的任务
 */
final class CategoryInsertJob extends Job {
    final CategoryDao owner;
    final List list;
    final PicTabListener listener;

    CategoryInsertJob(final CategoryDao owner, final List list) {
        super();
        this.owner = owner;
        this.list = list;
        listener = null;
    }

    protected final void onPostRun() {
        if (listener != null) {
            PicTabListener tabListener = listener;
        }
    }

    protected final void run() {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                CardItem cardItem = (CardItem) list.get(i);
                // Passing null for icon and iconInScreen leaves those columns unchanged. The list
                // must hold only CardItem objects, or the cast throws.
                owner.updateCategory(cardItem.key, null, cardItem.getForceDeleteValue(), cardItem.getForceAddValue(), cardItem.getVisibleValue(),
                        null, cardItem.sortOrder);
            }
        }
    }
}
