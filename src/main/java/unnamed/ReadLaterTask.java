/*
 * Posts this task as the obj of message 1 on one handler shared by all instances, and runs a
 * session's state refresh and version check on demand. restart sets a delay of 3,600,000 ms, one
 * hour, and removes every pending message 1 on that handler, those of other instances too, before
 * posting again.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * 每隔一段时间需要检查版本更新
 *
 */
public final class ReadLaterTask {

    private AppContext context;

    private CacheUpdateManager session;

    private long delayMillis;
    
    private static Handler handler = new TaskHandler();

    public ReadLaterTask(final AppContext context, final CacheUpdateManager session) {
        this.context = context;
        this.session = session;
    }

    final void scheduleMessage() {
        final Message message = handler.obtainMessage(1, this);
        handler.sendMessageDelayed(message, delayMillis);
    }

    /**
     * 重新开始定时任务
     */
    public final void restart() {
        final long delayMillis = 3600000L;
        this.delayMillis = delayMillis;
        handler.removeMessages(1);
        scheduleMessage();
    }
    
    /**
     * 完成一次会话
     * 刷新会话状态，检查升级
     */
	public final void finishSession() {
		CacheUpdateManager recommendSession = this.session;
		recommendSession.refreshState(recommendSession.context);
		recommendSession.checkVersion();
	}
    
}
