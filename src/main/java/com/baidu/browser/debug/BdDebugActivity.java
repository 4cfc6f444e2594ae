/*
 * Shows a crash-report dialog built entirely in code and lets the user upload the crash log as a
 * multipart form post. onCreate reads the network state and the intent extras (crash log, target
 * url, elapse, last url) and lays out the views; onClick sends at most once and then always closes
 * the dialog. The upload runs on a background thread. The HTTP listener callbacks for received
 * data, a status code or an error each kill the whole process, so a finished or failed upload ends
 * the app.
 */
package com.baidu.browser.debug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;

import unnamed.FeedbackRunnable;
import unnamed.HttpListener;
import unnamed.HttpRequest4;

/**
 * Acts as its own click listener for both dialog buttons and as the listener passed to the HTTP
 * request it builds.
 */
public class BdDebugActivity extends Activity implements View.OnClickListener, HttpListener {

/**
 * multipart boundary.
 */
 static final String BOUNDARY = "6261696475696D65";
/**
 * multipart boundary prefix.
 */
static final String PREFIX = "--";
/**
 * line end.
 */
static final String LINEEND = "\r\n";
    /**
     * content type header value of the post body.
     */
    static final String CONTENT_TYPE = "multipart/form-data; boundary=" + BOUNDARY;
    /**
     * form field name of the log file.
     */
    static final String ELOG = "elog";

    /**
     * crash log string.
     */
    private String mCrashLog;
    /**
     * url string variate.
     */
    private String mUrl;
    /**
     * last url string.
     */
    private String mLastUrl;
    /**
     * elapse value passed in by the intent.
     */
    private long mElapse;
    /**
     * network connectivity state.
     */
    private boolean mConnectivity = false;

    /**
     * Kept as a field so onClick can tell the submit button apart from the cancel button, which is
     * only a local variable.
     */
    private Button mSubmitButton;

    /**
     * Guards against a second upload if onClick runs again before finish takes effect.
     */
    private boolean mHasSent = false;

    /**
     * @param activity BdDebugActivity
     * @return the url to send the crash log to
     */
    public static String getUrl(final BdDebugActivity activity) {
        // These static accessors let code that holds only an activity reference read the values
        // collected in onCreate.
        return activity.mUrl;
    }

    /**
     * @param activity BdDebugActivity
     * @return the crash log
     */
    public static String getCrashLog(final BdDebugActivity activity) {
        return activity.mCrashLog;
    }

    /**
     * @param activity BdDebugActivity
     * @return the elapse value
     */
    public static long getElapse(final BdDebugActivity activity) {
        return activity.mElapse;
    }

    /**
     * @param activity BdDebugActivity
     * @return the last url
     */
    public static String getLastUrl(final BdDebugActivity activity) {
        return activity.mLastUrl;
    }

    @Override
    public final void onStart(final HttpRequest4 request) {
    }

