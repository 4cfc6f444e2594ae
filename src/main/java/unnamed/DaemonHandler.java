/*
 * Handles download-daemon messages on the looper it is built with, changing task fields and then
 * notifying the daemon. Codes whose low four bits are zero are decoded from their upper bits: 0x20
 * and 0x30 refresh the detail view and observers, while 0x100 pauses and 0x110 resumes the task in
 * message.obj. Both pause and resume post 0x20 afterwards, so a refresh follows each change that
 * takes effect. Other codes are matched as they stand, and code 4 starts the first waiting task
 * found in the daemon's task list.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Iterator;

final class DaemonHandler extends Handler {
    final DownloadDaemon owner;

    DaemonHandler(DownloadDaemon daemon, Looper looper) {
        super(looper);
        this.owner = daemon;
    }

    @Override  // android.os.Handler
    public final void handleMessage(Message message) {
        // Codes with an empty low nibble carry their meaning in the upper bits.
        if((message.what & 0xF) == 0) {
            // Example: what 0x110 (272) has low nibble 0 and shifts to 17, the resume case, while
            // what 4 has low nibble 4 and goes to the other branch.
            switch(message.what >> 4) {
                case 2: {
                    // The detail view is messaged only when it exists; observers are notified
                    // either way.
                    if(this.owner.hasDetailView() && this.owner.uiView != null) {
                        DownloadDaemon.sendMessage(2, this.owner.uiView);
                    }
                    this.owner.notifyObserver();
                    return;
                }
                case 3: {
                    if(this.owner.hasDetailView() && this.owner.uiView != null) {
                        DownloadDaemon.sendMessage(3, this.owner.uiView);
                    }
                    this.owner.notifyObserver();
                    return;
                }
                case 16: {
                    DownloadTask2 task = (DownloadTask2)message.obj;
                    // State 1 marks a paused task, so a repeated pause request is only logged.
                    if(task.state == 1) {
                        Logger.error("press 2 fast");
                    }
                    else {
                        Logger.error("");
                        // State is set to 1 first, so any later pause message for this task takes
                        // the logged branch.
                        task.state = 1;
                        task.pause();
                        try {
                            // join waits for a still running download thread to end before the
                            // task is reported paused.
                            if((task.thread != null) && task.thread.isAlive()) {
                                task.thread.join();
                            }
                        }
                        catch(InterruptedException e) {
                            e.printStackTrace();
                        }
                        // The finished thread is dropped and speed is reset to 0 before 0x20 is
                        // posted, so the refresh sees the paused values.
                        task.thread = null;
                        task.speed = 0;
                        Logger.error("zd-dump pause success");
                        task.daemon.handler.sendEmptyMessage(0x20);
                    }
                    // Pending is cleared whether or not the pause took effect.
                    task.pending = false;
                    return;
                }
                case 17: {
                    DownloadTask2 resumedTask = (DownloadTask2)message.obj;
                    if(resumedTask.state == 0) {
                        Logger.error("press 2 fast");
                    }
                    else {
                        Logger.error("");
                        resumedTask.state = 0;
                        // Status 0xC1 with state 0 is one of the two conditions code 4 checks when
                        // picking the next task.
                        resumedTask.status = 0xC1;
                        resumedTask.waiting = false;
                        resumedTask.start();
                        // Busy-waits on the daemon thread until the download thread has started.
                        while(resumedTask.thread.getState() == Thread.State.NEW) {
                            Logger.error("zd-dump yield resumeSelf");
                            Thread.yield();
                        }
                        resumedTask.speed = 0;
                        Logger.error("zd-dump resume success");
                        // The notification for this task id is refreshed before the view refresh
                        // is posted.
                        resumedTask.daemon.notifier.updateNotification(false, resumedTask.id);
                        resumedTask.daemon.handler.sendEmptyMessage(0x20);
                    }
                    resumedTask.pending = false;
                    return;
                }
            }
        }
        else {
            switch(message.what) {
                case 3: {
                    // throws ArithmeticException on purpose
                    Math.abs(1 / 0);
                    return;
                }
                case 4: {
                    // The scan and the start happen while holding the task list's lock, so other
                    // code that synchronizes on the list cannot change it in between.
                    synchronized(this.owner.tasks) {
                        Iterator iterator = this.owner.tasks.iterator();
                        DownloadTask2 nextTask = null;
                        while(true) {
                            if(!iterator.hasNext()) {
                                break;
                            }
                            DownloadTask2 candidate = (DownloadTask2)iterator.next();
                            // Takes the first task in list order with status 0xC1 and state 0, or
                            // with waiting set; any later matches are ignored.
                            if((candidate.status == 0xC1 && candidate.state == 0) || candidate.waiting) {
                                nextTask = candidate;
                                break;
                            }
                        }
                        // If tryResume returns false, the task is started directly and its state
                        // set to 0; if no task matched, nothing happens.
                        if(nextTask != null && !this.owner.tryResume(nextTask)) {
                            nextTask.start();
                            nextTask.state = 0;
                        }
                    }
                }
            }
        }
    }
}
