/*
 * Timer task that repaints a status button on each tick and, once the status is no longer shown,
 * stops itself and resets the progress.
 */
package unnamed;

import com.baidu.browser.framework.FullToolbar$StatusButton;

import java.util.TimerTask;

public final class StatusButtonTask extends TimerTask {
    final FullToolbar$StatusButton button;

    public StatusButtonTask(FullToolbar$StatusButton statusButton) {
        this.button = statusButton;
    }

    @Override
    public final void run() {
        if (!FullToolbar$StatusButton.isStatusShown(this.button)) {
            cancel();
            FullToolbar$StatusButton.resetProgress(this.button);
            this.button.postInvalidate();
        }
        // postInvalidate queues the redraw from the timer thread.
        this.button.postInvalidate();
    }
}
