/*
 * Full-window dialog that hosts a BdShareEditLayout and sends the current text and URL to
 * Facebook, Twitter or Evernote through background tasks. onCreate puts the edit layout into the
 * dialog and lays a blank view over the host activity's decor view; dismiss and back press remove
 * that view. The Context must be an Activity, since the overlay code casts it. Each share method
 * needs non-empty text or URL and a session restored from saved preferences. Otherwise it shows
 * the share_empty_error string through BrowserActivity.runQtSafely.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.share.BdShareEditLayout;

public final class ShareDialog extends CustomAlertDialog {
    private View overlay;
    private int mode;
    private Context context;
    private String text;
    private String url;
    /**
     * Created in onCreate, so showShareLayout before then throws on null.
     */
    BdShareEditLayout shareLayout;

    protected ShareDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Nulling the field lets a later onCreate add a fresh overlay.
     */
    private void removeOverlay() {
        if (this.overlay != null) {
            ((FrameLayout)((Activity)this.context).getWindow().getDecorView()).removeView(overlay);
            overlay = null;
        }
    }

    public final int getMode() {
        return this.mode;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final String getText() {
        return this.text;
    }

    public final String getUrl() {
        return this.url;
    }

    @Override
    public final void dismiss() {
        this.removeOverlay();
        super.dismiss();
    }

    public final void clearUrl() {
        this.url = null;
    }

    /**
     * Posts only when the text or URL is non-empty and a saved Facebook session restores; both
     * failure cases end at the same empty-share message. The task receives the text first, then
     * the URL.
     */
    public final void shareViaService() {
        FacebookLogin facebookLogin = FacebookLogin.getInstance();
        final Context context = ShareDialog.this.context;
        String share_text = ShareDialog.this.text;
        String share_url = ShareDialog.this.url;

        if (!TextUtils.isEmpty(share_text) || !TextUtils.isEmpty(share_url)) {
            if (facebookLogin.restoreSession(context)) {
                FacebookPostTask facebookPostTask = new FacebookPostTask(facebookLogin);
                String[] params = new String[2];
                params[0] = share_text;
                params[1] = share_url;
                facebookPostTask.execute(params);
                return;
            }
        }
        
        BrowserActivity.runQtSafely(context.getString(R.string.share_empty_error));
    }

    /**
     * Announces the share with the share_handling string formatted with "Twitter" before the post
     * task starts; the task receives text then URL.
     */
    public final void shareViaTwitter() {
        TwitterSession t = TwitterSession.getInstance();
        final Context context = ShareDialog.this.context;
        String share_text = ShareDialog.this.text;
        String share_url = ShareDialog.this.url;
        
        if (TextUtils.isEmpty(share_text) && TextUtils.isEmpty(share_url)) {
            BrowserActivity.runQtSafely(t.context.getString(R.string.share_empty_error));
            return;
        }
        
        if (t.restoreSession(context)) {
            String format_text = t.context.getString(R.string.share_handling, "Twitter");
            BrowserActivity.runQtSafely(format_text);
            TwitterPostTask temp = new TwitterPostTask(t);
            String params[] = {share_text, share_url};
            temp.execute(params);
        } else {
            BrowserActivity.runQtSafely(t.context.getString(R.string.share_empty_error));
        }
    }

    /**
     * Makes the same checks as the Twitter path, but starts the note task without announcing it.
     */
    public final void shareViaEvernote() {
        EvernoteShare s = EvernoteShare.getInstance();
        final Context context = ShareDialog.this.context;
        String share_text = ShareDialog.this.text;
        String share_url = ShareDialog.this.url;
        
        if (TextUtils.isEmpty(share_text) && TextUtils.isEmpty(share_url)) {
            BrowserActivity.runQtSafely(context.getString(R.string.share_empty_error));
            return;
        }
        
        if (s.restoreSession(context)) {
            EvernoteNoteTask temp = new EvernoteNoteTask(s);
            String params[] = {share_text, share_url};
            temp.execute(params);
        } else {
            BrowserActivity.runQtSafely(context.getString(R.string.share_empty_error));
        }
    }
    
    public final void showShareLayout() {
        this.shareLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onBackPressed() {
        this.removeOverlay();
        super.onBackPressed();
    }


    /**
     * The overlay is added only while none exists, at match-parent size so it fills the decor view
     * behind the dialog.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.share_dialog);

        FrameLayout layout = (FrameLayout)this.findViewById(R.id.frame_layout);

        this.shareLayout = new BdShareEditLayout(this.getContext());
        this.shareLayout.setDialog(this);
        layout.addView(this.shareLayout);

        // cover the activity window behind the dialog with a plain background
        if (this.overlay == null) {
            View decorView = ((Activity)this.context).getWindow().getDecorView();
            this.overlay = new View(this.context);
            NightModeManager.getInstance();
            NightModeManager.isTabletMode();
            this.overlay.setBackgroundColor(-1);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
            ((FrameLayout)decorView).addView(this.overlay, lp);
        }
    }

    /**
     * Reveals the edit layout each time the dialog window gains focus.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus)
            showShareLayout();
    }
}
