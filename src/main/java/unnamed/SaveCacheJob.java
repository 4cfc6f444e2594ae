/*
 * Background job that builds a TimedListCache from the two lists, stores it in the manager's
 * picCache, and serializes it to picCachePath plus the current language. Any exception is printed
 * and dropped. onPostRun does nothing.
 */
package unnamed;

import com.baidu.global.threadpool.Job;
import com.baidu.global.util.SerializeUtil;

import java.util.List;

final class SaveCacheJob extends Job {
    final RightContentManager manager;
    final List videos;
    final List pics;

    SaveCacheJob(RightContentManager manager, List videos, List pics) {
        this.manager = manager;
        this.videos = videos;
        this.pics = pics;
    }

    @Override
    protected final void onPostRun() {
    }

    @Override
    protected final void run() {
        try {
            manager.picCache = TimedListCache.fromLists(videos, pics);
            SerializeUtil.object2File(manager.picCache, manager.picCachePath + LocaleUtils.getCurrentLanguage());

            if (manager.picCache != null) {
                // prepare runs only after a non-null cache has been built and written without an
                // exception.
                TimedListCache.prepare();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
