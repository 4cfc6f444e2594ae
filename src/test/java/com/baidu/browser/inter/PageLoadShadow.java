/*
 * Replaces WebView page loading under Robolectric with a real HTTP fetch that runs on the main
 * looper. loadUrl, reload and goBackOrForward all lead to start, which cancels any queued load and
 * posts one that reports page started and calls fetch. fetch runs to completion on the main thread
 * and ends in one of four ways: a login request, a download, an error, or a committed page
 * followed by the finishing callbacks. History is a list of {url, title} arrays with a current
 * index. While a new page is queued, pendingUrl overrides getUrl, and commit appends an entry only
 * while pendingUrl is set, so reloads and history moves never add entries.
 */
package com.baidu.browser.inter;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.webkit.HttpAuthHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The page loading that Robolectric's web view lacks: a loaded, reloaded or revisited http(s)
 * page is fetched, with the view's user agent, from the server on this machine after the call
 * returns (on the main looper, as the engine answers), and the view's clients hear what came of
 * it: page started, the download listener for a file the view does not show, the login request
 * for a 401 with a Basic realm (the handler's proceed fetches again with the credentials), the
 * error for a failed connection, the page's title, its first picture, progress and page finished
 * (stopLoading before the answer ends the load at once). The view keeps its own history of the pages it committed, with
 * their titles. "javascript:" URLs leave the page as it is (no script runs).
 */
@Implements(WebView.class)
public class PageLoadShadow extends ShadowWebView {
    /**
     * Captures the text between the first title tags, ignoring case; a title that contains '<'
     * does not match, and that page keeps a null title.
     */
    private static final Pattern TITLE = Pattern.compile("<title>([^<]*)</title>", Pattern.CASE_INSENSITIVE);

    @RealObject
    private WebView view;
    /**
     * All engine work is posted here, so callbacks arrive only after the calling method returns; a
     * test must idle the main looper to see them.
     */
    private final Handler engine = new Handler(Looper.getMainLooper());
    /**
     * Each entry is {url, title}, and the title stays null until a fetched body supplies one.
     * Entry items and snapshots share these arrays, so a title stored later shows through them.
     */
    private final List<String[]> entries = new ArrayList<String[]>();
    /**
     * -1 while nothing is committed; otherwise the position of the current entry.
     */
    private int index = -1;
    /**
     * The runnable of the latest queued load; start and stopLoading use it to cancel or detect a
     * load that has not run yet.
     */
    private Runnable pending;
    /**
     * URL of a queued new page that has not been committed; null for reloads and history moves,
     * which reuse an existing entry.
     */
    private String pendingUrl;
    private WebView.PictureListener pictureListener;

    @Implementation
    @Override
    protected void loadUrl(String url) {
        loadUrl(url, null);
    }

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> headers) {
        // Returns before super.loadUrl, so for javascript: URLs nothing is recorded, queued or
        // committed.
        if (url.startsWith("javascript:")) {
            return;
        }
        super.loadUrl(url, headers);
        // newPage is true, so the URL becomes pendingUrl and joins the history once fetched.
        start(url, false, true);
    }

    @Implementation
    @Override
    protected void reload() {
        super.reload();
        // With no committed page there is nothing to fetch again, so only the superclass
        // bookkeeping runs.
        if (index >= 0) {
            start(entries.get(index)[0], true, false);
        }
    }

    @Implementation
    protected boolean canGoBackOrForward(int steps) {
        // Example: with 3 entries and index 2, steps -2 lands on 0 and is allowed, while steps 1
        // lands on 3 and is refused.
        return index + steps >= 0 && index + steps < entries.size();
    }

    @Implementation
    @Override
    protected boolean canGoBack() {
        return canGoBackOrForward(-1);
    }

    @Implementation
    @Override
    protected boolean canGoForward() {
        return canGoBackOrForward(1);
    }

    @Implementation
    @Override
    protected void goBackOrForward(int steps) {
        // Zero steps is ignored rather than treated as a reload. The index moves before the fetch,
        // so the revisited page is already current when its callbacks run.
        if (steps != 0 && canGoBackOrForward(steps)) {
            index += steps;
            start(entries.get(index)[0], false, false);
        }
    }

    @Implementation
    @Override
    protected void goBack() {
        goBackOrForward(-1);
    }

    @Implementation
    @Override
    protected void goForward() {
        goBackOrForward(1);
    }

    /** A load that had not answered yet ends: the page there was (if any) is finished. */
    @Implementation
    protected void stopLoading() {
        // Only a load whose runnable is still queued can be stopped; once fetch has run it has
        // already finished, and this call does nothing.
        if (engine.hasCallbacks(pending)) {
            engine.removeCallbacks(pending);
            pendingUrl = null;
            // The finish callbacks come on a later looper turn, as after a real load. They report
            // getUrl, which falls back to the committed page because pendingUrl was just cleared.
            engine.post(new Runnable() {
                @Override
                public void run() {
                    if (getWebChromeClient() != null) {
                        getWebChromeClient().onProgressChanged(view, 100);
                    }
                    if (getWebViewClient() != null) {
                        getWebViewClient().onPageFinished(view, getUrl());
                    }
                }
            });
        }
    }

    @Implementation
    @Override
    protected String getUrl() {
        // A queued new page is reported as soon as loadUrl returns, before it commits; otherwise
        // the current entry's URL, or null with no history.
        return pendingUrl != null ? pendingUrl : index >= 0 ? entries.get(index)[0] : null;
    }

    @Implementation
    @Override
    protected String getOriginalUrl() {
        return getUrl();
    }

    @Implementation
    @Override
    protected String getTitle() {
        // Null before any commit, and also for a committed page whose body had no title.
        return index >= 0 ? entries.get(index)[1] : null;
    }

    @Implementation
    @Override
    protected void clearHistory() {
        // Keeps only the current entry as index 0, so both canGoBack and canGoForward become
        // false; with no history the list is left empty.
        super.clearHistory();
        if (index >= 0) {
            String[] current = entries.get(index);
            entries.clear();
            entries.add(current);
            index = 0;
        }
    }

    /** The view's history as the engine keeps it: the committed pages with their titles. */
    @Implementation
    @Override
    protected WebBackForwardList copyBackForwardList() {
        // Copies the list and index, so the returned history does not follow later navigation; the
        // entry arrays themselves are shared, so later title changes do show.
        final List<String[]> items = new ArrayList<String[]>(entries);
        final int current = index;
        return new WebBackForwardList() {
            @Override
            public WebHistoryItem getCurrentItem() {
                return getItemAtIndex(current);
            }

            @Override
            public int getCurrentIndex() {
                return current;
            }

            @Override
            public WebHistoryItem getItemAtIndex(int i) {
                return i < 0 || i >= items.size() ? null : new Entry(items.get(i));
            }

            @Override
            public int getSize() {
                return items.size();
            }

            @Override
            protected WebBackForwardList clone() {
                // Returns itself, since the copied list and index never change after creation.
                return this;
            }
        };
    }

    @Implementation
    protected void setPictureListener(WebView.PictureListener listener) {
        pictureListener = listener;
    }

    /** After the call returns the engine starts the page; a new page is committed once it answers. */
    private void start(final String url, final boolean reload, final boolean newPage) {
        // Cancels a load still waiting in the queue, so only the latest navigation is fetched.
        engine.removeCallbacks(pending);
        // For reloads and history moves pendingUrl is cleared, which also keeps commit from adding
        // an entry for them.
        pendingUrl = newPage ? url : null;
        pending = new Runnable() {
            @Override
            public void run() {
                if (getWebViewClient() != null) {
                    getWebViewClient().onPageStarted(view, url, null);
                }
                // The first attempt goes out without a login; Login.proceed and Login.cancel call
                // fetch again with one.
                fetch(url, reload, null);
            }
        };
        engine.post(pending);
    }

    private void commit(String url) {
        // Only new pages commit. Forward entries are dropped first, as a visit does to forward
        // history. Example: with A, B, C at index 0, loading D leaves A, D at index 1.
        if (pendingUrl != null) {
            pendingUrl = null;
            while (entries.size() > index + 1) {
                entries.remove(entries.size() - 1);
            }
            entries.add(new String[] {url, null});
            index++;
        }
    }

    private void fetch(final String url, final boolean reload, String login) {
        // A default WebViewClient is used when none is set, so the callbacks below need no null
        // checks.
        WebViewClient client = getWebViewClient() != null ? getWebViewClient() : new WebViewClient();
        // Stays empty for non-http URLs and failed connections; those still commit, without a
        // title.
        String body = "";
        if (url.startsWith("http://") || url.startsWith("https://")) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // The agent is read from the view's settings when the queued load runs, so a
                // setting changed before that moment is the one sent.
                connection.setRequestProperty("User-Agent", view.getSettings().getUserAgentString());
                if (login != null) {
                    connection.setRequestProperty("Authorization", "Basic " + login);
                }
                // realmOf returns null unless the challenge is Basic. Reading a header sends the
                // request, so the 401 check below uses the same response.
                String realm = realmOf(connection.getHeaderField("WWW-Authenticate"));
                // Only an attempt without a login prompts. A retry that carries credentials, or
                // the empty login from cancel, and still gets 401 falls through, and the error
                // body is shown as the page.
                if (connection.getResponseCode() == 401 && realm != null && login == null) {
                    // The load stops here without commit or finish callbacks, and pendingUrl stays
                    // set meanwhile; the client's answer through the Login handler resumes it.
                    client.onReceivedHttpAuthRequest(view, new Login(url, reload), connection.getURL().getHost(), realm);
                    return;
                }
                String disposition = connection.getHeaderField("Content-Disposition");
                // valueOf turns a missing content type into "null", which fails both text tests,
                // so a response without a type counts as a download.
                String type = String.valueOf(connection.getContentType());
                // An attachment disposition, or a type that neither starts with text/ nor contains
                // html, goes to the download listener and never commits. Example:
                // "application/pdf; x=1" is reported as application/pdf.
                if ((disposition != null && disposition.startsWith("attachment"))
                        || !(type.startsWith("text/") || type.contains("html"))) {
                    if (getDownloadListener() != null) {
                        getDownloadListener().onDownloadStart(url, view.getSettings().getUserAgentString(),
                                disposition, type.split(";")[0], connection.getContentLengthLong());
                    }
                    connection.disconnect();
                    // Clearing pendingUrl keeps the view on its previous page, since a download
                    // does not navigate.
                    pendingUrl = null;
                    return;
                }
                // For status 400 and up the error body is read, so an error page still commits and
                // can get a title.
                InputStream in = connection.getResponseCode() >= 400
                        ? connection.getErrorStream() : connection.getInputStream();
                body = read(in);
            } catch (IOException e) {
                // A failed connection reports ERROR_CONNECT, then still commits the URL with an
                // empty body and runs the finishing callbacks.
                client.onReceivedError(view, WebViewClient.ERROR_CONNECT, e.toString(), url);
            }
        }
        // commit must run before the title lookup, because index has to point at the new entry
        // before its title is stored.
        commit(url);
        client.doUpdateVisitedHistory(view, url, reload);
        Matcher matcher = TITLE.matcher(body);
        if (matcher.find()) {
            // The title is trimmed and stored in the shared array, so history items made from this
            // entry see it.
            entries.get(index)[1] = matcher.group(1).trim();
            if (getWebChromeClient() != null) {
                getWebChromeClient().onReceivedTitle(view, entries.get(index)[1]);
            }
        }
        // The callbacks run in this order: visited history, title, commit visible, new picture,
        // progress 100, page finished.
        client.onPageCommitVisible(view, url);
        if (pictureListener != null) {
            pictureListener.onNewPicture(view, null);
        }
        if (getWebChromeClient() != null) {
            getWebChromeClient().onProgressChanged(view, 100);
        }
        client.onPageFinished(view, url);
    }

    private static String realmOf(String challenge) {
        // Only Basic challenges count. A Basic challenge without a quoted realm gives an empty
        // realm, not null, so it still prompts.
        if (challenge == null || !challenge.startsWith("Basic")) {
            return null;
        }
        Matcher matcher = Pattern.compile("realm=\"([^\"]*)\"").matcher(challenge);
        return matcher.find() ? matcher.group(1) : "";
    }

    private static String read(InputStream in) throws IOException {
        // getErrorStream returns null when the error has no body, and that reads as an empty page.
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        // The bytes are decoded as UTF-8 whatever charset the response declares.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The engine's answer to a login request: the page is fetched again, with or without login. */
    private final class Login extends HttpAuthHandler {
        private final String url;
        private final boolean reload;

        Login(String url, boolean reload) {
            this.url = url;
            this.reload = reload;
        }

        @Override
        public void proceed(String username, String password) {
            // Basic credentials are the Base64 of username:password with no line breaks. Example:
            // user a with password b is sent as YTpi.
            fetch(url, reload, Base64.encodeToString((username + ":" + password)
                    .getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        }

        @Override
        public void cancel() {
            // The empty login is non-null, so the retry carries an empty Basic header and never
            // prompts again.
            fetch(url, reload, "");
        }
    }

    /** One page of the view's history. */
    private static final class Entry extends WebHistoryItem {
        private final String[] page;

        Entry(String[] page) {
            this.page = page;
        }

        @Override
        public int getId() {
            // The array's identity hash, so items built from the same entry in different snapshots
            // share an id.
            return page.hashCode();
        }

        @Override
        public String getUrl() {
            return page[0];
        }

        @Override
        public String getOriginalUrl() {
            return page[0];
        }

        @Override
        public String getTitle() {
            return page[1];
        }

        @Override
        public android.graphics.Bitmap getFavicon() {
            return null;
        }

        @Override
        protected WebHistoryItem clone() {
            return this;
        }
    }
}
