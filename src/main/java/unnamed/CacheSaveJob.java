/*
 * Background job that rebuilds the owner's video cache from the page and entry lists, then
 * serializes it to a file. The file path is the owner's cache path with the current language
 * appended, so each language gets its own file. After writing, it calls VideoListCache.reset. Any
 * exception is printed and swallowed, and onPostRun does nothing.
 */
package unnamed;

import com.baidu.global.threadpool.Job;
import com.baidu.global.util.SerializeUtil;

import java.util.List;

final class CacheSaveJob extends Job {
	final RightContentManager owner;
	final List pageList;
	final List entryList;
	
	CacheSaveJob(RightContentManager owner, List pageList, List entryList) {
		super();
		this.owner = owner;
		this.pageList = pageList;
		this.entryList = entryList;
	}
	
	@Override
	protected final void onPostRun() {}
	
	@Override
	protected final void run() {
		try {
			RightContentManager manager = this.owner;
			VideoListCache cache = this.owner.videoCache;
			manager.videoCache = VideoListCache.create(this.pageList, this.entryList);
			SerializeUtil.object2File(this.owner.videoCache, this.owner.videoCachePath
					+ LocaleUtils.getCurrentLanguage());
			if (this.owner.videoCache != null) {
				VideoListCache savedCache = this.owner.videoCache;
				VideoListCache.reset();
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
