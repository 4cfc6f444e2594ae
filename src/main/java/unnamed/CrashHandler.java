/*
 * Acts as the handler for uncaught exceptions. It turns the throwable's stack trace into text and
 * saves the current tab's URL and title to default shared preferences. When a network is available
 * and no earlier upload reported an error, it builds a feedback URL keyed by the device uid and
 * fragments of the trace. On wifi it prepares a multipart POST of the trace and starts a
 * background thread, after which the finally block waits two seconds and exits. On other networks
 * it hands the trace, URL, last URL and start time to BdDebugActivity and exits at once; its
 * HttpListener callbacks record upload failures and refresh statistics.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.baidu.browser.debug.BdDebugActivity;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.settings.BdAboutManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URLEncoder;

public final class CrashHandler implements HttpListener, Thread.UncaughtExceptionHandler {
    /**
     * Set only in the connected branch of uncaughtException, with a key query parameter appended,
     * and then passed either to the request or to the debug activity.
     */
    public String feedbackUrl;
    /**
     * Taken from the current tab even when the checks in saveLastVisitedUrl keep it out of
     * preferences, and sent to the debug activity as the lasturl extra.
     */
    public String lastVisitedUrl = "";
    /**
     * Stack trace text that buildMultipartBody encodes; it must be assigned before that call,
     * since a null value makes getBytes throw.
     */
    String crashLog = null;
    /**
     * Set by onError and never cleared in this class, so after one failed upload every later crash
     * takes the no-network path.
     */
    private boolean taskFailed = false;

    /**
     * Blanks both saved keys with commit, which writes synchronously before returning; the
     * preferences come from BrowserActivity.activeInstance as context.
     */
    public static void clearLastVisited() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(BrowserActivity.activeInstance);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("LattestVisitedUrl", "");
        editor.putString("LattestVisitedTitle", "");
        editor.commit();
    }

    /**
     * Builds a multipart/form-data body with one file part named elog (filename error.log): an
     * opening boundary line, the part headers, a blank line, the raw trace bytes, then the closing
     * boundary with its two trailing dashes. The boundary text must match the one in the
     * Content-Type header set in uncaughtException.
     */
    private byte[] buildMultipartBody() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] fileDataToSend = crashLog.getBytes();
        if (fileDataToSend != null) {
            final StringBuilder fileHeadBuffer = new StringBuilder();

            fileHeadBuffer.append("--").append("6261696475696D65").append("\r\n");
            fileHeadBuffer.append("Content-Disposition: form-data;name=\"").append("elog").append("\";filename=\"").append("error.log").append("\"").append("\r\n");
            fileHeadBuffer.append("Content-Type: application/octet-stream");
            fileHeadBuffer.append("\r\n");
            fileHeadBuffer.append("\r\n");

            try {
                baos.write(fileHeadBuffer.toString().getBytes());
                baos.write(fileDataToSend);

                StringBuilder buffer = new StringBuilder();
                buffer.append("\r\n").append("--").append("6261696475696D65").append("--").append("\r\n");
                baos.write(buffer.toString().getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return baos.toByteArray();
    }

    /**
     * Does nothing without a frame and a current tab. Otherwise it clears the stored entries
     * first, so a null URL, a page matched by BdAboutManager.isCurrentLanguage, or the home tab
     * leaves them empty rather than stale; only a page passing all three checks gets its URL and
     * WebView title saved.
     */
    public final void saveLastVisitedUrl() {
        if (BrowserFrame.instance == null || BrowserFrame.instance.getCurrentTab() == null) {
            return;
        }

        clearLastVisited();
        lastVisitedUrl = BrowserFrame.instance.getCurrentTab().getCurrentUrl();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(BrowserActivity.activeInstance);
        SharedPreferences.Editor editor = pref.edit();
        if (lastVisitedUrl != null
                && !BdAboutManager.isCurrentLanguage(lastVisitedUrl)
                && !BrowserActivity.getBrowserController().isHomeTab()) {
            editor.putString("LattestVisitedUrl", lastVisitedUrl);
            editor.putString("LattestVisitedTitle", BrowserFrame.instance.getCurrentTab().getWebView().getTitle());
            editor.commit();
        }
    }

    @Override
    public final void onStart(HttpRequest4 request) {
    }

    @Override
    public final void onComplete(HttpRequest4 request) {
    }

    @Override
    public final void onError(HttpRequest4 request) {
        taskFailed = true;
    }

    /**
     * Cancellation and status callbacks only refresh statistics and leave taskFailed unchanged.
     */
    @Override
    public final void onCancel(HttpRequest4 request) {
        StatisticsManager.update();
    }

    @Override
    public final void onStatus(int errorCode) {
        StatisticsManager.update();
    }

    @Override
    public final void onData(HttpRequest4 task, byte[] data, int dataLength) {
    }

    /**
     * The process ends in different places: the unconnected and non-wifi branches call
     * System.exit(0), which does not return, so the finally block's two-second sleep and exit
     * status 255 apply only to the wifi branch, the early return when no activity is active, and
     * exceptions caught below.
     */
    @Override
    public final void uncaughtException(final Thread thread, final Throwable throwable) {
        Log.e("Jet", "NOTE! Framework crashed! The stackTrace is as follows: >>>>>>>>>>>>>>>>>>");

        throwable.printStackTrace();

        // Declared outside the try so the finally block can see them; a non-null baos is what
        // triggers the delayed exit.
        ByteArrayOutputStream baos = null;
        PrintStream printStream = null;
        try {
            /* Convert Stack Trace into byte array */
            baos = new ByteArrayOutputStream();
            printStream = new PrintStream(baos);
            throwable.printStackTrace(printStream);

            byte[] data = baos.toByteArray();

            /* Convert byte array to String */
            String errorStackTrace = new String(data);

            saveLastVisitedUrl();

            boolean isNetworkConnected = false;

            // The network counts as connected only when an active network exists, is available,
            // and no earlier upload failed through onError.
            ConnectivityManager conManager = (ConnectivityManager) BdApplication.getInstance().getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            isNetworkConnected = conManager.getActiveNetworkInfo() != null && conManager.getActiveNetworkInfo().isAvailable()
                    && !taskFailed;

            if (isNetworkConnected) {
                BrowserActivity activity = BrowserActivity.activeInstance;
                // Returning here still runs the finally block, which exits the process after two
                // seconds.
                if (activity == null) {
                    return;
                }

                boolean currentUpgraded = AppVersionState.getInstance().isOutsideUpgraded();

                String configPath = ConfigManager2.getDataDir();

                AppContext.getInstance().init(activity, configPath, currentUpgraded);

                ServerConfig serverConfig = ServerConfig.getInstance();
                // Overwrites the shared server config's report URL with a fixed endpoint, which
                // each connected crash then reads back.
                serverConfig.reportErrorUrl = "http://203.0.113.10/feedback/send_feedback.php";

                feedbackUrl = serverConfig.reportErrorUrl;

                if (feedbackUrl == null) {
                    Exception exception = new Exception();
                    exception.fillInStackTrace();
                    throw exception;
                }

                String uid = DeviceInfo.getUid(activity);
                // The key is the uid, a '#', the first five characters of the trace and its last
                // six (substring from length - 6). For a 200-character trace this joins indices
                // 0-4 and 194-199; a trace shorter than six characters makes substring throw,
                // which lands in the catch and then the delayed exit.
                String address = "#"
                        + errorStackTrace.substring(0, 5)
                        + errorStackTrace.substring(errorStackTrace.length() - 5 - 1, errorStackTrace.length());
                address = uid + address;

                feedbackUrl = UrlUtil.processUrl(feedbackUrl);

                // The key goes through UrlUtil.encodeKey and is then URL-encoded with the platform
                // default encoding before being appended as the key parameter.
                address = URLEncoder.encode(UrlUtil.encodeKey(address));
                if (null != address) {
                    feedbackUrl = new StringBuilder(feedbackUrl).append("&key=").append(address).toString();
                }
            }

            // Assigned before the branches because buildMultipartBody reads this field.
            crashLog = errorStackTrace;

            if (isNetworkConnected) {
                // 是WiFi网络
                if ("wifi".equals(GlobalConfig.networkType)) {
                    // The request gets method code 2, this handler as listener, the multipart body
                    // and a Content-Type and length that match it.
                    HttpRequest4 httpRequest = new HttpRequest4();
                    httpRequest.listener = this;
                    httpRequest.url = feedbackUrl;
                    httpRequest.method = 2;
                    byte[] data2 = buildMultipartBody();
                    httpRequest.body = data2;
                    httpRequest.addHeader("Content-Type", "multipart/form-data; boundary=6261696475696D65");
                    httpRequest.contentLength = data2.length;
                    // The thread started here has about two seconds before the finally block exits
                    // with status 255; the current time is stored in BdApplication.startTime.
                    new Thread(new StartupRunnable(this)).start();
                    BdApplication.startTime = System.currentTimeMillis();
                } else {
                    // The debug activity receives the trace, feedback URL, last URL and
                    // BdApplication.startTime as elapse; FLAG_ACTIVITY_NEW_TASK is required
                    // because startActivity is called from an application context.
                    Intent intent = new Intent(BdApplication.getInstance(), BdDebugActivity.class);
                    intent.putExtra("crashlog", errorStackTrace);
                    intent.putExtra("url", feedbackUrl);
                    intent.putExtra("lasturl", lastVisitedUrl);
                    intent.putExtra("elapse", BdApplication.startTime);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    BdApplication.getInstance().startActivity(intent);
                    StatisticsManager.update();
                    System.exit(0);
                }
            } else {
                // Without a network nothing is sent; the trace was already printed to the log
                // above.
                StatisticsManager.update();
                System.exit(0);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (printStream != null) {
                    printStream.close();
                }
                if (baos != null) {
                    baos.close();
                    Thread.sleep(2000);
                    StatisticsManager.update();
                    System.exit(255);
                }
            } catch (final Exception closeError) {
                closeError.printStackTrace();
            }
        }
    }
}
