/*
 * Posts a feedback form to the crash handler's feedback url, built from its crash log, the
 * application start time and the last visited url, using FeedbackSender's shared HTTP parameters.
 */
package unnamed;

import com.baidu.browser.inter.BdApplication;

final class StartupRunnable implements Runnable {
    final CrashHandler crashHandler;

    StartupRunnable(CrashHandler crashHandler) {
        super();
        this.crashHandler = crashHandler;
    }

    @Override
    public final void run() {
        FeedbackSender.postForm(this.crashHandler.feedbackUrl, FeedbackSender.buildReportParams(this.crashHandler.crashLog, BdApplication.startTime, this.crashHandler.lastVisitedUrl), FeedbackSender.httpParams);
    }
}