    /**
     * Any response ends the process, whatever its status code or body.
     */
    @Override
    public final void onData(final HttpRequest4 request, final byte[] data, final int statusCode) {
        // kill the process.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * A status report also kills the process, so any error code ends the app just as a response
     * does.
     */
    @Override
    public final void onStatus(final int errCode) {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public final void onCancel(final HttpRequest4 request) {
    }

    /**
     * A failed request ends the process too, so the app never stays alive after a send attempt.
     */
    @Override
    public final void onError(final HttpRequest4 request) {
        // kill the process anyway.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public final void onComplete(final HttpRequest4 request) {
    }

    /**
     * sends the crash log when the submit button is pressed, then closes the dialog.
     */
    @Override
    public final void onClick(final android.view.View view) {
        // The submit button triggers the upload; the cancel button, when present, falls through to
        // finish only.
        if (view == mSubmitButton) {
            // Disabled before sending so the button cannot be tapped again while the dialog
            // closes.
            view.setEnabled(false);
            if (!mHasSent) {
                HttpRequest4 request = new HttpRequest4();
                request.listener = this;
                request.url = mUrl;
                request.method = 2;
                // The body is built first because contentLength must equal its exact byte count.
                byte[] body = buildPostBody();
                request.body = body;
                request.contentLength = body.length;
                // The Content-Type value carries the same boundary that buildPostBody writes
                // between parts, so the server can split the body.
                request.addHeader("Content-Type", BdDebugActivity.CONTENT_TYPE);
                // FeedbackRunnable is handed the activity itself, not the request built above, and
                // runs off the UI thread.
                FeedbackRunnable feedbackRunnable = new FeedbackRunnable(this);
                Thread target = new Thread(feedbackRunnable);
                target.start();
                // Set only after the thread has started; since the button was already disabled, a
                // repeat tap cannot start a second upload.
                mHasSent = true;
            }

        }
        // closing this dialog on any button.
        this.finish();
    }

    @Override
    public final void onCreate(final Bundle state) {
        // All setup sits in one try block: an exception is printed and the activity keeps running,
        // possibly with null fields and no content view.
        try {
            super.onCreate(state);
            // Must run before setContentView, which is called later in this method.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);

            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            // The metrics are used for all dp-to-pixel sizes below and for the window width.
            display.getMetrics(metrics);

            // check network state.
            ConnectivityManager cm =
                    (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network, or one that is not available, mConnectivity stays false,
            // which changes the message and submit text and drops the cancel button.
            if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()) {
                mConnectivity = true;
            }

            LinearLayout mainContainer = new LinearLayout(this);
            mainContainer.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams layoutParam =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
            mainContainer.setLayoutParams(layoutParam);

            // Padding scales with density: at density 2.0 it is 10 px, and the 50-unit button row
            // becomes 100 px tall.
            int paddingValue = (int) (5 * metrics.density);

            TextView title = new TextView(this);
            ViewGroup.MarginLayoutParams titleLayoutParam =
                    new ViewGroup.MarginLayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                            android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            titleLayoutParam.setMargins(0, (int) (5 * metrics.density), 0,
                    (int) (5 * metrics.density));
            title.setLayoutParams(titleLayoutParam);
            title.setTextColor(Color.WHITE);
            title.setTextSize(20);
            title.setText(getString(2131427681));
            title.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);

            TextView message = new TextView(this);
            layoutParam =
                    new LinearLayout.LayoutParams(
                            android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                            android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            message.setLayoutParams(layoutParam);

            // The message explains either that the report can be sent or that there is no network.
            if (mConnectivity) {
                message.setText(getString(2131427682));
            } else {
                message.setText(getString(2131427683));
            }
            message.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
            message.setBackgroundColor(Color.WHITE);
            message.setTextSize(18);
            message.setTextColor(Color.DKGRAY);

            LinearLayout buttonsContainer = new LinearLayout(this);
            ViewGroup.MarginLayoutParams buttonsContainerLayoutParam =
                    new ViewGroup.MarginLayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                            (int) (50 * metrics.density));
            buttonsContainerLayoutParam.setMargins(0, 0, 0, paddingValue);
            buttonsContainer.setLayoutParams(buttonsContainerLayoutParam);
            buttonsContainer.setGravity(Gravity.CENTER);
            buttonsContainer.setOrientation(LinearLayout.HORIZONTAL);

            // Stays null when offline; it is added to the row only under the same connectivity
            // check.
            Button cancelButton = null;

            mSubmitButton = new Button(this);
            ViewGroup.MarginLayoutParams confirmLayout =
                    new ViewGroup.MarginLayoutParams((int) (90 * metrics.density), (int) (40 * metrics.density));
            confirmLayout.rightMargin = (int) (10 * metrics.density);
            mSubmitButton.setLayoutParams(confirmLayout);
            mSubmitButton.setPadding((int) (20 * metrics.density), 0, (int) (20 * metrics.density), 0);
            mSubmitButton.setTextSize(18);
            mSubmitButton.setTextColor(Color.WHITE);
            // The submit button's text depends on connectivity, but it stays wired to onClick in
            // both cases.
            if (mConnectivity) {
                mSubmitButton.setText(getString(2131427370));
            } else {
                mSubmitButton.setText(getString(2131427334));
            }
            mSubmitButton.setBackgroundResource(2130837620);
            mSubmitButton.setOnClickListener(this);
            // The cancel button exists only when online; offline the single button just closes the
            // dialog, since mConnectivity does not gate the send.
            if (mConnectivity) {
                cancelButton = new Button(this);
                LinearLayout.LayoutParams cancelButtonLayoutParam =
                        new LinearLayout.LayoutParams((int) (90 * metrics.density),
                                (int) (40 * metrics.density));
                cancelButtonLayoutParam.leftMargin = (int) (10 * metrics.density);
                cancelButton.setLayoutParams(cancelButtonLayoutParam);
                cancelButton.setPadding((int) (20 * metrics.density), 0, (int) (20 * metrics.density), 0);
                cancelButton.setTextSize(18);
                cancelButton.setTextColor(Color.WHITE);
                cancelButton.setText(getString(2131427335));
                cancelButton.setBackgroundResource(2130837620);
                cancelButton.setOnClickListener(this);
            }
            // assemble views.
            buttonsContainer.addView(mSubmitButton);
            // Must use the same condition that created cancelButton, or addView would receive
            // null.
            if (mConnectivity) {
                buttonsContainer.addView(cancelButton);
            }
            mainContainer.addView(title);
            mainContainer.addView(message);
            mainContainer.addView(buttonsContainer);
            this.setContentView(mainContainer);

            WindowManager.LayoutParams windowParam = this.getWindow().getAttributes();
            // to make a regular dialog.
            windowParam.width = Math.min(metrics.widthPixels, metrics.heightPixels);
            this.getWindow().setAttributes(windowParam);

            // collecting information.
            Intent intent = this.getIntent();
            mCrashLog = intent.getStringExtra("crashlog");
            mUrl = intent.getStringExtra("url");
            // -1 marks a missing extra, and in that case mElapse keeps its default of 0.
            long elapse = intent.getLongExtra("elapse", -1);
            if (elapse != -1) {
                mElapse = elapse;
            }
            mLastUrl = intent.getStringExtra("lasturl");
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Builds a single-part multipart/form-data body holding the crash log as a file named
     * error.log in the form field elog.
     */
    private byte[] buildPostBody() {
        ByteArrayOutputStream temp = new ByteArrayOutputStream();
        // Uses the platform's default charset, and reads mCrashLog from the intent, so it depends
        // on onCreate having run first.
        byte[] fileData = mCrashLog.getBytes();
        // skipping empty data.
        if (fileData == null) {
            return temp.toByteArray();
        }
        StringBuilder header = new StringBuilder();
        // For a log "abc" the body is "--6261696475696D65\r\nContent-Disposition:
        // form-data;name=\"elog\";filename=\"error.log\"\r\nContent-Type:
        // application/octet-stream\r\n\r\nabc" followed by the closing delimiter.
        header.append(PREFIX).append(BOUNDARY).append(LINEEND)
                .append("Content-Disposition: form-data;")
                .append("name=\"").append(ELOG).append("\"").append(";").append("filename=\"")
                .append("error.log").append("\"")
                .append(LINEEND)
                .append("Content-Type: application/octet-stream")
                .append(LINEEND)
                .append(LINEEND);
        try {
            temp.write(header.toString().getBytes());
            temp.write(fileData);
            StringBuilder ending = new StringBuilder();
            // The closing delimiter is CRLF, then the prefix, boundary and prefix again, then
            // CRLF; this trailing "--" marks the end of the multipart body.
            ending.append(LINEEND).append(PREFIX).append(BOUNDARY).append(PREFIX).append(LINEEND);
            temp.write(ending.toString().getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If a write fails, the stack trace is printed and whatever bytes were already written are
        // returned.
        return temp.toByteArray();
    }
}
