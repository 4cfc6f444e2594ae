/*
 * Runnable that dismisses a given hint view, for posting to a handler.
 */
package unnamed;

import com.baidu.browser.readlater.BdHintView;

public final class HintDismissRunnable implements Runnable {

    final BdHintView hintView;

    public HintDismissRunnable(final BdHintView bdHintView) {
        super();
        this.hintView = bdHintView;
    }

    @Override
    public final void run() {
        hintView.dismiss();
    }
}
