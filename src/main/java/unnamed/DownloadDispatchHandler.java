/*
 * Runs on the daemon's looper and sends codes with any of the low four bits set to
 * handleTaskMessage (4 & 15 = 4), and the rest to handleStateMessage, which switches on what >> 4
 * (32 gives case 2).
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 下载线程的消息分发。
 */
public final class DownloadDispatchHandler extends Handler {
    final DownloadDaemon daemon;

    DownloadDispatchHandler(DownloadDaemon daemon1, Looper looper) {
        super(looper);
        daemon = daemon1;
    }

    @Override
    public final void handleMessage(Message message) {
        if ((message.what & 15) > 0) {
            DownloadDaemon.handleTaskMessage(daemon, message);
        } else {
            DownloadDaemon.handleStateMessage(daemon, message);
        }
    }
}
