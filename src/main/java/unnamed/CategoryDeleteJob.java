/*
 * Background job that deletes every pic_category row for one category id by calling its owner's
 * deleteByCategory when the pool runs it.
 */
package unnamed;

import com.baidu.global.threadpool.Job;

/**
 * 删除专辑分类数据的线程
 */
final class CategoryDeleteJob extends Job {
    final CategoryDao owner;
    final String categoryId;

    CategoryDeleteJob(final CategoryDao owner, final String category) {
        super();
        this.owner = owner;
        this.categoryId = category;
    }

    protected final void run() {
        owner.deleteByCategory(categoryId);
    }
}
