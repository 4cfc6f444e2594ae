package unnamed;

import com.baidu.browser.framework.FullToolbar.StatusButton;

import java.util.TimerTask;

/**
 * Timer task that invalidates the button on every tick and stops itself once its animation has
 * ended.
 */
public final class StatusButtonTask extends TimerTask {
    final StatusButton button;

    public StatusButtonTask(StatusButton statusButton) {
        this.button = statusButton;
    }

    @Override
    public final void run() {
        // When the animation is over, the task cancels itself and resets the state, then
        // invalidates the button twice in that final run.
        if (!StatusButton.isAnimating(this.button)) {
            cancel();
            StatusButton.resetState(this.button);
            this.button.postInvalidate();
        }
        this.button.postInvalidate();
    }
}
