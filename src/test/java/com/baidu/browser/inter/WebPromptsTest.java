/*
 * Checks how the browser answers what a loaded page asks of the user, by calling the tab WebView's
 * WebViewClient and WebChromeClient, taken from their Robolectric shadows, with the arguments the
 * engine would pass. Each callback gets a hand-made handler, callback or result that records the
 * browser's answer in a list. The test then asserts on that list and on the dialogs ShadowDialog
 * reports. Dialogs are driven by clicking their buttons and then settling, so their listeners have
 * run before the next check.
 */
package com.baidu.browser.inter;

import static com.baidu.browser.inter.SearchSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.browser.explorer.BdExploreView;
import com.baidu.browserhd.inter.R;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import unnamed.BrowserFrame;

/**
 * What pages ask of the user: the SSL warning and the login dialog, then the page's requests (its
 * script bridge prompt, geolocation, storage quota, form resubmission and file upload). The engine's
 * requests are made through the tab's web view clients, as the engine makes them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {IconDatabaseShadow.class, PageLoadShadow.class})
public class WebPromptsTest {
    private StandInServer server;
    // The launched activity, used for its strings and, through its shadow, to read started
    // activities and deliver results.
    private BrowserActivity activity;
    private BrowserFrame frame;

    @Before
    public void start() throws Exception {
        server = BrowserLauncher.startServer();
        // the device's storage: 400 MB, of which pages may use a quarter (capped at 64 MB)
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 100000, 50000, 50000);
        activity = BrowserLauncher.launch(null);
        frame = BrowserActivity.getBrowserController();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    // Loads url, settles and returns the current web view, whose shadow holds the clients the
    // engine would call.
    private WebView open(String url) throws InterruptedException {
        frame.loadUrl(url);
        settle(300);
        BdExploreView explore = frame.getCurrentTab().getExploreView();
        return (WebView) explore.getCurWebView().getWebView();
    }

    private static WebViewClient client(WebView view) {
        return shadowOf(view).getWebViewClient();
    }

    private static WebChromeClient chrome(WebView view) {
        return shadowOf(view).getWebChromeClient();
    }

    @Test
    public void sslWarningShowsTheCertificateAndProceedsAndTheLoginDialogSignsIn() throws Exception {
        WebView view = open(server.url() + "/web/first.html");
        final List<String> answers = new ArrayList<String>();
        // Records each answer so the test can tell whether the warning went on or cancelled.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                answers.add("proceed");
            }

            @Override
            public void cancel() {
                answers.add("cancel");
            }
        };
        // An untrusted-issuer error on the page's own url, as the engine would report it.
        SslCertificate certificate = new SslCertificate("site.example", "Unknown CA", "2020-01-01", "2030-01-01");
        client(view).onReceivedSslError(view, handler, new SslError(SslError.SSL_UNTRUSTED, certificate, view.getUrl()));
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        // The warning's text follows the error kind: SSL_UNTRUSTED shows ssl_untrusted.
        TextView reason = (TextView) warning.findViewById(R.id.error);
        assertEquals(activity.getString(R.string.ssl_untrusted), reason.getText().toString());

        // the certificate's details, and back to the warning
        warning.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        settle(0);
        AlertDialog details = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(details != warning && details.isShowing());
        details.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(0);
        warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning != details && warning.isShowing());
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(0);
        // A single "proceed": the details dialog never answered the handler.
        assertEquals("[proceed]", answers.toString());
        // the same page's further SSL errors are passed over without asking again
        int shown = ShadowDialog.getShownDialogs().size();
        client(view).onReceivedSslError(view, handler, new SslError(SslError.SSL_UNTRUSTED, certificate, view.getUrl()));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        // Port 0 lets the system pick a free port, read back below for the browser.server
        // property.
        HttpServer members = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final List<String> logins = new ArrayList<String>();
        members.createContext("/", exchange -> {
            // Only requests for the page itself are logged, so other paths the browser asks for
            // add no entries.
            String login = exchange.getRequestHeaders().getFirst("Authorization");
            if (exchange.getRequestURI().getPath().equals("/members.html")) {
                logins.add(String.valueOf(login));
            }
            // Any other Authorization, or none, gets a 401 with a Basic challenge for realm club,
            // which is what brings up the browser's login dialog.
            boolean signedIn = "Basic cmVhZGVyOnNlY3JldA==".equals(login);
            byte[] body = (signedIn ? "<html><head><title>Members</title></head></html>" : "denied")
                    .getBytes(StandardCharsets.UTF_8);
            if (!signedIn) {
                exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"club\"");
            }
            exchange.getResponseHeaders().set("Content-Type", "text/html");
            exchange.sendResponseHeaders(signedIn ? 200 : 401, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        members.start();
        // the members' site is served by this test's server
        System.setProperty("browser.server", "http://127.0.0.1:" + members.getAddress().getPort());
        try {
            open("http://members.example/members.html");
            Dialog login = ShadowDialog.getLatestDialog();
            assertTrue(login.isShowing());
            ((EditText) login.findViewById(R.id.usernameEdit)).setText("reader");
            ((EditText) login.findViewById(R.id.passwordEdit)).setText("secret");
            login.findViewById(R.id.ok).performClick();
            settle(300);
            assertFalse(login.isShowing());
            // Two logged requests: the first carried no credentials (null) and drew the challenge,
            // then the retry carried the entered name and password.
            assertEquals("[null, Basic cmVhZGVyOnNlY3JldA==]", logins.toString());
            assertEquals("Members", frame.getCurrentTab().getCurrentTitle());
        } finally {
            System.setProperty("browser.server", server.url());
            members.stop(0);
        }
    }

    @Test
    public void pageRequestsAreAnswered() throws Exception {
        String first = server.url() + "/web/first.html";
        open(first);
        WebView view = open(server.url() + "/web/second.html");

        // the page's script bridge: history.back() reaches the pool as a prompt
        final List<JsResult> done = new ArrayList<JsResult>();
        // The prompt result reports completion to done; the test checks only the navigation it
        // causes.
        JsPromptResult prompt = new JsPromptResult(done::add);
        // true means the browser took the prompt; the onGoBack call after the bridge prefix goes
        // back to first.
        assertTrue(chrome(view).onJsPrompt(view, view.getUrl(), "FLYFLOW-JSI:onGoBack", "", prompt));
        settle(200);
        assertEquals(first, frame.getCurrentTab().getExploreView().getUrl());
        // Read again after going back, so the next callbacks go to the web view that is now
        // current.
        view = (WebView) frame.getCurrentTab().getExploreView().getCurWebView().getWebView();

        // geolocation is answered from the setting (allowed unless switched off)
        final List<String> located = new ArrayList<String>();
        chrome(view).onGeolocationPermissionsShowPrompt(server.url(),
                (origin, allow, retain) -> located.add(origin + " " + allow + " " + retain));
        assertEquals("[" + server.url() + " true false]", located.toString());

        // a page's first web database gets the size it estimated, within the budget
        final List<Long> quotas = new ArrayList<Long>();
        WebStorage.QuotaUpdater updater = quotas::add;
        // Estimated size 100000 with nothing used yet; the updater gets exactly that amount, since
        // it fits the budget from the registered storage.
        chrome(view).onExceededDatabaseQuota(first, "notes", 0, 100000, 0, updater);
        assertEquals(1, quotas.size());
        assertEquals(100000L, (long) quotas.get(0));

        // form resubmission asks first; OK sends the form again
        final List<String> sent = new ArrayList<String>();
        // The messages are told apart by what: 0 is passed as the don't-resend message and 1 as
        // the resend one, in onFormResubmission's argument order.
        Handler engine = new Handler(Looper.getMainLooper(), message -> sent.add(message.what == 1 ? "resend" : "keep"));
        client(view).onFormResubmission(view, engine.obtainMessage(0), engine.obtainMessage(1));
        AlertDialog resubmit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(resubmit.isShowing());
        // The positive button sends the resend message; settle(0) lets the handler run before the
        // check.
        resubmit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(0);
        assertEquals("[resend]", sent.toString());

        // a file input for images opens the file picker; the picked file goes to the page
        final List<Uri[]> picked = new ArrayList<Uri[]>();
        ValueCallback<Uri[]> upload = picked::add;
        // A hand-built FileChooserParams asking to open one image; true means the browser takes
        // over and will call upload later.
        assertTrue(chrome(view).onShowFileChooser(view, upload, new WebChromeClient.FileChooserParams() {
            public int getMode() {
                return MODE_OPEN;
            }

            public String[] getAcceptTypes() {
                return new String[] {"image/*"};
            }

            public boolean isCaptureEnabled() {
                return false;
            }

            public CharSequence getTitle() {
                return null;
            }

            public String getFilenameHint() {
                return null;
            }

            public Intent createIntent() {
                return null;
            }
        }));
        // The picker is started for a result with a GET_CONTENT intent whose type comes from the
        // accept types.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(11, chooser.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
        assertEquals("image/*", chooser.intent.getType());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The result goes back through the activity with the same intent, and the pending upload
        // callback gets the picked uri as a one-element array.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(1, picked.size());
        assertEquals(photo, picked.get(0)[0]);
    }
}
