/*
 * Checks how ShareManager builds the shared text and how it handles the shortener's answer. shared
 * starts a share on the ShareManager singleton, idles the main looper so that a ShareDialog2 is
 * shown, and returns EXTRA_TEXT from the dialog's share intent. The last part gives UrlShortener a
 * reply body by hand and calls onRequestEnd directly, so nothing is fetched.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The share text: title and link within 140 characters, the default text, and a failed short link. */
@RunWith(RobolectricTestRunner.class)
public class ShareTextRulesTest {

    @Test
    public void shareTextFitsTheLimitAndAFailedShortLinkEndsTheShare() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ShareManager share = ShareManager.getInstance();

        // A short text is used as it is, without asking the shortener.
        assertEquals("News http://a.example/1", shared(activity, "News", "http://a.example/1"));
        // A null title with an empty link gives the default text.
        assertEquals("Shared from Browser", shared(activity, null, ""));

        // A long title is cut with "..." so that title and link stay within 140 characters.
        String title = repeat('t', 150);
        // A 150-character title plus the link goes past 140 characters, so the title is cut and
        // "..." is placed before the space and the link.
        String text = shared(activity, title, "http://a.example/1");
        assertTrue(text, text.length() <= 140);
        assertTrue(text, text.endsWith("... http://a.example/1"));
        assertTrue(text, text.startsWith("ttt"));
        // When the title cannot absorb the overflow, the link goes; past both, only the cut title stays.
        String longLink = "http://a.example/" + repeat('x', 140);
        // The link here is 17 plus 140, that is 157 characters, which is more than 140 on its own,
        // so it is dropped and only the title and a space remain.
        assertEquals("Short title ", shared(activity, "Short title", longLink, true));
        String both = shared(activity, repeat('t', 150), longLink, true);
        assertTrue(both, both.length() <= 140 && both.endsWith("... "));

        // The shortener's answer: its id, else the long link; an empty answer ends the share.
        UrlShortener shortener = new UrlShortener("http://a.example/long", share);
        // The request and a body that is not JSON are set by hand, so onRequestEnd finds no id in
        // the body and falls back to the long link.
        shortener.request = HttpRequest3.create(new ConnectionPool(), "http://a.example/shorten");
        shortener.buffer = new ByteArrayOutputStream();
        shortener.buffer.write("not json".getBytes("UTF-8"));
        // cancelled is cleared first because the singleton keeps it from one share to the next.
        share.cancelled = false;
        shortener.onRequestEnd(shortener.request);
        assertEquals("http://a.example/long", share.text);
        assertFalse(share.cancelled);
        share.onShortUrl("");
        assertTrue(share.cancelled);
    }

    private static String shared(Activity activity, String title, String text) {
        return shared(activity, title, text, false);
    }

    /** Starts a share; a long text is taken as already shortened when asked. */
    private static String shared(Activity activity, String title, String text, boolean shortened) {
        ShareManager share = ShareManager.getInstance();
        // With shortened set, init gets no text and the link arrives afterwards as the shortener's
        // answer through onShortUrl.
        if (shortened) {
            share.init(activity, title, null, null, 0);
            share.onShortUrl(text);
        } else {
            share.init(activity, title, text, null, 0);
        }
        // The dialog is shown through the main looper, so the looper is idled before
        // getLatestDialog is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ShareDialog2 dialog = (ShareDialog2) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.shareIntent.getStringExtra(Intent.EXTRA_TEXT);
    }

    private static String repeat(char c, int count) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < count; i++) {
            out.append(c);
        }
        return out.toString();
    }
}
