/*
 * Posts a crash report form, built from the crash log, elapse and last URL that the given debug
 * activity holds, to that activity's URL with the shared timeouts; the response text is discarded.
 */
package unnamed;

import com.baidu.browser.debug.BdDebugActivity;

public final class FeedbackRunnable implements Runnable {
    final BdDebugActivity activity;

    public FeedbackRunnable(final BdDebugActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        FeedbackSender.postForm(
                BdDebugActivity.getUrl(activity),
                FeedbackSender.buildReportParams(BdDebugActivity.getCrashLog(activity), BdDebugActivity.getElapse(activity), BdDebugActivity.getLastUrl(activity)),
                FeedbackSender.httpParams
        );
    }
}
